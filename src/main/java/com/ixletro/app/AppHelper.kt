/*
 * Gathers UI and system helpers used across the app: picker dialogs wrapped as RxJava streams, app
 * lookups through PackageManager, text input dialogs, drag-to-reorder setup for RecyclerViews,
 * clipboard handling and intents for links and phone numbers. The dialog helpers build their list
 * from repository or registry data, show a MessageDialog or ChooseAppDialog, and turn the user's
 * choice into an emission, so a caller subscribes once and gets the chosen item. Entries come from
 * one shared EntryBuilder, used both by toEntries and by FieldToEntryMapper.
 */
package com.ixletro.app

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixletro.app.password.R
import com.ixletro.app.password.service.CoreService
import com.ixletro.app.password.ui.category.FieldEditorActivity
import com.ixletro.app.password.widget.dialog.ChooseAppDialog
import com.ixletro.app.password.widget.dialog.MessageDialog
import com.ixletro.app.password.widget.dialog.TextEditableDialog
import com.ixletro.app.password.widget.dialog.TextEditableDialog.Builder.BuilderDialog
import com.ixletro.app.password.widget.dialog.TextEditableDialog.Builder.ToggleListener
import com.ixletro.app.password.widget.recycler.drag.ItemDragHeaderAdapter
import com.ixletro.app.presentation.bean.category.Category
import com.ixletro.app.presentation.bean.category.Field
import com.ixletro.app.presentation.bean.store.Entry
import com.ixletro.app.presentation.bean.store.ProxyApp
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Stateless apart from entryBuilder, so its functions can be called from any screen that has a
 * Context or view.
 */
object AppHelper {
    /**
     * One builder instance shared by toEntries and FieldToEntryMapper, so both produce entries the
     * same way.
     */
    private val entryBuilder = EntryBuilder()

