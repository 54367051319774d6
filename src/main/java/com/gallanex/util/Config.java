package com.gallanex.util;

public class Config {
    // Where the promoted apps are read from, one JSON object a line. By default the stand-in
    // server of stubs/apps on this machine (see README).
    public static String APPS_URL = "http://localhost:8765/apps.txt";
}
