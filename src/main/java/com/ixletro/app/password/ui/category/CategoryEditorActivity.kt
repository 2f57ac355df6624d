/*
 * Lets the user edit one category's name, color and ordered list of fields, then saves it through
 * the view model. `onReady` uses the `_type` extra to decide between a new and an existing
 * category, then fills a drag-enabled list: a header for name and color, one row per field, and a
 * footer that adds fields. The header and rows write their edits directly into the shared `data`
 * Category and its Field objects. Saving copies the adapter's items into `data.fieldList` before
 * calling `saveCategory`. The status observer closes the screen on success and shows the message
 * on failure.
 */
package com.ixletro.app.password.ui.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletro.app.AppHelper
import com.ixletro.app.AppSettings
import com.ixletro.app.ArrayUtils
import com.ixletro.app.BaseViewHolder
import com.ixletro.app.CategoryViewModel
import com.ixletro.app.CircleDrawable
import io.reactivex.functions.Consumer
import com.ixletro.app.FieldRegistry
import com.ixletro.app.GridSpacingDecoration
import androidx.lifecycle.Observer
import com.ixletro.app.OptionResult
import com.ixletro.app.SimpleTextWatcher
import com.ixletro.app.SpacingItemDecoration
import com.ixletro.app.ViewIds
import com.ixletro.app.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentDataActivity
import com.ixletro.app.password.widget.dialog.FieldTypeCheckDialog
import com.ixletro.app.password.widget.dialog.MessageDialog
import com.ixletro.app.password.widget.dialog.TextEditableDialog
import com.ixletro.app.password.widget.recycler.drag.ItemDragAdapter
import com.ixletro.app.password.widget.recycler.drag.ItemDragHeaderAdapter
import com.ixletro.app.presentation.bean.category.Category
import com.ixletro.app.presentation.bean.category.Field

