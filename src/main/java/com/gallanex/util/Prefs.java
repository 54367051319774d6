package com.gallanex.util;

public class Prefs {
    // The app's one preferences file
    public static final String PREFS_NAME = "prefs";
}
