package com.ixletro.app;

/**
 * Public aliases for resource ids, so callers need not refer to R directly.
 */
public final class ResourceIds {

    public final static class IdRes {

        public final static int toolbar = R.id.toolbar;
    }

    public final static class Style {

        public final static int Joy_Widget_Dialog_Message = R.style.Joy_Widget_Dialog_Message;
    }

}
