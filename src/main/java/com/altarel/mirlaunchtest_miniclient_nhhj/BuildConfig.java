package com.altarel.mirlaunchtest_miniclient_nhhj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
