/*
 * Runs one image pick for a caller. It reads mode, shape and scale from the launching intent, then
 * either starts camera capture into a timestamped JPEG or opens ImageSelectorActivity. Results
 * return through onActivityResult. A camera result in mode -2 is sent on to ImageCropperActivity,
 * and the activity stays open until the crop comes back. Completed picks post a String[] on RxBus
 * tag "_image", which ImagePicker.onPicker receives, and then finish. An empty array means cancel
 * or missing camera permission; null is posted for other non-OK results.
 */
package com.ixletro.app.password.utils.image;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.ixletro.plus.emoji.image.selector.ImageSelectorActivity;
import cn.ixletro.plus.emoji.image.selector.crop.ImageCropperActivity;

import com.hwangjr.rxbus.RxBus;
import com.ixletro.app.AppContext;
import com.ixletro.app.DeviceUtils;
import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.ParentActivity;

import java.io.File;

public class ImagePickerActivity extends ParentActivity
{

    private String imagePath;
    private int    mode  = 0;
    private int    shape = 1;
    private float  scale = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "_mode" gives -1, which takes the camera branch. Values of 0 or less use the
        // camera, -2 also crops, and positive values go to the selector.
        mode = getIntent().getIntExtra("_mode", -1);
        shape = getIntent().getIntExtra("_shape", 1);
        scale = getIntent().getFloatExtra("_scale", 0);

        // Prefer the external files directory, fall back to the cache directory
        AppContext appContext = AppContext.getInstance();
        String imageDirectory = appContext.context.getExternalFilesDir(null) != null
                && !TextUtils.isEmpty(appContext.context.getExternalFilesDir(null).getAbsolutePath())
                ? appContext.context.getExternalFilesDir(null).getAbsolutePath()
                : appContext.context.getCacheDir().getAbsolutePath();
        // For a directory "/x" and a clock value of 12345 this gives "/x/12345.jpg". The same path
        // is handed to the cropper later, so it is fixed once here.
        imagePath = String.format("%s/%s.jpg", imageDirectory, System.currentTimeMillis());

        if (mode <= 0)
        {
            if (DeviceUtils.hasPermission(this, Manifest.permission.CAMERA))
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to the file through a content URI from FileProvider with
                // authority package name plus ".fileProvider". That authority must match a
                // provider declared for the app, or getUriForFile throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(imagePath)));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 1001);

            }
            else
            {
                Toast.makeText(this, getString(R.string.open_camera_permission), Toast.LENGTH_SHORT).show();
                // Posted as a cancel, so a registered ImagePicker ends its pick.
                RxBus.get().post("_image", new String[0]);
                finish();
            }
        }
        else
        {
            Intent intent = new Intent(this, ImageSelectorActivity.class);
            // The selection count defaults to 9 when the caller gives no "_count".
            intent.putExtra("EXTRA_IMAGE_SELECT_COUNT", getIntent().getIntExtra("_count", 9));
            intent.putExtra("EXTRA_IMAGE_SELECT_MODE", mode);
            // Shape 1 maps to selector value 1; any other shape maps to 2. The same mapping is
            // used for the crop shape.
            intent.putExtra("EXTRA_IMAGE_SELECTOR", shape == 1 ? 1 : 2);
            intent.putExtra("EXTRA_IMAGE_SELECT_SHOW_CAMERA", false);

            if (scale > 0)
            {
                intent.putExtra("_scale", scale);
            }

            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED posts an empty array and any other non-OK code posts null. ImagePicker
        // treats both alike: it calls no listener and unregisters.
        boolean canceled = resultCode == RESULT_CANCELED;
        if (resultCode != RESULT_OK)
        {
            RxBus.get().post("_image", canceled ? new String[0] : null);
            finish();
            return;
        }

        switch (requestCode)
        {
            // 拍照回调
            case 1001:
            {
                // Only mode -2 crops. The return skips finish so this activity is still alive to
                // receive request 1003.
                if (mode == -2)
                {
                    Intent cropIntent = new Intent(this, ImageCropperActivity.class);
                    cropIntent.putExtra("EXTRA_IMAGE_PATH", imagePath);
                    cropIntent.putExtra("EXTRA_IMAGE_CROP_SHAPE", shape == 1 ? 1 : 2);
                    if (scale > 0)
                    {
                        cropIntent.putExtra("EXTRA_IMAGE_CROP_SCALE", scale);
                    }
                    startActivityForResult(cropIntent, 1003);
                    return;
                }

                RxBus.get().post("_image", new String[]{ imagePath });

                finish();
            }
            break;

            // 图库选图回调
            case 1002:
            {
                if (mode == 2)
                {
                    // Mode 2 returns a list of paths under "RESULT_IMAGE_PATH"; other modes return
                    // one string under the same key.
                    RxBus.get().post("_image", data.getStringArrayListExtra("RESULT_IMAGE_PATH").toArray(new String[0]));
                }
                else
                {
                    RxBus.get().post("_image", new String[] { data.getStringExtra("RESULT_IMAGE_PATH") });
                }

                finish();
            }
            break;

            // 图片裁切回调
            case 1003:
            {
                // The cropper reports its output path under the same key that carried its input
                // path.
                String path = data.getStringExtra("EXTRA_IMAGE_PATH");
                RxBus.get().post("_image", new String[] { path });

                finish();
            }
            break;

            default:
                break;
        }
    }

}
