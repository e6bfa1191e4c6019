package com.melbevik.zyjx.utils;

public class Contact {
    // The backend's address, ending in "/"; the system property zyjx.server points it elsewhere.
    public static String addressurl = System.getProperty("zyjx.server", "http://127.0.0.1:18080/");
    // The privacy page, under addressurl
    public static final String PRI = "zyadmin/privacy.html";
}
