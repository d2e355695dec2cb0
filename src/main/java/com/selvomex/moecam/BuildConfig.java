package com.selvomex.moecam;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
