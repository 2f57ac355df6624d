/*
 * Edits a Store and its ordered entries in a drag-sortable list, with a header for the store name
 * and category and a footer that adds entries. onReady reads the intent extras and builds the
 * adapter. For a new store it also asks the view model to load a store for the category, and
 * onDataChanged copies the delivered entries into the adapter. Each view holder writes user edits
 * straight into its Entry or into the activity's data, so the adapter list is the live state.
 * Saving copies that list into data and calls saveStore, and the status observer then closes the
 * editor or shows the message.
 */
package com.ixletro.app.password.ui.store

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ixletro.app.AppHelper
import com.ixletro.app.AppSettings
import com.ixletro.app.BaseViewHolder
import com.ixletro.app.CommonUtils
import io.reactivex.functions.Consumer
import com.ixletro.app.AppHelper.EntryLevelMapper
import com.ixletro.app.AppHelper.FieldToEntryMapper
import com.ixletro.app.ImageViewLoader
import androidx.lifecycle.Observer
import com.ixletro.app.SpacingItemDecoration
import com.ixletro.app.StoreViewModel
import com.ixletro.app.SimpleTextWatcher
import com.ixletro.app.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentDataActivity
import com.ixletro.app.password.utils.image.ImagePicker
import com.ixletro.app.password.widget.dialog.ImagePickerDialog
import com.ixletro.app.password.widget.dialog.MessageDialog
import com.ixletro.app.password.widget.dialog.PasswordGeneratorDialog
import com.ixletro.app.password.widget.dialog.TextEditableDialog
import com.ixletro.app.password.widget.recycler.drag.ItemDragHeaderAdapter
import com.ixletro.app.presentation.bean.store.Entry
import com.ixletro.app.presentation.bean.store.Store

import kotlinx.android.synthetic.main.activity_store_editor.*

import java.util.ArrayList

