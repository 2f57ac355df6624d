/*
 * Exposes the R.id view ids of the status bar and navigation bar views through a nested Ids class.
 */
package com.ixletro.app;

public final class ImmersionIds {

    public static final class Ids {

        public final static int immersion_navigation_bar_view = R.id.immersion_navigation_bar_view;
        public final static int immersion_status_bar_view = R.id.immersion_status_bar_view;
    }

}
