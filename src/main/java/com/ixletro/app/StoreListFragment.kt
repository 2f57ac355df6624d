/*
 * Shows stores either as a list filtered by the chosen category or as a two-column grid of
 * category groups, both fed by StoreListViewModel. onViewCreated wires the buttons, builds both
 * adapters, registers observers for stores, groups, delete results and categories, then asks for
 * the categories. The first category emission selects the first category, rebuilds the
 * RecyclerView and loads data. Switching modes or picking a category in the dialog both run
 * updateRecyclerLayout, then syncCategoryState. syncCategoryState requests groups or stores, and
 * the observers refill the adapters. gridMode, selectedCategory and categories are the shared
 * state these steps read.
 */
package com.ixletro.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.ixletro.app.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.base.ProfessionalActivity
import com.ixletro.app.password.widget.dialog.BottomMenuDialog
import com.ixletro.app.password.widget.dialog.MessageDialog
import com.ixletro.app.password.widget.recycler.drag.ItemDragAdapter
import com.ixletro.app.presentation.bean.ISortable
import com.ixletro.app.presentation.bean.category.Category
import com.ixletro.app.presentation.bean.store.CategoryStoreGroup
import com.ixletro.app.presentation.bean.store.Store
import kotlinx.android.synthetic.main.fragment_main_store.*

