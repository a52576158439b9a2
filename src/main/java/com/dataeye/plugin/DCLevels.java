/*
 * Records level start, completion and failure as level_begin, level_complete and level_fail
 * events. levelId is stored as a string whether it is passed as int or String.
 */
package com.dataeye.plugin;

import com.dataeye.DCEvent;

public class DCLevels {

  public static void begin(int levelId, String levelName) {
    DCEvent.save("level_begin", "levelId", levelId, "levelName", levelName);
  }

  public static void complete(String levelId) {
    DCEvent.save("level_complete", "levelId", levelId);
  }

  public static void fail(String levelId, String reason) {
    DCEvent.save("level_fail", "levelId", levelId, "reason", reason);
  }
}