class CategoryEditorActivity : ParentDataActivity<Category, CategoryViewModel>() {
    /**
     * True when the `_type` extra is 0 or missing. It picks the title and decides whether a fresh
     * Category replaces `data`.
     */
    private var isNewCategory = false
    /**
     * Stays null until `onReady` builds it, so `onDataChanged` checks for null before filling it.
     */
    private var fieldAdapter: CategoryFieldAdapter? = null
    /**
     * Created on first lookup. A null result from `findViewById` is stored as null, so that id is
     * searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_editor)
    }

    override fun onReady(bundle: Bundle?) {
        super.onReady(bundle)
        // `getIntExtra` falls back to 0, so starting the screen without the extra opens it in
        // new-category mode.
        isNewCategory = intent.getIntExtra("_type", 0) == 0
        setTitle(if (isNewCategory) R.string.category_new else R.string.category_update)
        if (isNewCategory) {
            // A new category gets its instance before the adapter exists, so the header's text
            // watcher and the save path have a Category to write into.
            data = Category.newInstance()
        }
        run {
            getViewById<RecyclerView>(ViewIds.Ids.recycler)!!.isNestedScrollingEnabled = false
            getViewById<RecyclerView>(ViewIds.Ids.recycler)!!.layoutManager =
                LinearLayoutManagerWrapper(this)
            getViewById<RecyclerView>(ViewIds.Ids.recycler)!!.addItemDecoration(
                SpacingItemDecoration(
                    baseActivity.resources.getDimensionPixelOffset(R.dimen.sizeMarginSmall)
                )
            )
            fieldAdapter = CategoryFieldAdapter(this)
            getViewById<RecyclerView>(ViewIds.Ids.recycler)!!.adapter = fieldAdapter
            // Drag support is attached here. Each row turns dragging on only while its sort handle
            // is pressed.
            AppHelper.enableDrag(getViewById<RecyclerView>(ViewIds.Ids.recycler)!!, fieldAdapter)
        }
        // On failure the screen stays open with the message shown, so the user can correct the
        // input and save again.
        model.observeStatus(this, object : Observer<OptionResult> {
            override fun onChanged(result: OptionResult) {
                if (result.isSuccess) {
                    finish()
                } else {
                    showText(result.message)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionSave -> {
                // Name and color are already in `data` through the header, so only the field list,
                // in its current dragged order, has to be copied in. This throws if `data` is
                // null.
                data!!.fieldList = fieldAdapter?.items
                model.saveCategory(data)
            }
        }
        // The superclass result is returned even after a save was started.
        return super.onOptionsItemSelected(item)
    }

    override fun onDataChanged() {
        super.onDataChanged()
        if (fieldAdapter != null) {
            // A null field list is passed as an empty list, so the adapter always receives a
            // non-null collection.
            fieldAdapter!!.addAll(data!!.fieldList ?: mutableListOf(), false)
        }
    }

    // Looks up views by id once and keeps them for later calls.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> getViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so asking for the wrong view type only fails where the caller
        // uses the result.
        return view as T?
    }

    /**
     * The header holds the title and color, each middle row edits one Field, and the footer adds a
     * field.
     */
    inner class CategoryFieldAdapter(context: Context) : ItemDragHeaderAdapter<Field>(context) {
        override fun createHeaderHolder(group: ViewGroup?): BaseViewHolder<Field> {
            return TitleViewHolder(createView(R.layout.header_category_editor, group))
        }

        override fun createFooterHolder(group: ViewGroup?): BaseViewHolder<Field> {
            return FooterViewHolder(createView(R.layout.footer_category_editor, group))
        }

        override fun createItemHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<Field> {
            return FieldViewHolder(createView(R.layout.item_category_field_editable, group))
        }

        override fun hasHeader(): Boolean {
            return true
        }

        override fun hasFooter(): Boolean {
            return true
        }

        inner class TitleViewHolder(view: View) : BaseViewHolder<Field>(view) {
            private val inputTitle: EditText = view.findViewById(R.id.inputTitle)!!
            private val imageColor: ImageView

            override fun bindData(position: Int, item: Field?) {
                // Binding always reads from the activity's `data`, so a rebind after a color
                // change shows the current name and color.
                inputTitle.setText(this@CategoryEditorActivity.data?.name)
                // Puts the cursor after the existing text.
                inputTitle.setSelection(inputTitle.text.length)
                // Falls back to the registry's default color while `data` or its color is null.
                imageColor.setBackgroundDrawable(
                    CircleDrawable(this@CategoryEditorActivity.data?.color ?: FieldRegistry.getDefaultCategoryColor())
                )
                imageColor.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val dialogView = LayoutInflater.from(this@CategoryEditorActivity).inflate(R.layout.dialog_category_color, null)
                        val recycler = dialogView.findViewById<RecyclerView>(R.id.recycler)!!
                        // The color grid has six swatches per row.
                        recycler.layoutManager = GridLayoutManager(this@CategoryEditorActivity, 6)
                        recycler.isNestedScrollingEnabled = false
                        recycler.addItemDecoration(GridSpacingDecoration(this@CategoryEditorActivity.resources.getDimensionPixelOffset(R.dimen.size_10)))
                        val colorAdapter = ColorAdapter(this@CategoryEditorActivity)
                        recycler.adapter = colorAdapter
                        // The grid lists the palette from `FieldRegistry.defaultColors`. The
                        // selection index below refers to this list.
                        colorAdapter.addAll(ArrayUtils.toList(FieldRegistry.defaultColors()), false)
                        val dataColors = colorAdapter.items
                        // indexOf gives -1 when the current color is not in the palette, and then
                        // no swatch shows a check mark; confirming then keeps the current color.
                        colorAdapter.selection = dataColors.indexOf(this@CategoryEditorActivity.data!!.color)
                        val dialog = MessageDialog.Builder(this@CategoryEditorActivity)
                            .setTitle(R.string.category_color_select)
                            .setView(dialogView)
                            .setPositiveButton(R.string.dialog_confirm) { di, i ->
                                this@CategoryEditorActivity.data!!.color = colorAdapter.items.getOrNull(colorAdapter.selection) ?: this@CategoryEditorActivity.data!!.color
                                imageColor.setBackgroundDrawable(CircleDrawable(this@CategoryEditorActivity.data!!.color))
                                // Rebinding the whole adapter also refreshes the header from
                                // `data`.
                                notifyDataSetChanged()
                                di.dismiss()
                            }
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .create()
                        dialog.show()
                    }
                })
            }

            init {
                imageColor = view.findViewById(R.id.imageColor)!!
                // Every keystroke is copied into `data.name`, so saving never has to read the
                // EditText. The `setText` in `bindData` also fires this watcher and writes back
                // the same name.
                inputTitle.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (this@CategoryEditorActivity.data != null) {
                            this@CategoryEditorActivity.data!!.name = s.toString()
                        }
                    }
                })
            }

            inner class ColorAdapter(context: Context) : AdapterPlus<Int>(context) {
                /**
                 * Index into the palette list. The dialog overwrites the default 0 from `indexOf`
                 * before it is shown.
                 */
                var selection = 0
                override fun createHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<Int> {
                    return ColorViewHolder(createView(R.layout.item_category_color, group))
                }

                inner class ColorViewHolder(view: View) : BaseViewHolder<Int>(view) {
                    private val image: ImageView = view.findViewById<ImageView>(R.id.image)!!
                    private val checkbox: View = view.findViewById(R.id.checkbox)!!

                    override fun bindData(i: Int, color: Int?) {
                        image.setBackgroundDrawable(CircleDrawable(color!!))
                        // Only the swatch whose position equals `selection` shows its check mark.
                        // With -1, no swatch shows one.
                        checkbox.visibility = if (selection == i) View.VISIBLE else View.GONE
                        image.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Tapping the already selected swatch does nothing. Any other tap
                                // moves the index and rebinds the grid, so the check mark moves.
                                if (selection != i) {
                                    selection = i
                                    notifyDataSetChanged()
                                }
                            }
                        })
                    }
                }
            }
        }

        inner class FooterViewHolder(view: View) : BaseViewHolder<Field>(view) {
            override fun bindData(i: Int, entity: Field?) {}

            init {
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Unless the `professional` setting is true, adding is refused once the
                        // adapter holds 10 or more items. For example, with 10 fields the message
                        // is formatted with 10 and the method returns before the field picker
                        // opens.
                        if (!AppSettings.getBoolean("professional", false) &&
                            this@CategoryFieldAdapter.dataCount >= 10
                        ) {
                            showText(getString(R.string.professional_rules_category_fields, 10))
                            return
                        }
                        // Each field the picker emits is appended after the current fields.
                        AppHelper.observeGlobalFields(context).subscribe(object : Consumer<Field?> {
                            @Throws(Throwable::class)
                            override fun accept(field: Field?) {
                                this@CategoryFieldAdapter.append(field)
                            }
                        })
                    }
                })
            }
        }

        inner class FieldViewHolder(view: View) : ItemDragAdapter.DragViewHolder<Field>(view) {
            private val textName: TextView = view.findViewById(R.id.textName)!!
            private val textType: TextView = view.findViewById(R.id.textType)!!

            override fun bindData(i: Int, field: Field?) {
                textName.text = field?.name
                textType.text = field?.typeName
                // Global fields get their name and type disabled. A null item leaves both enabled.
                // The click handlers below check `isEnabled`, so a global field cannot be renamed
                // or retyped.
                textName.isEnabled = if (field != null) !field.isGlobal else true
                textType.isEnabled = if (field != null) !field.isGlobal else true
            }

            init {
                view.findViewById<View>(R.id.btnName)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (textName.isEnabled) {
                            val dialog = TextEditableDialog.Builder(context)
                            dialog.setFieldNameHint()
                            // The input dialog opens filled with the field's current name.
                            dialog.message = getItemObject()?.name
                            dialog.setHintRes(R.string.field_name_hint)
                            AppHelper.showTextInput(dialog).subscribe(object : Consumer<String> {
                                @Throws(Throwable::class)
                                override fun accept(s: String) {
                                    // Both the label and the Field object are updated in place, so
                                    // no adapter refresh is needed. The new name reaches the save
                                    // through the shared Field instance.
                                    textName.text = s
                                    val field = getItemObject()
                                    if (field != null) {
                                        field.name = s
                                    }
                                }
                            })
                        }
                    }
                })
                view.findViewById<View>(R.id.btnType)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (textType.isEnabled) {
                            val dialog = object : FieldTypeCheckDialog(context) {
                                override fun onTypeConfirmed(dialog: AlertDialog, type: Int, name: String) {
                                    // The item is read again when the type is confirmed, so the
                                    // change goes to whichever Field the row holds at that moment.
                                    val field = this@FieldViewHolder.getItemObject()
                                    if (field != null) {
                                        field.type = type
                                    }
                                    // The label is read back from the Field, so it shows the type
                                    // name for the type just set.
                                    textType.text = this@FieldViewHolder.getItemObject()?.typeName
                                    dialog.dismiss()
                                }
                            }
                            // The dialog opens with the field's current type preselected.
                            dialog.selectType(getItemObject()?.type).show()
                        }
                    }
                })
                view.findViewById<View>(R.id.btnDelete)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Removes the row's Field object from the adapter, so it is left out of
                        // the next save.
                        this@CategoryFieldAdapter.remove(getItemObject())
                    }
                })
                view.findViewById<View>(R.id.btnSort)!!.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        // Dragging is enabled on ACTION_DOWN and disabled for every other touch
                        // action. Returning false leaves the event unconsumed, so other handlers
                        // still receive it.
                        this@CategoryFieldAdapter.setDragEnabled(event.action == MotionEvent.ACTION_DOWN)
                        return false
                    }
                })
            }
        }
    }
}
