package com.fendatia.lang_rus_czech;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
