/*
 * Pull indicator with a text line, an arrow and a progress bar, driven through the ItemStatus
 * calls. setProgress shows the arrow and switches text and rotation when the ratio crosses 1, and
 * reset swaps back to the progress bar with the refreshing text. arrowUp remembers the arrow's
 * direction, so each rotate animation plays only when the threshold is crossed, not on every
 * progress update. The four texts default to fixed Chinese strings and can be replaced through the
 * setters.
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

public class ClassicRefreshView extends FrameLayout implements ItemStatus {

    /**
     * True after the up-rotation has played; reset and the down-rotation clear it.
     */
    private boolean arrowUp = false;

    private TextView textView;
    private ImageView arrowView;
    private ProgressBar progressBar;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    private CharSequence completeStr = "加载完成";
    private CharSequence refreshingStr = "加载中...";
    private CharSequence pullStr = "上拉加载更多";
    private CharSequence releaseStr = "松开加载更多";

    public CharSequence getReleaseStr() {
        return releaseStr;
    }

    public void setReleaseStr(CharSequence content) {
        this.releaseStr = content;
    }

    public CharSequence getPullStr() {
        return pullStr;
    }

    public void setPullStr(CharSequence content) {
        this.pullStr = content;
    }

    public CharSequence getRefreshingStr() {
        return refreshingStr;
    }

    public void setRefreshingStr(CharSequence content) {
        this.refreshingStr = content;
    }

    public CharSequence getCompleteStr() {
        return completeStr;
    }

    public void setCompleteStr(CharSequence content) {
        this.completeStr = content;
    }

    public ClassicRefreshView(Context context) {
        this(context, null);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.plus_rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.plus_rotate_down);

        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView gives it default parameters; the lookups below need these ids in that layout.
        addView(LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.plus_layout_classic_refresh, null));
        textView = findViewById(ResourceIds.IdRes.tvRefresh);
        arrowView = findViewById(ResourceIds.IdRes.ivArrow);
        progressBar = findViewById(ResourceIds.IdRes.progressbar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
        // Below 1 means not pulled far enough. Example: 0.6 shows pullStr, 1.2 shows releaseStr
        // and plays the up-rotation once, and falling back to 0.8 plays the down-rotation.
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
                // clearAnimation stops any rotation still running before the new one starts.
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnim);
                arrowUp = true;
            }
        }
    }

    @Override
    public void setIsHeaderOrFooter(boolean header) {
        if (!header) {
            // A footer turns the arrow 180 degrees so it points the other way; true leaves the
            // current rotation untouched.
            arrowView.setRotation(180);
        }
    }
}
