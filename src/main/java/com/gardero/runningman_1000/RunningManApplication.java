/*
 * Loads the named native library once, when the application process starts, before any activity
 * runs.
 */
package com.gardero.runningman_1000;

import android.app.Application;

public class RunningManApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        System.loadLibrary("megjb");
    }
}
