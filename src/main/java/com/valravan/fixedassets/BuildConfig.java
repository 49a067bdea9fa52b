package com.valravan.fixedassets;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
