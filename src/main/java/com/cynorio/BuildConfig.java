package com.cynorio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
