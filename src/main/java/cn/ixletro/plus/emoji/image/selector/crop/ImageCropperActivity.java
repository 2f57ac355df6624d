/*
 * Lets the user crop an image file and saves the cropped region as a new JPEG. onCreate reads the
 * source path and crop settings from the intent, then posts loadImageTask, which decodes a
 * downsampled, EXIF-rotated bitmap and zooms it so its shorter side fills the overlay. On save,
 * saveCroppedImage draws the view into a bitmap and cuts out the frame given by the shared static
 * Edge values, which Bounds also hands to the view's attacher. The new file's path goes back
 * through the activity result and a broadcast.
 */
package cn.ixletro.plus.emoji.image.selector.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixletro.app.CropViewAttacher;
import com.ixletro.app.Edge;
import com.ixletro.app.KeyboardUtils;
import com.ixletro.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCropperActivity extends Activity {
	/**
	 * Set once in onCreate as the source directory plus current milliseconds, e.g. "/a/b/123.jpg";
	 * onNewIntent does not change it.
	 */
	String outputPath;

	CropPhotoView photoView;
	CropOverlayView overlayView;

	private String imagePath;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	/**
	 * Minimum zoom; medium and maximum zoom are twice and three times this value.
	 */
	private float baseScale = 1.0f;

	/**
	 * Posted to the view's queue rather than run directly, so it runs on the UI thread after
	 * onCreate returns.
	 */
	Runnable loadImageTask = new Runnable() {
		@Override
		public final void run() {
			Bitmap bitmap = decodeSampledBitmap(imagePath);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);

			int h = drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();

			float dw = overlayView.getOverlayWidth();
			float dh = overlayView.getOverlayHeight();

			// fit the shorter side of the image to the overlay
			if (h <= w) {
				// Example: an 800x600 image in a 500-pixel-high overlay gives 501/600 ≈ 0.835, so
				// the image height covers one pixel more than the overlay.
				baseScale = (dh + 1) / h;
			} else if (w < h) {
				baseScale = (dw + 1) / w;
			}

			photoView.setMaximumScale(baseScale * 3);
			photoView.setMediumScale(baseScale * 2);
			photoView.setMinimumScale(baseScale);
			photoView.setImageDrawable(drawable);
			photoView.setScale(baseScale);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_cropper_activity_main);

		// The extra must be present, otherwise new File(null) throws NullPointerException.
		imagePath = getIntent().getStringExtra("EXTRA_IMAGE_PATH");
		String directory = new File(imagePath).getParent();
		long current = System.currentTimeMillis();
		outputPath = String.format("%s/%s.jpg", directory, current);

		findViewById(R.id.image_cropper_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				if (saveCroppedImage()) {
					Intent intent = new Intent();
					intent.putExtra("EXTRA_IMAGE_PATH", outputPath);
					setResult(RESULT_OK, intent);

					intent.setAction("ACTION_IMAGE_CROPPER");
					sendBroadcast(intent);
				} else {
					setResult(RESULT_CANCELED);
				}

				// Finishes on both success and failure.
				finish();
			}
		});

		findViewById(R.id.image_cropper_discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				cancel();
			}
		});

		photoView = findViewById(R.id.image_cropper_image);
		overlayView = findViewById(R.id.image_cropper_overlay);

		// Defaults are shape 1 and a width-to-height ratio of 1.
		overlayView.setOverlayShape(getIntent().getIntExtra("EXTRA_IMAGE_CROP_SHAPE", 1));
		overlayView.setCropWHScale(getIntent().getFloatExtra("EXTRA_IMAGE_CROP_SCALE", 1f));

		photoView.attacher.imageBoundsProvider = new Bounds();
		photoView.postDelayed(loadImageTask, 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		imagePath = intent.getStringExtra("EXTRA_IMAGE_PATH");
		photoView.postDelayed(loadImageTask, 1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		cancel();
	}

	final void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	final boolean saveCroppedImage() {
		// Captures the view exactly as drawn, at view resolution; RGB_565 has no alpha channel.
		Bitmap bitmap = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		photoView.draw(canvas);

		Rect bounds = KeyboardUtils.getImageBounds(bitmap, photoView);
		// Scale factors convert bounds coordinates to bitmap pixels. Example: bitmap width 1080,
		// bounds width 540, Edge.LEFT 100, bounds.left 50 gives x = (100-50)*2 = 100.
		float scaleW = (float) bitmap.getWidth() / bounds.width();
		float scaleH = (float) bitmap.getHeight() / bounds.height();
		// The rectangle must lie inside the bitmap, or createBitmap throws
		// IllegalArgumentException outside the try block.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (int) ((Edge.LEFT.value - bounds.left) * scaleW), (int) ((Edge.TOP.value - bounds.top) * scaleH), (int) (Edge.getWidth() * scaleW), (int) (Edge.getHeight() * scaleH));

		try {
			OutputStream out = new FileOutputStream(outputPath);
			cropped.compress(compressFormat, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Converts the current float crop edges to an integer Rect, truncating fractions.
	 */
	class Bounds implements CropViewAttacher.ImageBoundsProvider {
		@Override
		public final Rect getImageBounds() {
			return new Rect((int) Edge.LEFT.value, (int) Edge.TOP.value, (int) Edge.RIGHT.value, (int) Edge.BOTTOM.value);
		}
	}

	/**
	 * Two passes: the first reads only dimensions, the second decodes with a sample size.
	 */
	static Bitmap decodeSampledBitmap(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		int maxSize = 1024;
		int scaleFactor;
		if (options.outHeight > maxSize || options.outWidth > maxSize) {
			double maxImageSize = Math.max(options.outHeight, options.outWidth);
			double scale = maxSize / maxImageSize;
			// Picks the power of two nearest, on a log scale, to size/1024. For 4000 px,
			// log2(3.9)=1.97 rounds to 2, giving factor 4. For 1400 px, log2(1.37)=0.45 rounds to
			// 0, giving factor 1, so the result can exceed 1024.
			scaleFactor = (int) Math.pow(2, (int) Math.round(Math.log(scale) / Math.log(0.5)));
		} else {
			scaleFactor = 1;
		}

		// Fresh options, so inJustDecodeBounds is false again.
		options = new BitmapFactory.Options();
		options.inSampleSize = scaleFactor;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Any other orientation, including flips, returns the bitmap unrotated.
			switch (rotate) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					Bitmap bitmap90 = rotateBitmap(bitmap, 90);
					// The rotated copy replaces the original, so the original is freed.
					bitmap.recycle();
					return bitmap90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					Bitmap bitmap180 = rotateBitmap(bitmap, 180);
					bitmap.recycle();
					return bitmap180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					Bitmap bitmap270 = rotateBitmap(bitmap, 270);
					bitmap.recycle();
					return bitmap270;
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return bitmap;
		}
	}

	private static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
