package com.ixletro.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

/**
 * Shows an image entry's picture: a Bitmap as it is, or the image file at a path.
 */
object ImageViewLoader {
    fun load(imageView: ImageView, bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }

    fun load(imageView: ImageView, path: String) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path))
    }
}
