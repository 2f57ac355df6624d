package cn.ixletro.plus.emoji.image.broswer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages through photos one at a time; the current page is the photo shown.
 */
public class ImageBrowserView extends ViewPager {

    public ImageBrowserView(Context context) {
        super(context);
    }

    public ImageBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }
}
