/*
 * Material bottom sheet dialog that takes the sheet's BottomSheetBehavior when content is set and
 * holds the sheet expanded. While dragLocked is false, each drag start is answered by setting the
 * state back to expanded. onStart sets the peek height to the content's measured height, and show
 * expands first, so setContentView must run before show for either to apply.
 */
package com.ixletro.app.common.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    private View contentView;
    private boolean dragLocked = false;
    private BottomSheetBehavior behavior;

    public BottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(View.inflate(getContext(), layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
        // The content's parent is the sheet view holding the behavior, so super.setContentView
        // must have attached it first.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING && !dragLocked) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public final void resetDragLock() {
        dragLocked = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == contentView) {
            return;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());

        // Measuring with 0, 0 (unspecified) gives the content's natural height for the peek
        // height.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());

    }

    @Override
    public void show() {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
