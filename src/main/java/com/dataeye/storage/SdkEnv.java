/*
 * Single static switch read by LogStore loads; any value but 2 limits loads to the requested
 * account.
 */
package com.dataeye.storage;

public class SdkEnv {
  /** 2: loads also take the records of the default account */
  public static int mode = 0;
}
