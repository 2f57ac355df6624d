/*
 * Default pull-to-refresh header with the same arrow, spinner and text behavior as
 * ClassicRefreshView, but with its four texts read from string resources. It is package-private
 * and created by PlusDefaultFrameLayout's canRefresh. setProgress flips the text and arrow when
 * the pull ratio reaches 1, reset shows the spinner with the refreshing text, and arrowUp keeps
 * each rotation from replaying on repeated progress updates.
 */
package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixletro.app.ItemStatus;
import com.ixletro.app.ResourceIds;

class PlusDefaultHeaderView extends FrameLayout implements ItemStatus {
    private TextView textView;

    private ImageView arrowView;

    private ProgressBar progressBar;

    /**
     * Tracks which rotation played last; only a change of side starts a new animation.
     */
    private boolean arrowUp = false;

    private Animation rotateUpAnim;

    private Animation rotateDownAnim;

    /**
     * These literals are replaced by resource strings at the end of the constructor, so they are
     * never displayed.
     */
    private CharSequence completeStr = "COMPLETE";

    private CharSequence refreshingStr = "REFRESHING";

    private CharSequence pullStr = "PULL TO REFRESH";

    private CharSequence releaseStr = "RELEASE TO REFRESH";

    public PlusDefaultHeaderView(Context context) {
        this(context, null);
    }

    public PlusDefaultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.plus_rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.plus_rotate_down);
        // The inflated layout must contain the three ids looked up next; its root gets default
        // FrameLayout parameters because it was inflated without a parent.
        addView(LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.plus_layout_classic_refresh, null));
        textView = findViewById(ResourceIds.IdRes.tvRefresh);
        arrowView = findViewById(ResourceIds.IdRes.ivArrow);
        progressBar = findViewById(ResourceIds.IdRes.progressbar);

        refreshingStr = getResources().getString(ResourceIds.StringRes.cube_ptr_refreshing);
        releaseStr = getResources().getString(ResourceIds.StringRes.cube_ptr_release_to_refresh);
        completeStr = getResources().getString(ResourceIds.StringRes.cube_ptr_refresh_complete);
        pullStr = getResources().getString(ResourceIds.StringRes.cube_ptr_pull_down);
    }

    @Override
    public final void reset() {
        arrowUp = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(refreshingStr);
    }

    @Override
    public final void setProgress(float current) {
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Example: 0.5 shows pullStr; 1.0 counts as released, shows releaseStr and starts the
        // up-rotation if the arrow was down.
        if (current < 1) {
            if (arrowUp) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDownAnim);
                arrowUp = false;
            }
            textView.setText(pullStr);

        } else {
            textView.setText(releaseStr);
            if (!arrowUp) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnim);
                arrowUp = true;
            }
        }
    }

    @Override
    public void setIsHeaderOrFooter(boolean header) {
        if (!header) {
            // Only a footer turns the arrow; a header keeps the rotation from the layout.
            arrowView.setRotation(180);
        }
    }
}
