/*
 * Stored as the error text, with null written as empty, followed by an 8-byte time. readFrom must
 * keep that exact order.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An error report: what went wrong and when.
 */
public class ErrorReportEntry extends DataSource {
  public String errorInfo;
  public long time;

  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    writeString(out, errorInfo);
    out.writeLong(time);
  }

  @Override
  public void readFrom(DataReader reader) throws IOException {
    errorInfo = reader.readString();
    time = reader.readLong();
  }
}
