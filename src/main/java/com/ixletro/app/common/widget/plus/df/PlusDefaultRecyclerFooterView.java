/*
 * Recycler footer that maps StateListener callbacks onto its footer layout: onStart shows a
 * spinner with the loading text, onPause shows the error text, onDestroy shows only the image, and
 * onStop and onResume hide the layout. Load-more triggering from the parent is enabled only in
 * onStart and onPause. Every callback except onStop sets canLoadMore back to true, which reopens
 * the parent's one-shot onLoadMore gate.
 */
package com.ixletro.app.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.StateListener;
import com.ixletro.app.common.widget.plus.PlusRecyclerDecorationView;

public class PlusDefaultRecyclerFooterView extends PlusRecyclerDecorationView implements StateListener {

    private static final int loadingTextRes = ResourceIds.StringRes.plus_refresh_footer_loading;
    private static final int errorTextRes = ResourceIds.StringRes.plus_refresh_footer_error;
    private static final int noMoreTextRes = ResourceIds.StringRes.plus_refresh_footer_nomore;

    View progressView;
    TextView hintView;
    View imageView;
    View footerLayout;

    public PlusDefaultRecyclerFooterView(Context context) {
        this(context, null);
    }

    public PlusDefaultRecyclerFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultRecyclerFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout to this view, so the four lookups below find its children;
        // each id must exist in that layout.
        inflate(context, ResourceIds.LayoutRes.plus_recycler_footerview, this);
        footerLayout = findViewById(ResourceIds.IdRes.plus_footer_layout);
        progressView = findViewById(ResourceIds.IdRes.plus_footer_progress);
        hintView = findViewById(ResourceIds.IdRes.plus_footer_hint);
        imageView = findViewById(ResourceIds.IdRes.plus_footer_image);
    }

    private void showFooterLayout() {
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStart() {

        showFooterLayout();
        setLoadEnabled(true);
        imageView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(loadingTextRes);
        // Reset here so a later hide and show can call onLoadMore again.
        canLoadMore = true;
    }

    @Override
    public final void onStop() {

        // Unlike the other callbacks, this leaves canLoadMore as it was.
        setLoadEnabled(false);
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {

        setLoadEnabled(false);
        footerLayout.setVisibility(View.GONE);
        canLoadMore = true;
    }

    @Override
    public final void onPause() {

        showFooterLayout();
        setLoadEnabled(true);
        imageView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(errorTextRes);
        canLoadMore = true;
    }

    @Override
    public final void onDestroy() {

        showFooterLayout();
        setLoadEnabled(false);
        // Only the image stays visible in this state.
        imageView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        hintView.setText(noMoreTextRes);
        canLoadMore = true;
    }

}
