/*
 * Receives picked image paths posted on the RxBus "_image" tag and hands them, as a list, to the
 * listener on the main thread. The constructor registers the instance. onPicker unregisters it
 * after the first event it gets, so each instance handles at most one result.
 */
package com.ixletro.app.password.utils.image;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.Arrays;
import java.util.List;

public final class ImagePicker
{

    public Context           context;
    public int               mode     = 0;
    public int               shape    = 1;
    public float             scale    = 0;
    public int               maxCount;
    public PickerListener    listener;

    public ImagePicker(Context context)
    {
        this.context = context;
        // The instance now receives "_image" posts until onPicker runs. It has to be constructed
        // before the picking activity posts, or the result is missed.
        RxBus.get().register(this);
    }

    @Subscribe(tags = @Tag("_image"), thread = EventThread.MAIN_THREAD)
    public final void onPicker(String[] paths)
    {
        // Null or empty results are dropped without notifying the listener
        if (paths != null && paths.length != 0)
        {
            if (listener != null)
            {
                listener.onImagesPicked(Arrays.asList(paths));
            }
        }

        // Unregistering also happens for null or empty results, so a cancelled pick still ends the
        // subscription and later posts are not delivered here.
        RxBus.get().unregister(this);
    }

    public static interface PickerListener
    {

        void onImagesPicked(List<String> paths);

    }

    /**
     * Ignores every result. It can be used where a PickerListener must be supplied but nothing
     * should happen.
     */
    public static class EmptyPickerListener implements PickerListener
    {
        @Override
        public void onImagesPicked(List<String> paths) {

        }
    }
}