class StoreEditorActivity : ParentDataActivity<Store, StoreViewModel>() {
    /**
     * Assigned in onReady, so it must not be read before that call.
     */
    private lateinit var itemAdapter: EntryAdapter
    private var isNew: Boolean = false
    private var categoryId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_editor)
    }

    /**
     * Creates the adapter before registering the status observer and starting the load, so
     * onDataChanged and a later save find itemAdapter already assigned.
     */
    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        isNew = intent.getIntExtra("_type", 0) == 0
        categoryId = intent.getIntExtra("_data", 0)
        // A "_type" of 0, or no extra at all, means a new store. "_data" is then passed to
        // loadStoreForCategory; when editing, categoryId is read but not used here.
        setTitle(if (isNew) R.string.store_new else R.string.store_update)

        recycler.layoutManager = LinearLayoutManagerWrapper(this)
        // Spaces rows by the small margin dimension, which getDimensionPixelOffset converts to
        // whole pixels.
        recycler.addItemDecoration(SpacingItemDecoration(context.resources.getDimensionPixelOffset(R.dimen.sizeMarginSmall)))
        itemAdapter = EntryAdapter(context)
        recycler.adapter = itemAdapter
        // Hooks drag sorting to the recycler; each row then switches dragging on and off per touch
        // through setDragEnabled in EntryViewHolder.
        AppHelper.enableDrag(recycler, itemAdapter, true)

        // Each status the model posts either closes the editor on success or keeps it open and
        // shows the message so the user can correct the input and retry.
        model.observeStatus(this, Observer {
            if (it.isSuccess) {
                finish()
            } else {
                showText(it.getMessage())
            }
        })

        if (isNew) {
            model.loadStoreForCategory(categoryId)
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes any soft keyboard left open by the name input when the editor is paused.
        hideKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionSave -> {
                // The adapter list holds the edits, including drag reordering and values set in
                // dialogs, so it replaces data.entryList before saving.
                data.entryList = itemAdapter.list
                model.saveStore(data)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * refreshHeader rebinds the name and category, then the store's entries fill the adapter; a
     * null entryList becomes an empty list instead of failing.
     */
    override fun onDataChanged() {
        itemAdapter.refreshHeader()
        itemAdapter.addAll(data.entryList ?: ArrayList(), false)
    }

    /**
     * Rows are one header, then the entries, then one footer. createItemHolder picks an entry
     * holder by Entry.type, and as inner classes all holders reach both the activity's data and
     * the adapter's list.
     */
    inner class EntryAdapter(context: Context) : ItemDragHeaderAdapter<Entry>(context) {

        /**
         * A null item gives 0, which createItemHolder sends to the plain text holder.
         */
        override fun getDataItemType(position: Int): Int {
            return list[position]?.type ?: 0
        }

        override fun createHeaderHolder(parent: ViewGroup?): BaseViewHolder<Entry> {
            return HeaderViewHolder(createView(R.layout.header_store_editor, parent))
        }

        override fun createFooterHolder(parent: ViewGroup?): BaseViewHolder<Entry> {
            return FooterViewHolder(createView(R.layout.footer_store_editor, parent))
        }

        /**
         * Types 3, 5 and 7 reuse the plain text layout and differ only in input type and hint; 4,
         * 6 and 8 have their own layouts; any other type, including 0, becomes a plain text row.
         * Example: an Entry with type 5 gets EmailEntryViewHolder and an email keyboard.
         */
        override fun createItemHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Entry> {
            return when (viewType) {
                3 -> {
                    PhoneEntryViewHolder(createView(R.layout.item_entry_editable_text, parent))
                }
                7 -> {
                    WebsiteEntryViewHolder(createView(R.layout.item_entry_editable_text, parent))
                }
                5 -> {
                    EmailEntryViewHolder(createView(R.layout.item_entry_editable_text, parent))
                }
                4 -> {
                    PasswordEntryViewHolder(createView(R.layout.item_entry_editable_password, parent))
                }
                6 -> {
                    ImageEntryViewHolder(createView(R.layout.item_entry_editable_image, parent))
                }
                8 -> {
                    AppEntryViewHolder(createView(R.layout.item_entry_editable_app, parent))
                }
                else -> {
                    TextEntryViewHolder(createView(R.layout.item_entry_editable_text, parent))//包括文本和 其他
                }
            }
        }

        override fun hasHeader(): Boolean = true

        override fun hasFooter(): Boolean = true

        /**
         * Edits the store itself rather than an entry: its name and its category.
         */
        inner class HeaderViewHolder(view: View) : BaseViewHolder<Entry>(view) {
            private val nameInput = view.findViewById<EditText>(R.id.inputTitle)!!
            private val categoryText = view.findViewById<TextView>(R.id.textCategory)!!

            init {
                // Opens the category chooser with the current category preselected; the chosen
                // name is shown at once, even when the same category is picked again.
                categoryText.setOnClickListener({
                    AppHelper.observeCategories(context, this@StoreEditorActivity.data?.category)
                            .subscribe(Consumer {
                                categoryText.text = it.name
                                val activity = this@StoreEditorActivity
                                // Entries are rebuilt only when the category really changes. If
                                // the old category had no fields, or there was none, they are
                                // replaced without asking. Otherwise the user is asked only when
                                // the new category has fields. Example: old 3 fields, new 0
                                // fields: category and id change, but the entries stay and no
                                // dialog appears.
                                if (activity.data?.category != it) {
                                    val oldCategory = activity.data?.category
                                    activity.data?.category = it
                                    activity.data?.categoryId = it.id
                                    val oldSize = oldCategory?.fieldList?.size ?: 0
                                    if (oldSize == 0) {
                                        // clear then addAll drops every current entry, including
                                        // values already typed.
                                        itemAdapter.clear()
                                        itemAdapter.addAll(AppHelper.toEntries(it), false)
                                        return@Consumer
                                    }
                                    val newSize = it.fieldList?.size ?: 0
                                    if (newSize > 0) {
                                        // Answering no keeps the old entries while data already
                                        // points at the new category, because the category was set
                                        // before the dialog opened.
                                        MessageDialog.Builder(activity.context)
                                                .setTitle(R.string.dialog_store_category_changed_title)
                                                .setMessage(activity.getString(R.string.dialog_store_category_changed_message, it.name, it.name))
                                                .setPositiveButton(R.string.text_yes) { dialog, _ ->
                                                    itemAdapter.clear()
                                                    itemAdapter.addAll(AppHelper.toEntries(it), false)
                                                    dialog.dismiss()
                                                }
                                                .setNegativeButton(R.string.text_no, null)
                                                .create().show()
                                    }
                                }
                            }, ErrorPrinter)
                })

                // Every keystroke writes the name into both the store and this row's item; the
                // setText in bindData also fires this watcher, which writes the same name back.
                nameInput.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        this@StoreEditorActivity.data?.name = s.toString()
                        itemObject?.name = s.toString()
                    }
                })
            }

            /**
             * Reads the store rather than the passed Entry, since the header shows store fields;
             * the cursor is then moved to the end of the restored name.
             */
            override fun bindData(position: Int, data: Entry?) {
                val store = this@StoreEditorActivity.data
                categoryText.text = store?.category?.name ?: ""
                nameInput.setText(this@StoreEditorActivity.data?.name ?: "")
                nameInput.setSelection(nameInput.length())
            }

        }

        /**
         * The footer row acts as an add button and has nothing to bind.
         */
        inner class FooterViewHolder(view: View) : BaseViewHolder<Entry>(view) {

            init {
                view.setOnClickListener {
                    // Users without the professional setting may hold at most 10 entries. Example:
                    // with 10 entries the tap only shows the limit message; with 9 the field
                    // picker opens.
                    if (!AppSettings.getBoolean("professional", false) && getDataCount() >= 10) {
                        showText(getString(R.string.professional_rules_store_entry, 10))
                        return@setOnClickListener
                    }

                    // The selected global field goes through FieldToEntryMapper and
                    // EntryLevelMapper, and each emitted Entry is checked and appended on its own.
                    AppHelper.observeGlobalFields(context)
                            .map(FieldToEntryMapper)
                            .flatMapObservable(EntryLevelMapper(context)).subscribe(Consumer {
                        // Image entries have their own caps: 5 for professional users, 1 for
                        // everyone else. Example: a free user who already has one image entry gets
                        // the message and nothing is added; a professional user with 4 can add a
                        // fifth.
                        if (6 == it.type) { //限制图片
                            val photoEntrySize = this@EntryAdapter.list.count { item -> item.type == 6 }
                            if (AppSettings.getBoolean("professional", false) && photoEntrySize >= 5) {
                                showText(getString(R.string.professional_rules_store_photo_max, 5))
                                return@Consumer
                            }
                            if (!AppSettings.getBoolean("professional", false) && photoEntrySize > 0) {
                                showText(getString(R.string.professional_rules_store_photo, 1))
                                return@Consumer
                            }
                        }
                        // The entry has passed every limit, so it is appended to the list.
                        append(it)
                    })
                }

            }

            override fun bindData(position: Int, data: Entry?) {
            }
        }

        /**
         * Shared base for entry rows. It shows the type icon, type name and entry name, and
         * handles renaming, deleting and the drag handle; subclasses add the value editor.
         */
        open inner class EntryViewHolder(view: View) : BaseViewHolder<Entry>(view) {
            private val nameText: TextView
            private val typeText: TextView
            private val deleteButton: View
            private val typeImage: ImageView

            init {
                nameText = view.findViewById(R.id.textName)!!
                deleteButton = view.findViewById(R.id.btnDelete)!!
                typeText = view.findViewById(R.id.textType)!!
                typeImage = view.findViewById(R.id.imageType)!!

                // Renames through a text dialog; the result goes into the view and the Entry
                // directly, so it is stored only when the whole store is saved.
                nameText.setOnClickListener {
                    AppHelper.showTextInput(buildNameDialog()).subscribe(Consumer {
                        nameText.text = it
                        itemObject.name = it
                    })
                }

                deleteButton.setOnClickListener {
                    // Removes this row's Entry from the adapter list; the store itself loses it
                    // only when Save copies the list.
                    this@EntryAdapter.remove(itemObject)
                }

                // ACTION_DOWN on the handle enables dragging and every other action turns it off
                // again; returning false leaves the touch unconsumed.
                view.findViewById<View>(R.id.btnSort)!!.setOnTouchListener { _, event ->
                    this@EntryAdapter.setDragEnabled(event.action == MotionEvent.ACTION_DOWN)
                    false
                }
            }

            /**
             * Open so PasswordEntryViewHolder can extend the rename dialog; it is prefilled with
             * the current name.
             */
            open fun buildNameDialog(): TextEditableDialog.Builder {
                return TextEditableDialog.Builder(context)
                        .setFieldNameHint()
                        .setMessage(itemObject.name)
                        .setHintRes(R.string.entry_name_hint_dialog)
            }

            /**
             * Global entries keep a fixed name: the name text is disabled when isGlobal is true,
             * while null or false leaves it editable.
             */
            override open fun bindData(position: Int, data: Entry?) {
                typeImage.setImageResource(AppHelper.getTypeIcon(itemObject.type))
                typeText.setText(data?.typeName)
                nameText.setText(data?.name)
                nameText.setEnabled(itemObject?.isGlobal != true)
            }
        }

        inner class PhoneEntryViewHolder(view: View) : TextEntryViewHolder(view) {
            override fun getInputType(): Int {
                return android.text.InputType.TYPE_CLASS_PHONE
            }
        }

        inner class EmailEntryViewHolder(view: View) : TextEntryViewHolder(view) {
            override fun getInputType(): Int {
                return android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
        }

        /**
         * Edits the value through a dialog shaped by the overridable getInputType and
         * getValueDialogHint; the phone, email, website and password rows differ only in those
         * hooks and their own buttons.
         */
        open inner class TextEntryViewHolder(view: View) : EntryViewHolder(view) {
            val valueText: TextView

            init {
                valueText = view.findViewById<TextView>(R.id.textValue)!!
                // getInputType runs during construction, before any subclass initializer, so
                // overrides must return a constant and use no subclass fields.
                valueText.inputType = getInputType()
                valueText.setOnClickListener({
                    AppHelper.showTextInput(TextEditableDialog.Builder(context)
                            .setTitle(context.getString(R.string.entry_value_hint, itemObject?.typeName))
                            .setMessage(itemObject?.value)
                            .setHint(getValueDialogHint())
                            .setInputType(getInputType())
                    ).subscribe(Consumer {
                        // The dialog result is shown and written into the Entry immediately.
                        valueText.text = it
                        itemObject.value = it
                    })
                })
            }

            open fun getValueDialogHint(): String {
                return context.getString(R.string.entry_value_dialog_hint, itemObject.name)
            }

            /**
             * Final, so every text-based row binds the same way and differences go only through
             * the hooks.
             */
            final override fun bindData(position: Int, data: Entry?) {
                super.bindData(position, data)
                // The hint names the entry and appears while the value is empty.
                valueText.hint = context.getString(R.string.entry_value_hint, itemObject.name)
                valueText.text = data?.value
            }

            open fun getInputType(): Int {
                return android.text.InputType.TYPE_CLASS_TEXT
            }
        }

        inner class WebsiteEntryViewHolder(view: View) : TextEntryViewHolder(view) {
            override fun getValueDialogHint(): String {
                return context.getString(R.string.entry_value_website_dialog_hint)
            }

            override fun getInputType(): Int {
                return android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_URI
            }
        }

        inner class PasswordEntryViewHolder(view: View) : TextEntryViewHolder(view) {

            init {
                // Each tap flips the button's selected state and shows or masks the value to
                // match.
                view.findViewById<View>(R.id.btnDisplay)!!.setOnClickListener { v ->
                    v.isSelected = !v.isSelected
                    AppHelper.setPasswordVisible(valueText, v.isSelected)
                }
                view.findViewById<View>(R.id.btnNew)!!.setOnClickListener {
                    // A generated password replaces the value in the view and in the Entry right
                    // away.
                    object : PasswordGeneratorDialog(context) {
                        override fun onPasswordGenerated(password: String) {
                            valueText.text = password
                            itemObject.value = password
                        }
                    }.show()
                }
            }

            override fun buildNameDialog(): TextEditableDialog.Builder {
                return super.buildNameDialog().setToggleable(true)
            }

            override fun getInputType(): Int {
                return android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        /**
         * Holds the image in extraData, as a file path after picking or as a Bitmap if the Entry
         * already carries one; a row shows either the image group or the pick button.
         */
        inner class ImageEntryViewHolder(view: View) : EntryViewHolder(view) {
            private val imageGroup: Group
            private val valueButton: View
            private val imageView: ImageView

            init {
                imageGroup = view.findViewById(R.id.groupImage)!!
                valueButton = view.findViewById(R.id.btnValue)!!
                imageView = view.findViewById(R.id.image)!!

                valueButton.setOnClickListener {
                    ImagePickerDialog(context).singleMode()
                            .setOnPickListener(object : ImagePicker.EmptyPickerListener() {
                                override fun onImagesPicked(images: List<String>?) {
                                    // Only the first picked path is used; a null list or an empty
                                    // path leaves the entry unchanged.
                                    val filePath = if (images != null) images[0] else null
                                    if (!CommonUtils.isEmpty(filePath)) {
                                        itemObject.extraData = filePath
                                        // update rebinds the row, so bindData swaps the pick
                                        // button for the image.
                                        this@EntryAdapter.update(itemObject)
                                    }
                                }
                            }).show()
                }
                view.findViewById<View>(R.id.btnRemove)!!.setOnClickListener {
                    MessageDialog.Builder(context)
                            .setMessage(R.string.dialog_store_entry_remove_image)
                            .setPositiveButton(R.string.text_confirm, { dialog, _ ->
                                itemObject.extraData = null
                                // With extraData cleared, the rebind shows the pick button again.
                                this@EntryAdapter.update(itemObject)
                                dialog.dismiss()
                            })
                            .setNegativeButton(R.string.text_cancel, null)
                            .create().show()
                }
            }

            override fun bindData(position: Int, data: Entry?) {
                super.bindData(position, data)
                // INVISIBLE rather than GONE keeps the hidden views' space, so the row keeps its
                // size in both states.
                imageGroup.visibility = if (hasImage()) View.VISIBLE else View.INVISIBLE
                valueButton.visibility = if (hasImage()) View.INVISIBLE else View.VISIBLE

                if (hasImage()) {
                    val extraData = data?.extraData
                    // Only a Bitmap or a path string is loaded; any other value leaves the image
                    // view as it was.
                    if (extraData is Bitmap) {
                        ImageViewLoader.load(imageView, extraData)
                    } else if (extraData is String) {
                        ImageViewLoader.load(imageView, extraData)
                    }
                }
            }

            private fun hasImage(): Boolean {
                return itemObject?.extraData != null
            }
        }

        /**
         * Stores the chosen app's package name as the entry value and shows that app's name and
         * icon.
         */
        inner class AppEntryViewHolder(view: View) : EntryViewHolder(view) {
            private val appIcon: ImageView
            private val appNameText: TextView

            init {
                appIcon = view.findViewById(R.id.imageApp)!!
                appNameText = view.findViewById(R.id.textApp)!!
                view.findViewById<View>(R.id.btnValue)!!.setOnClickListener {
                    AppHelper.showAppPicker(context, itemObject.value)
                            .subscribe(Consumer {
                                itemObject.value = it.packageName
                                appNameText.text = it.name
                                appIcon.setImageDrawable(it.icon)
                            })
                }
            }

            override fun bindData(position: Int, data: Entry?) {
                super.bindData(position, data)
                // Looks the app up by the stored package name; when it is not found or has no
                // icon, a grey rounded placeholder is shown, and an unknown app leaves the name
                // empty.
                val proxyApp = AppHelper.findProxyApp(context, data?.value)
                appNameText.text = proxyApp?.name
                var icon: Drawable? = proxyApp?.icon
                if (proxyApp == null || icon == null) {
                    icon = context.resources.getDrawable(R.drawable.draw_shape_rect_round_grey)
                }
                appIcon.setImageDrawable(icon)
            }
        }
    }

}
