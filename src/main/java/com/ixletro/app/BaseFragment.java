/*
 * Base fragment that makes its whole root view clickable and sends each click to a handler that
 * logs an empty message through Log2. It also tracks visibility through markVisible.
 */
package com.ixletro.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    private boolean initialized = false;

    public boolean visible = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            clickBound = true;
            view.setOnClickListener(v -> {
                onViewClicked(v);
            });
        }
    }

    private static void onViewClicked(View v) {
        Log2.log("");
    }

    private boolean clickBound;

    /**
     * Sets visible on every call, but flips initialized only on the first call. Neither flag is
     * ever cleared here.
     */
    public final void markVisible() {
        visible = true;
        if (!initialized) {
            initialized = true;
        }
    }
}