class StoreListFragment : ToolbarFragment() {
    private var storeViewModel: StoreListViewModel? = null
    // Created anew in each onViewCreated; any access before that throws because it is lateinit.
    private lateinit var itemAdapter: StoreAdapter
    private var groupAdapter: GroupAdapter? = null
    // Stays null until the categories observer fires, and syncCategoryState loads nothing while it
    // is null.
    private var selectedCategory: Category? = null
    // Built once and then reused, holding the list of the itemAdapter that existed when it was
    // created.
    private var stickyDecoration: StickyHeaderDecoration? = null
    private var spacingDecoration: GridSpacingDecoration? = null
    // true shows the category groups in a grid, false the store list of the selected category
    private var gridMode: Boolean = false
    // Set only in onCreateOptionsMenu, so it can still be null when setGridMode runs before the
    // menu exists.
    private var viewModeItem: MenuItem? = null
    // The order of this list is what the category dialog's indexes and categories[0] refer to.
    private val categories: MutableList<Category> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the view-mode toggle never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_main_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCategory.setOnClickListener { v: View? -> showCategoryDialog() }
        // In grid mode the button creates a category. In list mode it creates a store, preset with
        // the selected category id unless that id is 0 or 1, or no category is selected.
        floatAction.setOnClickListener { v: View? ->
            if (gridMode) {
                ActivityLauncher.startCategoryEditor(context!!)
            } else {
                // categories 0 and 1 open the editor without a preset category
                ActivityLauncher.startStoreEditorWithData(
                    context!!,
                    if (arrayOf<Int?>(0, 1).contains(selectedCategory?.getId())) 0 else selectedCategory?.getId() ?: 0
                )
            }
        }
        // This button is hidden once the "professional" setting is true, see updateButtons.
        btnProfessional.setOnClickListener { v: View? ->
            val activityContext = context!!
            activityContext.startActivity(Intent(activityContext, ProfessionalActivity::class.java))
        }
        itemAdapter = StoreAdapter(context!!)
        groupAdapter = GroupAdapter(context!!)
        // Drag is allowed only between stores of the same category, so moving a category-3 store
        // onto a category-5 row is refused.
        AppHelper.enableDrag(
            recycler,
            itemAdapter,
            canItemMove = { from: Int, to: Int ->
                itemAdapter.list[from].getCategoryId() == itemAdapter.list[to].getCategoryId()
            }
        )
        // The ViewModel is scoped to this fragment, so it survives configuration changes while the
        // view and adapters are rebuilt.
        storeViewModel = ViewModelProviders.of(this).get(StoreListViewModel::class.java)
        if (storeViewModel != null) {
            // Each emission replaces the whole store list, and the empty layout shows only when
            // the list has no stores.
            storeViewModel!!.observeData(this, Observer { datas: List<Store> ->
                itemAdapter.clear()
                itemAdapter.addAll(datas, false)
                layoutEmpty.setVisibility(if (datas.isEmpty()) View.VISIBLE else View.GONE)
            })
        }
        if (storeViewModel != null) {
            storeViewModel!!.observeGroups(this, Observer { datas: List<CategoryStoreGroup> ->
                if (groupAdapter != null) {
                    groupAdapter!!.clear()
                    groupAdapter!!.addAll(datas, false)
                }
                // The empty layout is visible when the adapter is missing or holds no groups.
                layoutEmpty.setVisibility(
                    if (groupAdapter != null && !groupAdapter!!.list.isNullOrEmpty()) View.GONE else View.VISIBLE
                )
            })
        }
        if (storeViewModel != null) {
            // A positive optionId names a deleted store. The adapter is given a new Store carrying
            // that id, and the empty layout is rechecked afterwards.
            storeViewModel!!.observeStatus(this, Observer<OptionResult> {
                if (it.optionId > 0) {
                    itemAdapter.remove(Store(it.optionId))
                    layoutEmpty.setVisibility(if (itemAdapter.list.isEmpty()) View.VISIBLE else View.GONE)
                }
            })
        }
        if (storeViewModel != null) {
            // Each emission resets the selection to the first category, dropping an earlier pick,
            // and expects at least one category to be present.
            storeViewModel!!.observeCategories(this, Observer<List<Category>> {
                categories.clear()
                categories.addAll(it)
                selectCategory(categories[0])
                updateRecyclerLayout()
                syncCategoryState()
            })
        }
        if (storeViewModel != null) {
            // The observers are registered first, so the result of this load is caught and starts
            // the select, layout and load chain.
            storeViewModel!!.loadCategoryTabs()
        }
        updateButtons()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
        // Kept so setGridMode can sync the checked state and icon of this item.
        viewModeItem = menu.findItem(R.id.actionList)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        if (itemId == R.id.actionList) {
            // The new mode is the opposite of the current checked state, and setGridMode then
            // writes that state back to the item.
            setGridMode(!item.isChecked)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        updateButtons()
        // Reapplying the current mode re-syncs the menu and layout and reloads the data, so
        // changes made in the editors show on return.
        setGridMode(gridMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // With "professional" on, the button sits on the smaller size_40 margin and btnProfessional is
    // hidden. Otherwise the margin is size_60 and the button shows.
    private fun updateButtons() {
        val button = floatAction
        val params = button.getLayoutParams() as ViewGroup.MarginLayoutParams
        params.bottomMargin = if (AppSettings.getBoolean(
                "professional",
                false
            )
        ) resources.getDimensionPixelOffset(R.dimen.size_40) else resources.getDimensionPixelOffset(R.dimen.size_60)
        floatAction.setLayoutParams(params)
        btnProfessional.setVisibility(
            if (AppSettings.getBoolean(
                    "professional",
                    false
                )
            ) View.GONE else View.VISIBLE
        )
    }

    private fun updateMenuIcon(item: MenuItem?) {
        if (item != null) {
            // A checked item (grid mode) shows the list drawable, and an unchecked one shows the
            // grid drawable.
            item.setIcon(if (item.isChecked) R.drawable.draw_vector_list else R.drawable.draw_vector_grid)
        }
    }

    private fun setGridMode(enabled: Boolean) {
        gridMode = enabled
        // setChecked runs only when the item exists and differs from the requested mode.
        if (viewModeItem == null || viewModeItem!!.isChecked != enabled) {
            if (viewModeItem != null) {
                viewModeItem!!.setChecked(enabled)
            }
        }
        updateMenuIcon(viewModeItem)
        // In grid mode the app bar collapses and nested scrolling is turned off. In list mode both
        // are restored.
        appbarLayout.setExpanded(!enabled)
        recycler.setNestedScrollingEnabled(!enabled)
        // The layout must be rebuilt before syncCategoryState, so the data arriving from the load
        // lands in the adapter now attached.
        updateRecyclerLayout()
        syncCategoryState()
    }

    private fun updateRecyclerLayout() {
        // Both decorations are removed before the matching one is added back, so repeated calls
        // never stack duplicate spacing or headers.
        recycler.setAdapter(if (gridMode) groupAdapter else itemAdapter)
        if (stickyDecoration != null) {
            recycler.removeItemDecoration(stickyDecoration!!)
        }
        if (spacingDecoration != null) {
            recycler.removeItemDecoration(spacingDecoration!!)
        }
        if (gridMode) {
            // A new two-column manager is created on every call, while the spacing decoration from
            // the first call is reused.
            recycler.setLayoutManager(GridLayoutManager(context, 2))
            if (spacingDecoration == null) {
                spacingDecoration =
                    GridSpacingDecoration(context!!.getResources().getDimensionPixelOffset(R.dimen.size_5))
            }
            recycler.addItemDecoration(spacingDecoration!!)
        } else {
            recycler.setLayoutManager(LinearLayoutManagerWrapper(context))
            // headers only when all stores (category 0) are listed
            if (selectedCategory != null && selectedCategory!!.getId() == 0) {
                if (stickyDecoration == null) {
                    stickyDecoration = StickyHeaderDecoration(context, itemAdapter.list)
                }
                recycler.addItemDecoration(stickyDecoration!!)
            }
        }
    }

    // Grid mode loads all groups whatever category is selected. List mode loads only the stores of
    // the selected category id.
    private fun syncCategoryState() {
        if (selectedCategory != null) {
            if (gridMode) {
                if (storeViewModel != null) {
                    storeViewModel!!.loadGroups()
                }
            } else {
                if (storeViewModel != null) {
                    storeViewModel!!.loadById(selectedCategory!!.getId())
                }
            }
        }
    }

    private fun selectCategory(category: Category?) {
        selectedCategory = category
        // A null category sets null text on the label.
        textCategory.setText(selectedCategory?.getName())
    }

    private fun showCategoryDialog() {
        // The names follow the order of categories, so the chosen index maps straight back to a
        // Category.
        val items = Array<String>(categories.size) { categories[it].name }
        // indexOf gives -1 when the current selection is not in the list, and then no item starts
        // checked.
        MessageDialog.Builder(context!!)
            .setTitle(R.string.dialog_category_choose)
            .setSingleChoiceItems(
                items,
                categories.indexOf(selectedCategory),
                { dialog: DialogInterface, which: Int ->
                    selectCategory(categories.get(which))
                    // The layout follows the category, so list headers show only for all stores.
                    updateRecyclerLayout()
                    // Loads the stores or groups for the new category after the layout has been
                    // switched.
                    syncCategoryState()
                    dialog.dismiss()
                }
            )
            .create()
            .show()
    }

    inner class StoreAdapter(context: Context) :
        ItemDragAdapter<Store>(context) {
        override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Store> {
            return StoreViewHolder(createView(R.layout.item_store, parent))
        }

        /**
         * The sort values are swapped while both stores are still at their old positions. Both are
         * saved through the StoreListViewModel companion, and only then does super move the rows.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            SortSwapper.swapSort(
                list[fromPosition] as ISortable,
                list[toPosition] as ISortable
            )
            // The save goes through the StoreListViewModel class itself, but runs only when this
            // fragment's ViewModel exists.
            if (storeViewModel != null) {
                StoreListViewModel.saveStoreSorts(
                    list[fromPosition],
                    list[toPosition]
                )
            }
            super.onItemMove(fromPosition, toPosition)
        }

        inner class StoreViewHolder(itemView: View) : BaseViewHolder<Store>(itemView) {
            private val nameView: TextView

            init {
                this.nameView = itemView.findViewById<TextView>(R.id.textName)!!
                // Tapping the row and tapping btnRead both open the same store screen by id.
                itemView.setOnClickListener { v: View? ->
                    ActivityLauncher.startStoreById(context, itemObject.id)
                }
                itemView.findViewById<View>(R.id.btnRead)!!.setOnClickListener { v: View? ->
                    ActivityLauncher.startStoreById(context, itemObject.id)
                }
                // Drag is turned on when a finger goes down on the handle and off on any other
                // action. Returning false lets the touch carry on to the row.
                itemView.findViewById<View>(R.id.btnSort)!!.setOnTouchListener { v: View?, event: MotionEvent ->
                    setDragEnabled(event.getAction() == MotionEvent.ACTION_DOWN)
                    false
                }
                // Edit opens the store editor. Delete asks the ViewModel to delete the store, and
                // the row is removed later when the observeStatus result arrives.
                itemView.findViewById<View>(R.id.btnMore)!!.setOnClickListener { v: View? ->
                    val dialog = BottomMenuDialog(context)
                    dialog.setContentView(R.layout.dialog_store_option)
                    dialog.setViewClickListener(
                            R.id.btnEdit,
                            View.OnClickListener { v: View? ->
                                ActivityLauncher.startStoreEditorById(
                                    context,
                                    itemObject.id
                                )
                            })
                        .setViewClickListener(
                            R.id.btnDelete,
                            View.OnClickListener { v: View? ->
                                if (storeViewModel != null) {
                                    storeViewModel?.deleteStore(itemObject.id)
                                }
                            })
                        .show()
                }
            }

            override fun bindData(position: Int, data: Store?) {
                nameView.setText(data?.name)
            }
        }
    }

    inner class GroupAdapter(context: Context) :
        AdapterPlus<CategoryStoreGroup>(context) {
        override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<CategoryStoreGroup> {
            return GroupViewHolder(createView(R.layout.item_store_group, parent))
        }

        inner class GroupViewHolder(itemView: View) : BaseViewHolder<CategoryStoreGroup>(itemView) {
            private val nameView: TextView = itemView.findViewById<TextView>(R.id.textName)!!
            private val countView: TextView = itemView.findViewById<TextView>(R.id.textCount)!!
            private val iconView: ImageView = itemView.findViewById<ImageView>(R.id.icon)!!

            init {
                itemView.findViewById<View>(R.id.btnMore)!!.setOnClickListener { v: View? ->
                    val dialog = BottomMenuDialog(context)
                    dialog.setContentView(R.layout.dialog_store_group_option)
                    // Edit is hidden for the group with id 1, and Delete is hidden for global
                    // groups.
                    dialog.setViewVisibility(
                            R.id.btnEdit,
                            if (itemObject.getId() == 1) View.GONE else View.VISIBLE
                        )
                        .setViewVisibility(
                            R.id.btnDelete,
                            if (itemObject.isGlobal) View.GONE else View.VISIBLE
                        )
                        .setViewClickListener(
                            R.id.btnCreate,
                            View.OnClickListener { v: View? ->
                                ActivityLauncher.startStoreEditorWithData(
                                    context,
                                    itemObject.id
                                )
                            })
                        .setViewClickListener(
                            R.id.btnEdit,
                            View.OnClickListener { v: View? ->
                                ActivityLauncher.startCategoryEditorById(
                                    context,
                                    itemObject.id
                                )
                            })
                        .setViewClickListener(
                            R.id.btnDelete,
                            View.OnClickListener { v: View? -> })
                        .show()
                }
                // Selects the category whose id matches the group and switches to list mode. If
                // none matches, the old selection stays but the mode still changes.
                itemView.setOnClickListener { v: View? ->
                    for (category in categories) {
                        if (category.getId() == itemObject.id) {
                            selectCategory(category)
                            break
                        }
                    }
                    setGridMode(false)
                }
            }

            override fun bindData(position: Int, data: CategoryStoreGroup?) {
                nameView.setText(data?.getName())
                // The count is formatted by a string resource, and a null group passes a null
                // count into it.
                countView.setText(context.getString(R.string.store_category_group_item_count, data?.getCount()))
                // The icon is tinted with the group's color, or with the default category color
                // when there is no group.
                iconView.setColorFilter(if (data != null) data.getColor() else FieldRegistry.getDefaultCategoryColor())
            }
        }
    }

    companion object {
    }
}
