/*
 * Builds an EventEntry from an event id and name/value pairs, stamps it in epoch seconds, stores
 * it under the default account through LogStore, and logs it when debug logging is on.
 */
package com.dataeye;

import com.dataeye.model.EventEntry;
import com.dataeye.storage.LogStore;
import com.dataeye.storage.SdkLog;
import com.dataeye.storage.Session;

public class DCEvent {

  public static void onEvent(String eventId, String label) {
    save(eventId, "label", label);
  }

  /** Saves an event with its values, given as name, value, name, value... */
  public static void save(String eventId, Object... namesAndValues) {
    EventEntry entry = new EventEntry();
    entry.eventId = eventId;
    entry.time = System.currentTimeMillis() / 1000;
    // The i + 1 bound drops an odd trailing name. String.valueOf stores null as "null". A repeated
    // name keeps its first position but takes the last value.
    for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
      entry.values.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
    }
    LogStore.getInstance().saveEvent(Session.getAccountId(), entry);
    SdkLog.d("DataEye", "event " + eventId + " " + entry.values);
  }
}
