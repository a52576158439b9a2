/*
 * The fixed account id used by every save in the DC classes and by the mode 2 merge in loads.
 */
package com.dataeye.storage;

public class Session {
  public static final String DEFAULT_ACCOUNT_ID = "_DESelf_DEFAULT_ACCOUNTID";

  /** Nothing logs in, so every record belongs to the default account. */
  public static String getAccountId() {
    return DEFAULT_ACCOUNT_ID;
  }
}
