package com.ixletro.app;

/**
 * The photo grid's preview of one photo, whose buttons DismissOnClickListener and
 * SelectOnClickListener handle.
 */
final class ImagePicker$PhotoGrid$2 {
    final ImagePicker.PhotoGrid this$1;

    ImagePicker$PhotoGrid$2(ImagePicker.PhotoGrid grid) {
        this$1 = grid;
    }
}
