package com.SyriTia.PhotoFramesGlass;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