    /**
     * Registers a receiver that only this app's own broadcasts reach: not exported from API 33 on,
     * and below that guarded by the app's signature permission, which only this app holds.
     */
    fun registerPrivateReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter, context.packageName + ".permission.PRIVATE_BROADCAST", null)
        }
    }

    /**
     * Builds one list from the registry's localized fields followed by the repository's category
     * fields, and puts a custom-field item at dialog index 0 in front of them.
     */
    fun observeGlobalFields(context: Context): Single<Field> {
        val list = FieldRegistry.getLocalizedFields().toMutableList()
        return DataRepository.getInstance().categoryFields
                .flatMap { categoryFields ->
                    list.addAll(categoryFields)
                    val items = ArrayList<CharSequence>()
                    items.add(context.getString(R.string.global_field_custom))
                    for (field in list) {
                        items.add(field.name)
                    }

                    // The dialog is shown only once the category fields arrive, and the Single
                    // emits the chosen field when the user confirms.
                    Single.create<Field> { emitter ->
                        var selected = 1
                        MessageDialog.Builder(context)
                                .setTitle(R.string.category_field_insert)
                                .setSingleChoiceItems(items.toTypedArray(), selected) { _, which -> selected = which }
                                .setPositiveButton(R.string.dialog_confirm) { di, _ ->
                                    di.dismiss()
                                    val field: Field
                                    // Dialog indices are one ahead of list indices; for example,
                                    // picking dialog item 3 gives list[2], and picking item 0
                                    // creates a custom field instead. Cancel only dismisses and
                                    // emits nothing.
                                    if (selected > 0) {
                                        selected--
                                        field = list[selected]
                                    } else {
                                        field = Field.custom()
                                    }
                                    emitter.onSuccess(field)
                                }
                                .setNegativeButton(R.string.dialog_cancel) { di, _ -> di.dismiss() }
                                .show()
                    }
                }
    }

    fun observeCategories(context: Context, category: Category?): Observable<Category> {
        return Observable.create { emitter ->
            DataRepository.getInstance().getCategories(false).subscribe { categories ->
                val items = arrayOfNulls<CharSequence>(categories.size + 1)
                items[0] = context.getString(R.string.global_field_custom)
                var i = 0
                while (i < categories.size) {
                    items[i + 1] = categories[i].name
                    ++i
                }

                // indexOf returns -1 for a category not in the list, which makes the preselection
                // 0, the custom item; with no category given, the first real category is
                // preselected.
                var selected = if (category != null) 1 + categories.indexOf(category) else 1
                MessageDialog.Builder(context)
                        .setTitle(R.string.category_hint)
                        .setSingleChoiceItems(items, selected) { _, which -> selected = which }
                        .setPositiveButton(R.string.dialog_confirm) { di, _ ->
                            di.dismiss()
                            // A real category is emitted and the stream completes; choosing item 0
                            // opens the category editor and emits nothing, leaving the stream
                            // open.
                            if (selected > 0) {
                                selected--
                                emitter.onNext(categories[selected])
                                emitter.onComplete()
                            } else {
                                ActivityLauncher.startCategoryEditor(context)
                            }
                        }
                        .setNegativeButton(R.string.dialog_cancel) { di, _ ->
                            di.dismiss()
                            // Cancelling completes without emitting, so subscribers see an empty
                            // stream.
                            emitter.onComplete()
                        }
                        .show()
            }
        }
    }

    /**
     * Each app the user selects is emitted; a null selection is skipped, and dismissing the dialog
     * in any way completes the stream.
     */
    fun showAppPicker(context: Context, keyword: String?): Observable<ProxyApp> {
        return Observable.create { emitter ->
            object : ChooseAppDialog(context) {
                override fun onAppSelected(app: ProxyApp?) {
                    if (app != null) {
                        emitter.onNext(app)
                    }
                }
            }.apply {
                this.keyword = keyword
                setOnDismissListener { emitter.onComplete() }
            }.show()
        }
    }

    /**
     * Returns null for a null or empty name; for a package that is not installed, getPackageInfo
     * throws PackageManager.NameNotFoundException, which this method does not catch.
     */
    fun findProxyApp(context: Context, packageName: String?): ProxyApp? {
        if (TextUtils.isEmpty(packageName)) {
            return null
        }

        val manager = context.packageManager
        val info = context.packageManager.getPackageInfo(packageName!!, 0)
        return createProxyApp(manager, info)
    }

    /**
     * Copies the label, icon, package name and uid out of the package's ApplicationInfo; the
     * non-null assertions throw if that info is absent.
     */
    private fun createProxyApp(manager: PackageManager, info: PackageInfo): ProxyApp {
        val app = ProxyApp()
        app.name = info.applicationInfo!!.loadLabel(manager)
        app.icon = info.applicationInfo!!.loadIcon(manager)
        app.packageName = info.packageName
        app.uid = info.applicationInfo!!.uid

        return app
    }

    fun listInstalledApps(context: Context): Single<List<ProxyApp>> {
        val manager = context.packageManager
        // The package query and the labels and icons load on io; only the list reaches main.
        return Observable.just(context).subscribeOn(Schedulers.io())
                .flatMap({
                    // flatMap runs with unlimited concurrency, and the single Context item means
                    // the package query happens once per subscription.
                    val packageInfos = manager.getInstalledPackages(0)
                    Observable.fromArray(*packageInfos.toTypedArray())
                }, Int.MAX_VALUE)
                .filter { info -> info.packageName != context.packageName }
                .map { info -> createProxyApp(manager, info) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null category passes a null field list to the shared builder.
     */
    fun toEntries(category: Category?): List<Entry> {
        return entryBuilder.build(category?.fieldList)
    }

    fun showTextInput(builder: TextEditableDialog.Builder): Observable<String> {
        return Observable.create<String> { emitter ->
            val dialog: BuilderDialog
            // The callback is set before the dialog is built so that submitting the text emits it
            // once and then completes; closing the dialog without submitting emits nothing.
            builder.textCallback = { text ->
                emitter.onNext(text.toString())
                emitter.onComplete()
            }

            dialog = TextEditableDialog.Builder.BuilderDialog(builder, builder.context)
            builder.title?.run {
                dialog.setTitle(this)
            }

            // A preset message fills the input and moves the cursor to the end of that text.
            builder.message?.apply {
                val editView = dialog.view.findViewById<EditText>(R.id.input)
                editView?.run {
                    setText(this@apply)
                    setSelection(this@run.length())
                }
            }

            builder.hint?.run {
                val textView = dialog.view.findViewById<TextView>(R.id.input)
                textView?.hint = this
            }

            // hintRes is applied after hint, so when both are set the resource hint wins.
            builder.hintRes?.run {
                dialog.view.findViewById<TextView>(R.id.input)?.setHint(this)
            }

            builder.inputType?.run {
                val editView = dialog.view.findViewById<TextView>(R.id.input)
                editView?.inputType = this
            }

            // The eye icon is shown and wired to toggle visibility only for toggleable builders;
            // otherwise its layout visibility stays as inflated.
            if (builder.toggleable) {
                val visibleView = dialog.view.findViewById<ImageView>(R.id.iconPassword)
                visibleView?.run {
                    visibility = View.VISIBLE
                    setOnClickListener(ToggleListener(dialog))
                }
            }

            dialog.show()
        }
    }

    /**
     * Switching inputType to a password variation can change the typeface to monospace, so the
     * sans-serif face is set again after every switch to keep the font steady.
     */
    fun setPasswordVisible(textView: TextView, visible: Boolean) {
        textView.inputType = if (visible) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        textView.typeface = Typeface.SANS_SERIF
    }

    /**
     * Drag with every id and kind change allowed.
     */
    fun enableDrag(recycler: RecyclerView, selectable: Selectable?) {
        enableDrag(recycler, selectable, true)
    }

    fun enableDrag(recycler: RecyclerView, selectable: Selectable?, enabled: Boolean?) {
        // A null enabled flag counts as true, and kind changes fall back to always allowed.
        enableDragWithPredicates(recycler, selectable, { _, _ -> enabled ?: true }, DefaultTrueBiPredicate)
    }

    /**
     * The caller decides id changes, and kind changes stay always allowed.
     */
    fun enableDrag(recycler: RecyclerView, selectable: Selectable?, canItemMove: (Int, Int) -> Boolean) {
        enableDragWithPredicates(recycler, selectable, canItemMove, DefaultTrueBiPredicate)
    }

    /**
     * Attaches a new ItemTouchHelper on every call, so calling it twice on one RecyclerView
     * attaches a second helper.
     */
    fun enableDragWithPredicates(recycler: RecyclerView,
                                 selectable: Selectable?,
                                 idPredicate: (Int, Int) -> Boolean,
                                 kindPredicate: (Int, Int) -> Boolean) {
        ItemTouchHelper(object : DragSwipeCallback() {
            override fun allowsIdChange(from: Int, to: Int): Boolean {
                return idPredicate(from, to)
            }

            // Long-press drag works only while the selectable reports it is selected; with no
            // selectable it stays off.
            override fun isLongPressDragEnabled(): Boolean {
                return selectable?.isSelected ?: false
            }

            override fun allowsKindChange(from: Int, to: Int): Boolean {
                // For header-aware adapters, a move to or from a header or footer view type is
                // refused before kindPredicate is asked.
                return if (selectable is ItemDragHeaderAdapter<*>) {
                    !ItemDragHeaderAdapter.isHeaderType(from) && !ItemDragHeaderAdapter.isFooterType(from) &&
                            !ItemDragHeaderAdapter.isHeaderType(to) && !ItemDragHeaderAdapter.isFooterType(to) &&
                            kindPredicate(from, to)
                } else {
                    kindPredicate(from, to)
                }
            }
        }).attachToRecyclerView(recycler)
    }

    /**
     * The text goes to the primary clip, the success message is shown, then CoreService is started
     * with the clear-clipboard action.
     */
    fun copyToClipboard(textView: TextView, showMessage: (message: String) -> Unit) {
        val clipboard = textView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("whales", textView.text))

        val text = textView.context.getString(R.string.toast_copy_success)
        showMessage(text)

        textView.context.startService(Intent(textView.context, CoreService::class.java)
                .setAction("request_clear_clipboard"))!!
    }

    fun clearClipboard(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Does nothing when there is no clip or the clip has no items.
        if (clipboard.hasPrimaryClip() && (clipboard.primaryClip?.itemCount ?: 0) > 0) {
            val count = clipboard.primaryClip?.itemCount ?: 1
            // The range 0..count is inclusive, so a clip with one item leads to two writes of the
            // empty string.
            for (i in 0..count) {
                CommonUtils.copyToClipboard(context, "")
            }
        }
    }

    /**
     * Any failure to start the viewer, such as no app handling the URI or a null url failing in
     * Uri.parse, is logged and reported through showMessage instead of thrown.
     */
    fun openUrl(context: Context, url: String?, showMessage: (message: String) -> Unit) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
            val message = context.getString(R.string.toast_open_html_failed)
            showMessage(message)
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; failures are
     * logged and reported with the number in the message.
     */
    fun dialPhone(context: Context, number: String?, showMessage: (message: String) -> Unit) {
        try {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)))
        } catch (e: Exception) {
            e.printStackTrace()
            val message = context.getString(R.string.toast_open_call_failed, number)
            showMessage(message)
        }
    }

    @DrawableRes
    fun getTypeIcon(type: Int): Int {
        when (type) {
            FieldRegistry.TYPE_PHONE -> return R.drawable.draw_vector_type_mobile
            FieldRegistry.TYPE_EMAIL -> return R.drawable.draw_vector_type_email
            FieldRegistry.TYPE_IMAGE -> return R.drawable.draw_vector_type_image
            FieldRegistry.TYPE_WEBSITE -> return R.drawable.draw_vector_type_website
            FieldRegistry.TYPE_APP -> return R.drawable.draw_vector_type_app
            else -> return R.drawable.draw_vector_type_edit
        }
    }

    /**
     * Meant for flatMap: a level-2 entry with no name opens the field editor and is dropped from
     * the stream, while every other entry passes through unchanged.
     */
    class EntryLevelMapper(private val context: Context) : Function<Entry, Observable<Entry>> {

        override fun apply(entry: Entry): Observable<Entry> {
            if (entry.level == 2 && TextUtils.isEmpty(entry.name)) {
                context.startActivity(Intent(context, FieldEditorActivity::class.java))
                return Observable.empty<Entry>()
            }
            return Observable.just(entry)
        }
    }

    /**
     * Accepts every from/to pair; enableDrag passes it as the default kind predicate.
     */
    object DefaultTrueBiPredicate : (Int, Int) -> Boolean {
        override fun invoke(from: Int, to: Int): Boolean {
            return true
        }
    }

    /**
     * Accepts every pair, the same as DefaultTrueBiPredicate.
     */
    object AlwaysTrueBiPredicate : (Int, Int) -> Boolean {
        override fun invoke(from: Int, to: Int): Boolean {
            return true
        }
    }

    /**
     * Turns a Field into an Entry through the shared entryBuilder, so it matches the entries
     * toEntries produces.
     */
    object FieldToEntryMapper : Function<Field, Entry> {
        override fun apply(field: Field): Entry {
            return entryBuilder.fromField(field)
        }
    }
}
