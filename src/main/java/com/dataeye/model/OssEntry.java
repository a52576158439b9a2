/*
 * Written as key, start, duration. DCAgent.onPause fills start and duration in whole seconds, so a
 * 65.5-second session is stored as 65.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A session: its key, when it started and how many seconds it lasted.
 */
public class OssEntry extends DataSource {
  public String sessionKey;
  public long startTime;
  public long duration;

  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    writeString(out, sessionKey);
    out.writeLong(startTime);
    out.writeLong(duration);
  }

  @Override
  public void readFrom(DataReader reader) throws IOException {
    sessionKey = reader.readString();
    startTime = reader.readLong();
    duration = reader.readLong();
  }
}
