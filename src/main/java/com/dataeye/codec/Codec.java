/*
 * Uses Base64 without line breaks (NO_WRAP), so each record is one unbroken string and decode
 * returns exactly the original bytes.
 */
package com.dataeye.codec;

import android.util.Base64;

/**
 * Bytes to the text that the database's text columns hold, and back (Base64).
 */
public class Codec {

  public static String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public static byte[] decode(String text) {
    return Base64.decode(text, Base64.NO_WRAP);
  }
}
