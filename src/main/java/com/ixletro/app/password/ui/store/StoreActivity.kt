/*
 * Shows one stored record and its entries in a list, tinted by the record's category, with actions
 * to edit it or minimise it to a floating overlay. The parent activity supplies `data` and drives
 * the `onReady` and `onDataChanged` callbacks. `onReady` wires the `RecyclerView` to a single
 * `ItemAdapter`, and `onDataChanged` refreshes the title, colours and category label, then refills
 * that adapter. Minimising hands the record id to `FloatingBallManager`, builds the overlay view
 * only when none exists yet, rebinds its click handler and sends the task to the background;
 * without overlay permission a dialog offers to request it. The inner `ItemAdapter` turns each
 * entry's numeric type into a holder whose layout and buttons fit that type.
 */
package com.ixletro.app.password.ui.store

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.ixletro.app.ActivityLauncher
import com.ixletro.app.AppContext
import com.ixletro.app.AppHelper
import com.ixletro.app.BaseViewHolder
import com.ixletro.app.DeviceUtils
import com.ixletro.app.FieldRegistry
import com.ixletro.app.BallClickHandler
import com.ixletro.app.FloatingBallManager
import com.ixletro.app.ImageViewLoader
import com.ixletro.app.PermissionUtils
import com.ixletro.app.StoreViewModel
import com.ixletro.app.ViewIds
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentDataActivity
import com.ixletro.app.password.widget.dialog.MessageDialog
import com.ixletro.app.password.widget.float_.FloatingBallView
import com.ixletro.app.password.widget.recycler.drag.ItemDragAdapter
import com.ixletro.app.password.widget.recycler.drag.ItemDragHeaderAdapter
import com.ixletro.app.presentation.bean.store.Entry
import com.ixletro.app.presentation.bean.store.Store

