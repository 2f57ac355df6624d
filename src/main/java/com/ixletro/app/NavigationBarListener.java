/*
 * Callback told whether the navigation bar is now shown; ImmersionDelegateHolder.release removes a
 * registered instance.
 */
package com.ixletro.app;

public interface NavigationBarListener {
	
	void onNavigationBarChanged(boolean showNavigationBar);
}
