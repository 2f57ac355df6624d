/*
 * Gives subclasses a PrefsStore on the named preferences file; AppContext.init must have run
 * before construction.
 */
package com.ixletro.app;

public class BasePrefs {

    protected PrefsStore store;

    public BasePrefs(String file) {
        store = new PrefsStore(AppContext.getInstance().getAppContext(), file);
    }
}
