package com.melmedex.swatandzombies.android.china.panggame.mm;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
