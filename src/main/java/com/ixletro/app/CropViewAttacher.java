/*
 * The constructor makes this object the view's touch listener. onTouch feeds the pinch detector,
 * and passes events to the drag and double-tap detector only while no pinch is running. Each
 * gesture post-multiplies one shared matrix; update then maps the image's rectangle through it,
 * shifts it back over the bounds and hands the matrix to the view. The scale is read from the
 * matrix's x scale, which assumes equal x and y scaling, and every change made here keeps them
 * equal.
 */
package com.ixletro.app;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and drag for the cropper's photo. Unlike PhotoViewAttacher, a scale is relative to the
 * image's own size, and the image is kept over the bounds that imageBoundsProvider gives (the
 * crop frame), or over the view when there is none.
 */
public class CropViewAttacher implements View.OnTouchListener {

    /**
     * Asked for on every update, so the bounds may change between gestures.
     */
    public interface ImageBoundsProvider {
        Rect getImageBounds();
    }

    public ImageBoundsProvider imageBoundsProvider;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch space that getScale reuses to read the matrix.
     */
    private final float[] values = new float[9];
    private final GestureDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;

    private float minimumScale = 1f;
    private float mediumScale = 2f;
    private float maximumScale = 3f;

    public CropViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        dragDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the last position minus the new one, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                update();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // A double tap steps up through the scale levels and wraps: with the defaults, 1
                // goes to 2, 2.5 goes to 3, and 3 goes back to 1.
                float target = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : minimumScale;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                update();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the new scale to the limits: at 2.8, a pinch factor of 1.2 would give
                // 3.36, so it stops at 3 and the matrix is scaled by 3/2.8.
                float target = Math.max(minimumScale, Math.min(maximumScale, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
    }

    /**
     * Changing a limit does not rescale the image; the new limit applies from the next gesture.
     */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Shows the image at this scale, centred in the view.
     */
    public void setScale(float scale) {
        Drawable drawable = imageView.getDrawable();
        // Replaces the whole matrix, so any earlier translation is dropped. For example, a
        // 2000-pixel-wide image at scale 0.5 in a 1080-wide view is 1000 wide and is moved right
        // by 40.
        matrix.setScale(scale, scale);
        if (drawable != null) {
            matrix.postTranslate((imageView.getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                    (imageView.getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        }
        update();
    }

    /**
     * Moves the image back over the bounds where it has left them, and shows it.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(image);
            Rect bounds = imageBoundsProvider != null ? imageBoundsProvider.getImageBounds()
                    : new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
            matrix.postTranslate(offset(image.left, image.right, bounds.left, bounds.right),
                    offset(image.top, image.bottom, bounds.top, bounds.bottom));
        }
        imageView.setImageMatrix(matrix);
    }

    // An image larger than the bounds must cover them; a smaller one is centred on them.
    private static float offset(float start, float end, float boundsStart, float boundsEnd) {
        // With bounds 0..1080, an image at 100..900 is narrower, so it moves by (0+1080-100-900)/2
        // = 40 and sits centred. A wider image at 200..1450 moves left by 200 to meet the left
        // edge. An image that already covers the bounds is not moved.
        if (end - start < boundsEnd - boundsStart) {
            return (boundsStart + boundsEnd - start - end) / 2;
        }
        if (start > boundsStart) {
            return boundsStart - start;
        }
        return end < boundsEnd ? boundsEnd - end : 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
