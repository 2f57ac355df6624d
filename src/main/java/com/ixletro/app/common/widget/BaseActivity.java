/*
 * Activity base that sets a toolbar as the action bar and manages child fragments grouped by
 * container view id (position) and index. switchChildFragment creates each child once through
 * onCreateChildFragment, caches it in childFragments, shows it and hides its siblings, then
 * records the choice in selectedPositions. onAttachFragment refills the cache from the tags
 * switchChildFragment writes when fragments are attached again. The children's visible flags are
 * set right after commit and again later by updateChildVisibility, and onDestroy drops both maps.
 */
package com.ixletro.app.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixletro.app.BaseFragment;
import com.ixletro.app.CommonUtils;
import com.ixletro.app.DeviceUtils;
import com.ixletro.app.ResourceIds;
import com.ixletro.app.password.R;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    /**
     * Maps a container view id to the fragments added to it, keyed by index.
     */
    private SparseArray<SparseArray<BaseFragment>> childFragments;
    private SparseIntArray selectedPositions;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (childFragments != null) {
            childFragments.clear();
            childFragments = null;
        }
        if (selectedPositions != null) {
            selectedPositions.clear();
            selectedPositions = null;
        }
    }

    public final BaseActivity getBaseActivity() {
        return this;
    }

    public final Context getContext() {
        return this;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The instanceof test means a toolbar id bound to another view type leaves toolbar unset
        // instead of failing the cast.
        if (findViewById(ResourceIds.IdRes.toolbar) instanceof Toolbar) {
            toolbar = findViewById(ResourceIds.IdRes.toolbar);
        }
        if (toolbar != null) {
            this.getDelegate().setSupportActionBar(toolbar);
            this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    private void onNavigationClick(View view) {
        this.finish();
    }

    public final void hideKeyboard() {
        if (DeviceUtils.isKeyboardActive(this) && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus() instanceof EditText) {
                DeviceUtils.hideKeyboard(this.getCurrentFocus());
            }
        }
    }

    protected void setToolbarTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
        if (this.getDelegate().getSupportActionBar() != null)
            this.getDelegate().getSupportActionBar().setTitle(title);
    }

    protected final void showChildFragment(BaseFragment childFragment) {
        FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
        txn.replace(R.id.contentPanel, childFragment);
        // commitNow applies the replace synchronously, so the fragment is attached before
        // markVisible runs.
        txn.commitNow();
        childFragment.markVisible();
    }

    protected final void switchChildFragment(int position, final int index) {
        if (childFragments == null) {
            childFragments = new SparseArray<>();
        }
        if (childFragments.get(position) == null) {
            childFragments.put(position, new SparseArray<>());
        }
        SparseArray<BaseFragment> fragments = childFragments.get(position);
        FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
        BaseFragment foundOrCreatedFragment = fragments.get(index);
        if (foundOrCreatedFragment == null) {
            foundOrCreatedFragment = onCreateChildFragment(position, index);
            if (foundOrCreatedFragment != null) {
                fragments.put(index, foundOrCreatedFragment);
                // The container id doubles as the tag prefix: container 5, index 1 gives 5:1
                // followed by the class name, which onAttachFragment splits back apart.
                txn.add(position, foundOrCreatedFragment, position + ":" + index + ":" + foundOrCreatedFragment.getClass().getName());
            } else {
                // onCreateChildFragment returns null unless a subclass overrides it, so the subclass
                // must supply every index it switches to.
                throw new NullPointerException("Child Fragment not be success created! index:" + index);
            }
        } else {
            txn.show(foundOrCreatedFragment);
        }
        // Every other cached sibling in this container is hidden, so only index stays shown.
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            if (key != index && fragments.get(key) != null) {
                txn.hide(fragments.get(key));
            }
        }
        try {
            // commit only schedules the transaction; if it throws, the trace is printed,
            // markVisible is skipped and the selection below is still recorded.
            txn.commit();
            foundOrCreatedFragment.markVisible();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedPositions == null) {
            selectedPositions = new SparseIntArray();
        }
        selectedPositions.put(position, index);
        // Runs updateChildVisibility later on the UI thread, after this call has returned.
        getWindow().getDecorView().post(() -> {
            updateChildVisibility(position, index);
        });
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (!(fragment instanceof BaseFragment)) {
            return;
        }
        // The fragment's tag is split like the one written by switchChildFragment. Entries whose first part
        // parses to 0 or less are ignored.
        if (fragment.getTag() != null) {
            // A tag such as 5:1:Name splits into 5, 1 and Name; a tag with no colon gives one part
            // and is skipped.
            String[] parts = fragment.getTag().split(":");
            if (parts.length > 1) {
                int position = CommonUtils.parseInt(parts[0]);
                if (position > 0) {
                    int index = CommonUtils.parseInt(parts[1]);
                    if (childFragments == null) {
                        childFragments = new SparseArray<>();
                    }
                    SparseArray<BaseFragment> fragments = childFragments.get(position);
                    if (childFragments.get(position) == null) {
                        fragments = new SparseArray<>();
                        childFragments.put(position, fragments);
                    }
                    // An entry already cached for this index is kept, so an attached fragment
                    // never replaces the one switchChildFragment stored.
                    if (fragments.get(index) == null) {
                        fragments.put(index, (BaseFragment) fragment);
                    }
                }
            }
        }
    }

    private void updateChildVisibility(int position, int index) {
        // Only cached children are touched: the selected index is marked visible and each other
        // entry gets visible set to false.
        SparseArray<BaseFragment> fragments = childFragments.get(position);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                if (fragments.get(key) != null) {
                    if (key == index) {
                        fragments.get(key).markVisible();
                    } else {
                        fragments.get(key).visible = false;
                    }
                }
            }
        }
    }

    /**
     * Called only when no cached fragment exists for the container id and index, so a subclass
     * must build one there.
     */
    protected BaseFragment onCreateChildFragment(int position, int index) {
        return null;
    }
}
