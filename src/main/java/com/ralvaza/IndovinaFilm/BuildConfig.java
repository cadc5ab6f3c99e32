package com.ralvaza.IndovinaFilm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
