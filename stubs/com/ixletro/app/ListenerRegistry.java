package com.ixletro.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImmersionBar 3.2.2's private list of navigation-bar listeners.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    public List<NavigationBarListener> listeners = new ArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }
}
