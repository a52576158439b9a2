/*
 * Written as three strings, then two 4-byte ints. The test shows SdkConfig.collectInstalledApps
 * filling these only for non-system packages, with appName taken from the package label.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An installed (non-system) app.
 */
public class InstalledAppEntry extends DataSource {
  public String packageName;
  public String appName;
  public String versionName;
  public int firstInstallTime;
  public int lastUpdateTime;

  @Override
  protected void writeTo(DataOutputStream out) throws IOException {
    writeString(out, packageName);
    writeString(out, appName);
    writeString(out, versionName);
    out.writeInt(firstInstallTime);
    out.writeInt(lastUpdateTime);
  }

  @Override
  public void readFrom(DataReader reader) throws IOException {
    packageName = reader.readString();
    appName = reader.readString();
    versionName = reader.readString();
    firstInstallTime = reader.readInt();
    lastUpdateTime = reader.readInt();
  }
}
