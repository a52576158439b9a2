/*
 * Wraps the bytes in a DataInputStream that reads big-endian values. Callers must read fields in
 * exactly the order they were written, and reading past the end throws EOFException.
 */
package com.dataeye.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads back what a DataSource wrote.
 */
public class DataReader {
  private final DataInputStream in;

  public DataReader(byte[] data) {
    in = new DataInputStream(new ByteArrayInputStream(data));
  }

  public int readInt() throws IOException {
    return in.readInt();
  }

  public long readLong() throws IOException {
    return in.readLong();
  }

  public double readDouble() throws IOException {
    return in.readDouble();
  }

  public String readString() throws IOException {
    // readUTF expects the two-byte length prefix that writeUTF puts before the text.
    return in.readUTF();
  }
}
