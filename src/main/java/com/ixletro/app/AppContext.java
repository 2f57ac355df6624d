/*
 * Process-wide holder of the application Context: init creates the single instance once under a
 * class lock, later init calls are ignored, and getInstance throws until init has run.
 */
package com.ixletro.app;

import android.content.Context;

public class AppContext {
    private static AppContext instance;
    public Context context;

    public static void init(Context context) {
        synchronized (AppContext.class) {
            if (instance == null) {
                instance = new AppContext(context);
            }
        }
    }

    public static AppContext getInstance() {
        if (instance == null)
            throw new NullPointerException("please init first!!!");

        return instance;
    }


    private AppContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given to
        // init is not held for the life of the process.
        this.context = context.getApplicationContext();
        Log2.init();

    }

    public final Context getAppContext() {
        return context;
    }

    public static Context getContext(){
        return getInstance().getAppContext();
    }
}
