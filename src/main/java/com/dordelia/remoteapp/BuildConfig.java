package com.dordelia.remoteapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
