/*
 * Records coin gains and losses as generic coin_gain and coin_lost events, with user, server,
 * amount and balance turned into strings by DCEvent.save.
 */
package com.dataeye;

public class DCCoin {

  public static void gain(String userId, String gameServer, long amount, long coinBalance) {
    DCEvent.save("coin_gain", "userId", userId, "gameServer", gameServer, "amount", amount, "coinBalance", coinBalance);
  }

  public static void lost(String userId, String gameServer, long amount, long coinBalance) {
    DCEvent.save("coin_lost", "userId", userId, "gameServer", gameServer, "amount", amount, "coinBalance", coinBalance);
  }
}
