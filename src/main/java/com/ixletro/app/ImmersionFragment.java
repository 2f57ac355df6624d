/*
 * Fragment that forwards onResume, onDestroy and configuration changes to its
 * ImmersionDelegateHolder, each after the superclass call; with no holder set, only the superclass
 * work runs.
 */
package com.ixletro.app;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

public final class ImmersionFragment extends Fragment {

    ImmersionDelegateHolder immersion;

    @Override
    public final void onResume() {
        super.onResume();
        if (immersion != null) {
            immersion.onResume();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (immersion != null) {
            // Released on destroy so the delegate's listeners and registry entries don't outlive
            // the fragment.
            immersion.release();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (immersion != null) {
            immersion.onConfigurationChanged();
        }
    }
}
