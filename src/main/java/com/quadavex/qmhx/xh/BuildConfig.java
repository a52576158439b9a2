package com.quadavex.qmhx.xh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
