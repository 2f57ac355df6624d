/*
 * Opens each app screen from a Context by building an explicit Intent for one activity class and
 * passing it to Context.startActivity. The plain helpers send no extras. The editor helpers add
 * "_type" 1 and the row id under "_id". The store viewer sends only "_id", and
 * startStoreEditorWithData sends "_data" only for a positive id.
 */
package com.ixletro.app

import android.content.Context
import android.content.Intent
import com.ixletro.app.password.ui.ParentActivity
import com.ixletro.app.password.ui.base.MainActivity
import com.ixletro.app.password.ui.category.CategoryEditorActivity
import com.ixletro.app.password.ui.safe.SafeLockModeActivity
import com.ixletro.app.password.ui.safe.SafeLockedActivity
import com.ixletro.app.password.ui.store.StoreActivity
import com.ixletro.app.password.ui.store.StoreEditorActivity

class ActivityLauncher {

    companion object ActivityLauncherCompanion {
        @JvmStatic
        var enabled: Boolean = false

        /*helper to start activity*/


        fun startMain(context: Context) {
            startActivity(context, MainActivity::class.java)
        }

        /**
         * Only ParentActivity subclasses are accepted, and the intent carries no extras.
         */
        fun startActivity(context: Context, activityClass: Class<out ParentActivity>) {
            var intent = Intent(context, activityClass)
            context.startActivity(intent)
        }

        fun startCategoryEditorById(context: Context, id: Int) {

            // Unlike startCategoryEditor, which sends a bare intent, this passes "_type" 1
            // together with the id under "_id".
            context.startActivity(Intent(context, CategoryEditorActivity::class.java).putExtra("_type", 1).putExtra("_id", id))

        }


        fun startCategoryEditor(context: Context) {

            startActivity(context, CategoryEditorActivity::class.java)

        }

        fun startStoreEditorById(context: Context, id: Int) {

            context.startActivity(Intent(context, StoreEditorActivity::class.java).putExtra("_type", 1).putExtra("_id", id))
        }

        fun startStoreById(context: Context, id: Int) {

            context.startActivity(Intent(context, StoreActivity::class.java).putExtra("_id", id))

        }

        fun startStoreEditorWithData(context: Context, id: Int) {

            var intent = Intent(context, StoreEditorActivity::class.java)

            // An id of zero or below leaves the intent bare. For example, 0 starts the editor with
            // no extras, while 7 adds "_data"=7.
            if (id > 0) {
                intent.putExtra("_data", id)
            }

            context.startActivity(intent)
        }

        fun startSafeLocked(context: Context) {

            context.startActivity(Intent(context, SafeLockedActivity::class.java))

        }

        fun startSafeLockMode(context: Context) {

            context.startActivity(Intent(context, SafeLockModeActivity::class.java))

        }

    }
}
