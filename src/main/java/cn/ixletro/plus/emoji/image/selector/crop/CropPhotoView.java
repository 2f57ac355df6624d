package cn.ixletro.plus.emoji.image.selector.crop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixletro.app.CropViewAttacher;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The cropper's photo: a PhotoView whose zoom and drag are run by a CropViewAttacher, which keeps
 * the photo over the crop frame. PhotoView's own attacher is cleaned up each time it is made.
 */
public class CropPhotoView extends PhotoView {
    public CropViewAttacher attacher;

    public CropPhotoView(Context context) {
        this(context, null);
    }

    public CropPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void init() {
        super.init();
        ((PhotoViewAttacher) getIPhotoViewImplementation()).cleanup();
        if (attacher == null) {
            attacher = new CropViewAttacher(this);
        } else {
            setOnTouchListener(attacher);
            attacher.update();
        }
    }

    @Override
    public void setMinimumScale(float minimumScale) {
        attacher.setMinimumScale(minimumScale);
    }

    @Override
    public void setMediumScale(float mediumScale) {
        attacher.setMediumScale(mediumScale);
    }

    @Override
    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    @Override
    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }
}
