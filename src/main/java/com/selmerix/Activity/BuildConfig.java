package com.selmerix.Activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
