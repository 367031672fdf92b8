package com.Meldavia.Notify;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
