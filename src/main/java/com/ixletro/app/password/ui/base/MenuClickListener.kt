/*
 * Closes the main activity's drawer, runs the given action with the clicked item, and always
 * reports the click as handled.
 */
package com.ixletro.app.password.ui.base

import android.view.MenuItem

import androidx.drawerlayout.widget.DrawerLayout

import com.ixletro.app.ViewIds.Ids

internal class MenuClickListener(
        private val activity: MainActivity,
        private val action: (item: MenuItem) -> Unit
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.findViewById<DrawerLayout>(Ids.layoutDrawer)!!.close()
        action(item)
        return true
    }
}
