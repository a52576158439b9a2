/*
 * Stores a session key and a time in that order, and a null key comes back empty. The test stores
 * one with LogStore.saveHistory and finds it in loadHistory under an integer id.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A past session kept in the history log.
 */
public class HistoryEntry extends DataSource {
  public String sessionKey;
  public long time;

  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    writeString(out, sessionKey);
    out.writeLong(time);
  }

  @Override
  public void readFrom(DataReader reader) throws IOException {
    sessionKey = reader.readString();
    time = reader.readLong();
  }
}
