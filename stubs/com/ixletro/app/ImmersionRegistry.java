package com.ixletro.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImmersionBar 3.2.2's private navigation-bar observer registry: the delegates that
 * follow navigation-bar changes.
 */
public final class ImmersionRegistry {
    private static final ImmersionRegistry instance = new ImmersionRegistry();
    private final List<ImmersionDelegate> delegates = new ArrayList<>();

    public static ImmersionRegistry getInstance() {
        return instance;
    }

    public void unregister(ImmersionDelegate delegate) {
        delegates.remove(delegate);
    }
}
