/*
 * Subclasses write their fields in writeTo and must read them back in the same order in readFrom.
 * toBytes collects writeTo's output into one array.
 */
package com.dataeye.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record that is stored as bytes and read back with a DataReader.
 */
public abstract class DataSource {

  protected abstract void writeTo(DataOutputStream out) throws IOException;

  public abstract void readFrom(DataReader reader) throws IOException;

  public byte[] toBytes() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      writeTo(new DataOutputStream(bytes));
    } catch (IOException e) {
      // Writing to memory fails only in cases such as a string over 65535 encoded bytes, which
      // writeUTF rejects. That failure surfaces here as an unchecked IllegalStateException.
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  protected static void writeString(DataOutputStream out, String value) throws IOException {
    // A null field is written as "" and so reads back as an empty string, never null.
    out.writeUTF(value == null ? "" : value);
  }
}
