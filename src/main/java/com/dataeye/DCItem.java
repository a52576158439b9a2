/*
 * Records item gains, purchases and consumption as item_get, item_buy and item_consume events
 * through DCEvent.save. Numbers are stored as decimal strings, and pairs keep the order given.
 */
package com.dataeye;

public class DCItem {

  public static void get(String userId, String gameServer, int itemNum, String itemName) {
    DCEvent.save("item_get", "userId", userId, "gameServer", gameServer, "itemNum", itemNum, "itemName", itemName);
  }

  public static void buy(String userId, String gameServer, int itemNum, long gems, String itemName, String itemType) {
    DCEvent.save("item_buy", "userId", userId, "gameServer", gameServer, "itemNum", itemNum, "gems", gems,
        "itemName", itemName, "itemType", itemType);
  }

  public static void consume(String userId, String gameServer, int amount, String itemName) {
    DCEvent.save("item_consume", "userId", userId, "gameServer", gameServer, "amount", amount, "itemName", itemName);
  }
}
