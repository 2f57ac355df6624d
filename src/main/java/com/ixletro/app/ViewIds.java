/*
 * Re-exports resource ids and styleable arrays as static fields, grouped at the top level and in
 * the nested Id, Ids and Styleable classes, so code can read them through ViewIds.
 */
package com.ixletro.app;

/**
 * Public aliases for the app's view ids and styleables, so callers need not refer to R directly.
 */
public final class ViewIds {

    /**
     * R here is the R of package com.ixletro.app, since this file imports none, not the
     * com.ixletro.app.password.R that the other files use.
     */
    public final static int btnNext = R.id.btnNext;
    public final static int inputPassword = R.id.inputPassword;
    public final static int lockView = R.id.lockView;
    /**
     * Each value is read from R once, when ViewIds is first initialized.
     */
    public final static int textHint = R.id.textHint;

    public static final class Id {

        public final static int btnClose = R.id.btnClose;
        public final static int btnCopy = R.id.btnCopy;
        public final static int btnRefresh = R.id.btnRefresh;
        public final static int btnSave = R.id.btnSave;
        public final static int checkLower = R.id.checkLower;
        public final static int checkNumber = R.id.checkNumber;
        public final static int checkSymbol = R.id.checkSymbol;
        public final static int checkUpper = R.id.checkUpper;
        public final static int checkboxLower = R.id.checkboxLower;
        public final static int checkboxUpper = R.id.checkboxUpper;
        public final static int inputCustomKey = R.id.inputCustomKey;
        public final static int seekLength = R.id.seekLength;
        public final static int switchContainKey = R.id.switchContainKey;
        public final static int switchCustomKey = R.id.switchCustomKey;
        public final static int text = R.id.text;
        public final static int textLength = R.id.textLength;
        public final static int textValue = R.id.textValue;
    }

    public static final class Ids {

        public final static int appbarLayout = R.id.appbarLayout;
        public final static int btnClear = R.id.btnClear;
        public final static int btnEmail = R.id.btnEmail;
        /**
         * btnNext, inputPassword, lockView and textHint also appear at the top level; both copies
         * read the same R.id field, so either gives the same value.
         */
        public final static int btnNext = R.id.btnNext;
        public final static int btnRate = R.id.btnRate;
        public final static int btnShare = R.id.btnShare;
        public final static int btnUpgrade = R.id.btnUpgrade;
        public final static int input = R.id.input;
        public final static int inputPassword = R.id.inputPassword;
        public final static int layoutDrawer = R.id.layoutDrawer;
        public final static int lockView = R.id.lockView;
        public final static int navigationView = R.id.navigationView;
        public final static int recycler = R.id.recycler;
        public final static int textCategory = R.id.textCategory;
        public final static int textHint = R.id.textHint;
        public final static int textVersion = R.id.textVersion;
        public final static int title = R.id.title;
        public final static int toolbar = R.id.toolbar;
    }

    public static final class Styleable {

        /**
         * These are the R arrays themselves, not copies, so writing into an element here changes
         * what R.styleable holds.
         */
        public final static int[] CustomMenuItem = R.styleable.CustomMenuItem;
        public final static int[] CustomToolbar = R.styleable.CustomToolbar;
    }

}
