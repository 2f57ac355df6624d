package com.ixletro.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The image browser's picker: where picked photos come from, who gets their paths, and the grid
 * of photos it shows.
 */
public final class ImagePicker {

    public enum Source {
        Album
    }

    public interface ResultListener {
        void onResult(Source source, ArrayList<String> paths);
    }

    public ResultListener resultListener;

    public static final class PhotoGrid {
        final ImagePicker picker;
        final List<ImageItem> photos = new ArrayList<>();

        PhotoGrid(ImagePicker picker) {
            this.picker = picker;
        }

        /**
         * The photo grid's preview of one photo, whose buttons DismissOnClickListener and
         * SelectOnClickListener handle.
         */
        static final class Preview {
            final PhotoGrid grid;

            Preview(PhotoGrid grid) {
                this.grid = grid;
            }
        }
    }
}