class StoreActivity : ParentDataActivity<Store, StoreViewModel>() {
    /**
     * One adapter instance serves for the activity's life; each data change empties and refills it
     * instead of replacing it.
     */
    private lateinit var itemAdapter: ItemAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        // itemAdapter is lateinit. onDataChanged reads it, so that call must not come before this
        // method or the access throws.
        findViewById<RecyclerView>(ViewIds.Ids.recycler)!!.layoutManager = LinearLayoutManager(baseActivity)
        itemAdapter = ItemAdapter(baseActivity)
        findViewById<RecyclerView>(ViewIds.Ids.recycler)!!.adapter = itemAdapter
    }

    override fun onDataChanged() {
        super.onDataChanged()
        setToolbarTitle(data.name)
        findViewById<AppBarLayout>(ViewIds.Ids.appbarLayout)!!.setBackgroundColor(if (data?.category != null) data?.category?.color!! else FieldRegistry.getDefaultCategoryColor())
        setStatusBarColor(if (data?.category != null) data?.category?.color!! else FieldRegistry.getDefaultCategoryColor())
        findViewById<TextView>(ViewIds.Ids.textCategory)!!.text = data.category.name
        // Clearing before `addAll` makes each data change replace the list rather than append to
        // it, so a reload never duplicates entries.
        itemAdapter.clear()
        itemAdapter.addAll(data.entryList, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the editor for the same record id this screen is showing.
            R.id.actionEdit -> ActivityLauncher.startStoreEditorById(baseActivity, itemId)
            R.id.actionMinimise -> if (PermissionUtils.canDrawOverlays(this)) {
                // The id is set on every minimise, even when the ball already exists, so the
                // manager always holds the record that was minimised last.
                FloatingBallManager.setStoreId(this.itemId.toLong())
                // Create the floating ball near the bottom-right corner on first use
                if (FloatingBallManager.floatingBall == null) {
                    val windowManager = FloatingBallManager.obtainWindowManager(this@StoreActivity)
                    val screenWidth = DeviceUtils.getScreenWidth()
                    val screenHeight = DeviceUtils.getScreenHeight()
                    FloatingBallManager.floatingBall = FloatingBallView(this@StoreActivity)
                    val params = LayoutParams()
                    // The ball's top-left corner sits one `size_60` in from the right and bottom
                    // edges. For example, with a 1080×1920 screen and `size_60` resolving to 180
                    // px, x = 900 and y = 1740. These are offsets from the top-left because
                    // gravity is START|TOP.
                    params.x = screenWidth - AppContext.getContext().resources
                        .getDimensionPixelOffset(R.dimen.size_60)
                    params.y = screenHeight - AppContext.getContext().resources
                        .getDimensionPixelOffset(R.dimen.size_60)
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.gravity = Gravity.START or Gravity.TOP
                    // From Android O onward, overlay windows from apps must use
                    // `TYPE_APPLICATION_OVERLAY`; older releases fall back to `TYPE_PHONE`.
                    params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        LayoutParams.TYPE_APPLICATION_OVERLAY
                    } else {
                        LayoutParams.TYPE_PHONE
                    }
                    // `RGBA_8888` gives the overlay a surface with an alpha channel, so any
                    // transparent parts of the ball show what lies beneath.
                    params.format = PixelFormat.RGBA_8888
                    // Not focusable, so key input keeps going to whatever app is underneath. Not
                    // touch-modal, so touches outside the ball reach the windows behind it.
                    params.flags = LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCH_MODAL
                    // The params are stored on the view as well as passed to `addView`, so the
                    // view holds the same position values the window was added with.
                    FloatingBallManager.floatingBall!!.setLayoutParams(params)
                    if (windowManager != null) {
                        windowManager.addView(FloatingBallManager.floatingBall, params)
                    }
                }
                // The listener is replaced on every minimise, so the handler refers to the
                // activity instance that minimised most recently, not the one that first created
                // the ball.
                FloatingBallManager.floatingBall
                    ?.setClickListener(BallClickHandler(this@StoreActivity))
                // Sends the whole task to the background while the overlay stays on screen.
                moveTaskToBack(true)
            } else {
                // Without permission nothing is minimised. Only the confirm button starts the
                // permission request; cancel has no listener.
                MessageDialog.Builder(this@StoreActivity)
                    .setMessage(R.string.store_alert_window_permission)
                    .setPositiveButton(R.string.button_confirm, DialogInterface.OnClickListener { dialog, _ ->
                        PermissionUtils.requestOverlayPermission(this@StoreActivity)
                        dialog.dismiss()
                    })
                    .setNegativeButton(R.string.button_cancel, null)
                    .create()
                    .show()
            }
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Adapter over the record's entries; `getDataItemType` supplies the view type that
     * `createItemHolder` switches on.
     */
    inner class ItemAdapter(context: Context) : ItemDragHeaderAdapter<Entry>(context) {
        override fun createItemHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Entry> {
            // Types 1, 5 and any unlisted value, including the 0 given for a null slot, all use
            // the plain text layout. For example, type 4 gets `PasswordViewHolder` with the
            // password layout, and type 2 falls to the `else` branch.
            return when (viewType) {
                1 -> TextViewHolder(createView(R.layout.item_entry_text, parent))
                4 -> PasswordViewHolder(createView(R.layout.item_entry_password, parent))
                5 -> TextEntryViewHolder(createView(R.layout.item_entry_text, parent))
                3 -> MobileViewHolder(createView(R.layout.item_entry_mobile, parent))
                6 -> ImageViewHolder(createView(R.layout.item_entry_image, parent))
                7 -> WebsiteViewHolder(createView(R.layout.item_entry_website, parent))
                8 -> AppViewHolder(createView(R.layout.item_entry_app, parent))
                else -> TextViewHolder(createView(R.layout.item_entry_text, parent))
            }
        }

        override fun getDataItemType(position: Int): Int {
            val entry: Entry? = items[position]
            // A null slot yields type 0 instead of throwing, which lands in the default text
            // holder.
            return entry?.type ?: 0
        }

        open inner class ItemViewHolder(itemView: View) : ItemDragAdapter.DragViewHolder<Entry>(itemView) {
            private val textName = itemView.findViewById<TextView>(R.id.textName)!!
            private val imageType = itemView.findViewById<ImageView>(R.id.imageType)!!
            override fun bindData(position: Int, data: Entry?) {
                // The icon is chosen from the holder's `itemObject` type, while the name comes
                // from the `data` argument; a null name leaves the label empty.
                imageType.setImageResource(AppHelper.getTypeIcon(itemObject.type))
                textName.text = data?.name
            }
        }

        open inner class TextViewHolder(itemView: View) : ItemViewHolder(itemView) {
            /**
             * Kept non-private so `PasswordViewHolder` can change how this same view displays its
             * value.
             */
            val textValue: TextView = itemView.findViewById<TextView>(R.id.textValue)!!
            private val btnCopy = itemView.findViewById<View>(R.id.btnCopy)!!
            override fun bindData(position: Int, data: Entry?) {
                super.bindData(position, data)
                textValue.text = data?.value
            }

            init {
                // Copies whatever text `textValue` currently shows, and passes the message from
                // `AppHelper` to `showText`.
                btnCopy.setOnClickListener {
                    AppHelper.copyToClipboard(textValue) { text: String ->
                        showText(text)
                    }
                }
            }
        }

        inner class PasswordViewHolder(itemView: View) : TextViewHolder(itemView) {
            init {
                // The button's selected state doubles as the visibility flag. Starting unselected,
                // the first tap passes true and the second passes false.
                itemView.findViewById<View>(R.id.btnDisplay)!!.setOnClickListener { btn: View ->
                    btn.isSelected = !btn.isSelected
                    AppHelper.setPasswordVisible(textValue, btn.isSelected)
                }
            }
        }

        /**
         * Behaves exactly like `TextViewHolder`; it exists only to give type 5 its own holder
         * class.
         */
        inner class TextEntryViewHolder(itemView: View) : TextViewHolder(itemView)
        inner class MobileViewHolder(itemView: View) : TextViewHolder(itemView) {
            init {
                // The number is read from `itemObject` at click time, so a recycled holder dials
                // the entry it is bound to now, not the one it was created for.
                itemView.findViewById<View>(R.id.btnCall)!!.setOnClickListener {
                    AppHelper.dialPhone(contextByItem, itemObject?.value
                    ) { text: String ->
                        showText(text)
                    }
                }
            }
        }

        inner class WebsiteViewHolder(itemView: View) : TextViewHolder(itemView) {
            init {
                // As with dialling, the URL is read when clicked, and any message from `AppHelper`
                // goes to `showText`.
                itemView.findViewById<View>(R.id.btnPlay)!!.setOnClickListener {
                    AppHelper.openUrl(contextByItem, itemObject?.value
                    ) { text: String ->
                        showText(text)
                    }
                }
            }
        }

        inner class ImageViewHolder(itemView: View) : ItemViewHolder(itemView) {
            private val image = itemView.findViewById<ImageView>(R.id.image)!!
            override fun bindData(position: Int, data: Entry?) {
                super.bindData(position, data)
                // Both a `Bitmap` and a `String` in `extraData` go to `ImageViewLoader`; any other
                // value, including null, shows the loading placeholder.
                val extra = data?.extraData
                if (extra is Bitmap) {
                    ImageViewLoader.load(image, extra)
                } else if (extra is String) {
                    ImageViewLoader.load(image, extra)
                } else {
                    image.setImageResource(R.drawable.draw_image_loading_rect)
                }
            }
        }

        inner class AppViewHolder(itemView: View) : ItemViewHolder(itemView) {
            private val imageApp = itemView.findViewById<ImageView>(R.id.imageApp)!!
            private val textApp = itemView.findViewById<TextView>(R.id.textApp)!!

            init {
                itemView.findViewById<View>(R.id.btnPlay)!!.setOnClickListener {
                    val context = contextByItem
                    val packageName = itemObject?.value
                    // A null package name or a package with no launch intent fails at the `!!`
                    // checks inside the try, so it ends in the same toast as any other launch
                    // error.
                    try {
                        val packageManager = context.packageManager
                        val intent = packageManager.getLaunchIntentForPackage(packageName!!)
                        // `FLAG_ACTIVITY_NEW_TASK` lets the launch work even if `contextByItem` is
                        // not an `Activity` context.
                        context.startActivity(intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val text =
                            context.getString(R.string.toast_open_app_failed, AppHelper.findProxyApp(context, null)?.name)
                        showText(text)
                    }
                }
            }

            override fun bindData(position: Int, data: Entry?) {
                super.bindData(position, data)
                val context = contextByItem
                // When no app is found, both the name and icon are cleared so a recycled holder
                // never keeps the previous entry's app.
                val app = AppHelper.findProxyApp(context, data?.value)
                if (app != null) {
                    textApp.text = app.name
                    imageApp.setImageDrawable(app.icon)
                } else {
                    textApp.text = null
                    imageApp.setImageDrawable(null)
                }
            }
        }
    }
}
