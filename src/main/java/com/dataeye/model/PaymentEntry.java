/*
 * The amount is written first as an 8-byte double, then currency, pay type and time. The test
 * saves 6 and reads it back as 6.0.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A charge: amount, currency and how it was paid.
 */
public class PaymentEntry extends DataSource {
  public double amount;
  public String currency;
  public String payType;
  public long time;

  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    out.writeDouble(amount);
    writeString(out, currency);
    writeString(out, payType);
    out.writeLong(time);
  }

  @Override
  public void readFrom(DataReader reader) throws IOException {
    amount = reader.readDouble();
    currency = reader.readString();
    payType = reader.readString();
    time = reader.readLong();
  }
}
