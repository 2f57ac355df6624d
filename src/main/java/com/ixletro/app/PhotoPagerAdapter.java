/*
 * Base pager adapter that shows a list of items as zoomable PhotoView pages, leaving how an item
 * becomes an image to the subclass's bindPhoto. instantiateItem creates a page, applies the
 * optional scale type, routes taps and long presses to listeners stored on the adapter, and posts
 * the binding of the item. Each page's view is also its key object, which isViewFromObject and
 * destroyItem rely on.
 */
package com.ixletro.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public abstract class PhotoPagerAdapter<T> extends PagerAdapter {
    protected List<T> items;
    protected Context context;
    protected OnViewTapListener tapListener;
    protected ImageView.ScaleType scaleType;

    public PhotoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Subclasses load item t into view; this runs from a posted runnable, after the view is
     * already attached to the container.
     */
    abstract public void bindPhoto(T t, PhotoView view);

    @Override
    public final int getCount() {
        return items.size();
    }

    public final List<T> getItems() {
        return items;
    }

    public final void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public final ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    public final void setOnViewTapListener(OnViewTapListener viewTapListener) {
        this.tapListener = viewTapListener;
    }

    /**
     * The listener is read at tap time, so setting it after pages exist still affects those pages.
     */
    private void dispatchViewTap(View view, float x, float y) {
        if (tapListener != null) {
            tapListener.onViewTap(view, x, y);
        }
    }

    private void loadPhotoAt(int position, PhotoView photoView) {
        T item = items.get(position);
        bindPhoto(item, photoView);
    }

    /**
     * Read on each long press, so it can be replaced at any time; while null, long presses report
     * unhandled.
     */
    public View.OnLongClickListener onLongClickListener;

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so bindPhoto runs
     * again after the items change.
     */
    @Override
    public final int getItemPosition(Object object) {
        // never report a stable position for an item
        return POSITION_NONE;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        if (scaleType != null)
            photoView.setScaleType(scaleType);
        photoView.setOnViewTapListener((view, x, y) -> dispatchViewTap(view, x, y));
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                return onLongClickListener != null && onLongClickListener.onLongClick(v);
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bind the item on a later pass of the UI loop
        photoView.post(() -> loadPhotoAt(position, photoView));
        return photoView;
    }
}
