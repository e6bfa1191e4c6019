/*
 * Keeps the application context in a static field when the process starts and initializes the
 * xUtils library with it.
 */
package com.melbevik.zyjx.app;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
