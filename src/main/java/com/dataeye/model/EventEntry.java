/*
 * Serialized as the id, the time, a count, then that many name/value string pairs. LinkedHashMap
 * keeps insertion order, so pairs come back in the order they were saved.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event: its id and its values by name.
 */
public class EventEntry extends DataSource {
  public String eventId;
  public Map<String, String> values = new LinkedHashMap<String, String>();
  public long time;

  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    writeString(out, eventId);
    out.writeLong(time);
    // The count lets readFrom know how many pairs follow, since strings carry only their own
    // length.
    out.writeInt(values.size());
    for (Map.Entry<String, String> value : values.entrySet()) {
      writeString(out, value.getKey());
      writeString(out, value.getValue());
    }
  }

  @Override
  public void readFrom(DataReader reader) throws IOException {
    eventId = reader.readString();
    time = reader.readLong();
    // Clearing first means reusing an entry never mixes old pairs with the ones just read.
    values.clear();
    int count = reader.readInt();
    for (int i = 0; i < count; i++) {
      values.put(reader.readString(), reader.readString());
    }
  }
}
