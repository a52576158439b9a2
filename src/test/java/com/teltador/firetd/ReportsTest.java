/*
 * Checks that each report call reaches every reporter. Each call gives a StatService onEvent line,
 * a DataEye event with its values, and a "not support" log line for every reporter that lacks the
 * call. newestEvents puts the newest DataEye events back into call order, so a whole sequence
 * compares as one string.
 */
package com.teltador.firetd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dataeye.model.EventEntry;
import com.teltador.lib.interfaces.HQJniGameLib;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

  /** The newest DataEye events, oldest of them first, as "eventId {values}". */
  private static String newestEvents(int count) {
    List<EventEntry> events = GameDriver.events();
    StringBuilder text = new StringBuilder();
    // events is newest first, so walking from count - 1 down to 0 prints the oldest first; with a
    // count of 3 the lines come from indexes 2, 1 and 0. Fewer stored events than count throws
    // IndexOutOfBoundsException.
    for (int i = count - 1; i >= 0; i--) {
      // values is printed with its own toString, and the expected strings depend on that key
      // order.
      text.append(events.get(i).eventId).append(' ').append(events.get(i).values).append('\n');
    }
    return text.toString();
  }

  @Test
  public void levelReportsReachEveryReporter() throws Exception {
    GameDriver.launch();
    HQJniGameLib.reportLevelBegin(3);
    HQJniGameLib.reportPassLevel(3);
    // StatService gets the level and reason joined by an underscore: 4 and boss give the label
    // 4_boss.
    HQJniGameLib.reportFailLevel(4, "boss");
    assertTrue(GameDriver.logs("StatService").containsAll(List.of("onEvent level_begin 3", "onEvent pass_level 3", "onEvent fail_level 4_boss")));
    // A passed level is logged as pass_level to StatService but stored as level_complete in
    // DataEye, and level_begin carries the number as both id and name.
    assertEquals("level_begin {levelId=3, levelName=3}\nlevel_complete {levelId=3}\nlevel_fail {levelId=4, reason=boss}\n", newestEvents(3));
    assertTrue(GameDriver.logs("HQGamelib").containsAll(List.of("[base] reportLevelBegin not support in HQ",
        "[base] reportPassLevel not support in HQ", "[base] reportFailLevel not support in HQ")));
  }

  @Test
  public void eventReportReachesEveryReporter() throws Exception {
    GameDriver.launch();
    HQJniGameLib.report("open_shop", "gold");
    assertTrue(GameDriver.logs("StatService").contains("onEvent open_shop gold"));
    assertEquals("open_shop {label=gold}\n", newestEvents(1));
    assertTrue(GameDriver.logs("HQGamelib").contains("[base] reportEvent not support in HQ"));
  }

  @Test
  public void economyReportsReachDataEyeWithAllTheirValues() throws Exception {
    GameDriver.launch();
    HQJniGameLib.reportGetCoin(null, "u1", "s1", 50, 150);
    HQJniGameLib.reportComsumeCoin(null, "u1", "s1", 20, 130);
    HQJniGameLib.reportGetItem(null, "u1", "s1", 3, "sword");
    HQJniGameLib.reportComsumeItem(null, "u1", "s1", 1, "potion");
    // A purchase is stored twice: item_buy with 30 gems, then a coin_lost whose userId gains the
    // buy_ prefix and whose gameServer is the item name, shield, with amount 30 and balance 100.
    HQJniGameLib.reportBuyItem(null, "u1", "s1", 2, "shield", 30, 100, "armor");
    assertEquals("coin_gain {userId=u1, gameServer=s1, amount=50, coinBalance=150}\n"
        + "coin_lost {userId=u1, gameServer=s1, amount=20, coinBalance=130}\n"
        + "item_get {userId=u1, gameServer=s1, itemNum=3, itemName=sword}\n"
        + "item_consume {userId=u1, gameServer=s1, amount=1, itemName=potion}\n"
        + "item_buy {userId=u1, gameServer=s1, itemNum=2, gems=30, itemName=shield, itemType=armor}\n"
        + "coin_lost {userId=buy_u1, gameServer=shield, amount=30, coinBalance=100}\n", newestEvents(6));
    List<String> log = GameDriver.logs("HQGamelib");
    // Each economy call logs a "not support" line for both Baidu and HQ, while only DataEye stores
    // it.
    for (String report : List.of("reportGainCoin", "reportComsumeCoin", "reportGetItem", "reportComsumeItem", "reportBuyItem")) {
      assertTrue(log.contains("[base] " + report + " not support in Baidu"));
      assertTrue(log.contains("[base] " + report + " not support in HQ"));
    }
  }

  @Test
  public void emptyInputs() throws Exception {
    GameDriver.launch();
    // A null reason becomes empty, so StatService gets 5_ and DataEye stores reason with no text.
    HQJniGameLib.reportFailLevel(5, null);
    // The call with an empty event id stores no DataEye event, which is why three events come from
    // these four calls; the null value becomes an empty label.
    HQJniGameLib.report("", "dropped");
    HQJniGameLib.report("no_value", null);
    // An empty server and a null item name both reach DataEye as empty values.
    HQJniGameLib.reportGetItem(null, "u1", "", 1, null);
    assertTrue(GameDriver.logs("StatService").containsAll(List.of("onEvent fail_level 5_", "onEvent no_value ")));
    assertEquals("level_fail {levelId=5, reason=}\nno_value {label=}\n"
        + "item_get {userId=u1, gameServer=, itemNum=1, itemName=}\n", newestEvents(3));
  }
}
