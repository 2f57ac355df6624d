/*
 * Shows every category as a card in a reorderable list, and each card lists its fields in a nested
 * list. onCreate inflates and binds the views. onReady, which ParentActivity runs afterwards, sets
 * up the list, drag support and the view model, then asks for the categories. A loaded list
 * replaces the adapter contents, and a delete status removes one card. Dragging a card swaps and
 * saves the sort values of the two cards, and the list reloads on every restart. Adding a category
 * is capped for users without the professional option.
 */
package com.ixletro.app.password.ui.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixletro.app.ActivityLauncher;
import com.ixletro.app.AppHelper;
import com.ixletro.app.AppSettings;
import com.ixletro.app.BaseViewHolder;
import com.ixletro.app.CategoryListViewModel;
import com.ixletro.app.OptionResult;
import com.ixletro.app.SortSwapper;
import com.ixletro.app.SpacingItemDecoration;
import androidx.lifecycle.ViewModelProviders;
import com.ixletro.app.common.widget.recyclerview.LinearLayoutManagerWrapper;
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus;
import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.ParentActivity;
import com.ixletro.app.password.widget.dialog.BottomMenuDialog;
import com.ixletro.app.password.widget.recycler.drag.ItemDragAdapter;
import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;

import java.util.List;

public class CategoryListActivity extends ParentActivity {



    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.floatAction)
    FloatingActionButton mFloatActionButton;

    ItemAdapter adapter;



    CategoryListViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        // Views must be bound here, before the posted onReady uses mRecycler and
        // mFloatActionButton.
        ButterKnife.bind(this);

    }

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(this));
        mRecycler.addItemDecoration(new SpacingItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.size_10),
                getResources().getDimensionPixelOffset(R.dimen.size_10),
                getResources().getDimensionPixelOffset(R.dimen.size_20)));
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setAdapter(this.adapter = new ItemAdapter(this));
        // ItemHolder's sort handle toggles this adapter's dragEnabled flag, which decides when a
        // card may be dragged.
        AppHelper.INSTANCE.enableDrag(mRecycler, adapter, true);
        mFloatActionButton.setOnClickListener(this::onAddClicked);
        viewModel = ViewModelProviders.of(this).get(CategoryListViewModel.class);
        // Both observers are registered before the first load so that its result reaches
        // showCategories.
        viewModel.observeData(this, this::showCategories);
        viewModel.observeStatus(this, this::onCategoryDeleted);
        viewModel.loadCategories();
    }

    private void onAddClicked(View view) {
        // Without the professional option only a limited number of custom categories is allowed
        if (!AppSettings.INSTANCE.getBoolean("professional", false)) {
            // Only non-global categories count toward the limit. With 5 custom categories the
            // count reaches 5 and the message appears instead of the editor; with 4, the editor
            // opens.
            int maxCount = 5;
            int count = 0;
            for (Category category : this.adapter.items) {
                if (!category.isGlobal())
                    count++;
            }
            if (count >= maxCount) {
                showText(getString(R.string.professional_rules_category_custom, maxCount));
                return;
            }
        }
        ActivityLauncher.ActivityLauncherCompanion.startCategoryEditor(this);
    }

    private void showCategories(List<Category> categories) {
        // The list from the view model replaces what the adapter holds instead of merging with it.
        adapter.clear();
        adapter.addAll(categories, false);
    }

    private void onCategoryDeleted(OptionResult optRes) {
        // The status carries the id of the deleted category; a non-positive id removes nothing.
        if (optRes.optionId > 0) {
            // Builds a Category holding only the deleted id and asks the adapter to remove the
            // matching entry, without reloading the whole list.
            adapter.remove(new Category(optRes.optionId));
        }

    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads so that categories added or edited in the editor screen appear when the user
        // returns.
        viewModel.loadCategories();
    }

    /**
     * Drag-enabled adapter of category cards, in which moving a card also stores the new order.
     */
    final class ItemAdapter extends ItemDragAdapter<Category> {

        ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public final void onItemMove(int fromPosition, int toPosition) {
            // Both items are read at their old positions before super.onItemMove reorders the
            // list. For example, dragging position 3 onto 2 swaps the sort values of those two
            // categories, saves them, and then moves the rows.
            Category from = items.get(fromPosition);
            Category to = items.get(toPosition);
            SortSwapper.swapSort(from, to);
            CategoryListViewModel.saveCategorySorts(from, to);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public final BaseViewHolder<Category> createHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(createView(R.layout.item_category_editable, parent));
        }

        /**
         * Holder for one category card. Its FieldAdapter is created once in the constructor and
         * refilled on every bind.
         */
        class ItemHolder extends DragViewHolder<Category> {

            @BindView(R.id.layoutTop)
            View mLayoutTop;
            @BindView(R.id.textName)
            TextView mTextName;
            @BindView(R.id.recyclerField)
            RecyclerView mRecyclerField;
            @BindView(R.id.btnSort)
            View mBtnSort;
            FieldAdapter fieldAdapter;
            @BindView(R.id.icon)
            ImageView mIcon;


            @SuppressLint("ClickableViewAccessibility")
            ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                mRecyclerField.setLayoutManager(new LinearLayoutManagerWrapper(context));
                mRecyclerField.setNestedScrollingEnabled(false);
                mRecyclerField.setAdapter(fieldAdapter = new FieldAdapter(context));
                mBtnSort.setOnTouchListener(this::onSortTouch);
            }

            @Override
            public final void bindData(int position, Category data) {
                mTextName.setText(data.getName());
                // Holders are reused for other categories, so the field list is emptied before the
                // new fields are added.
                fieldAdapter.clear();
                fieldAdapter.addAll(data.getFieldList(), false);
                mIcon.setColorFilter(data.getColor());
            }

            // Dragging is only enabled while the sort handle is pressed
            @SuppressLint("ClickableViewAccessibility")
            private boolean onSortTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN sets the flag to true; every other action on the handle sets it
                // back to false. Returning false leaves the touch event to the other handlers.
                ItemAdapter.this.dragEnabled = event.getAction() == MotionEvent.ACTION_DOWN;
                return false;
            }

            @OnClick(R.id.btnMore)
            public void onViewClicked(View view) {
                if (view.getId() == R.id.btnMore) {
                    BottomMenuDialog dialog = new BottomMenuDialog(context);
                    dialog.setContentView(R.layout.dialog_store_group_option);
                    // Global categories get the menu without the delete entry, so only custom
                    // categories can be deleted from here.
                    dialog.setViewVisibility(R.id.btnDelete, data.isGlobal() ? View.GONE : View.VISIBLE)
                            .setViewClickListener(R.id.btnEdit, this::onEditClicked)
                            .setViewClickListener(R.id.btnDelete, this::onDeleteClicked)
                            .show();
                }
            }

            private void onEditClicked(View view) {
                ActivityLauncher.ActivityLauncherCompanion.startCategoryEditorById(context, data.getId());
            }

            private void onDeleteClicked(View view) {
                // The list is not changed here. The card disappears when the view model reports
                // the deleted id to onCategoryDeleted.
                viewModel.deleteCategory(data.getId());
            }



            /**
             * Display-only adapter for the fields of one category card.
             */
            final class FieldAdapter extends AdapterPlus<Field> {

                FieldAdapter(Context context) {
                    super(context);
                }

                @Override
                public final BaseViewHolder<Field> createHolder(ViewGroup parent, int viewType) {
                    return new FieldHolder(createView(R.layout.item_category_field_list, parent));
                }

                class FieldHolder extends BaseViewHolder<Field> {
                    @BindView(R.id.imageType)
                    ImageView mImageType;
                    @BindView(R.id.textName)
                    TextView mTextName;

                    @Override
                    public final void bindData(int position, Field data) {
                        mTextName.setText(data.getName());
                        // The icon resource is chosen from the field's type.
                        mImageType.setImageResource(AppHelper.INSTANCE.getTypeIcon(data.getType()));
                    }

                    FieldHolder(View itemView) {
                        super(itemView);
                        ButterKnife.bind(this, itemView);

                    }
                }


            }
        }
    }


}
