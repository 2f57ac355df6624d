/*
 * Bottom sheet that lets the user choose between camera and album, asks for the matching runtime
 * permission through RxPermissions, and on a grant starts ImagePickerActivity with the picker
 * settings passed as intent extras. Setup calls such as singleMode and setOnPickListener return
 * the dialog, so they can be chained before it is shown. Picked image paths reach onImagesPicked,
 * which hands them to the registered listener and closes the sheet.
 */
package com.ixletro.app.password.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.app.Permission;
import com.ixletro.app.RxPermissions;
import com.ixletro.app.common.widget.dialog.BottomSheetDialog;
import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.ParentActivity;
import com.ixletro.app.password.utils.image.ImagePicker;
import com.ixletro.app.password.utils.image.ImagePickerActivity;

import java.util.List;
import java.util.Objects;

public class ImagePickerDialog extends BottomSheetDialog implements ImagePicker.PickerListener {
    /**
     * Kept from the constructor because the permission request casts it to FragmentActivity and
     * the denial path casts it to ParentActivity, so the dialog must be built from such an
     * activity.
     */
    private Context context;
    private ImagePicker.PickerListener pickListener;
    private boolean multiple = true;

    public ImagePickerDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_select_image);
        ButterKnife.bind(this);
    }

    public final ImagePickerDialog singleMode() {
        this.multiple = false;
        return this;
    }

    public final ImagePickerDialog setOnPickListener(ImagePicker.PickerListener listener) {
        this.pickListener = listener;
        return this;
    }

    /**
     * Bound to both buttons, and builds a fresh ImagePicker on each click, so settings never carry
     * over between clicks. In multiple mode camera gets mode -2 and album gets 3. After singleMode
     * they get -1 and 1, and shape keeps whatever value ImagePicker starts with.
     */
    @OnClick({R.id.btnAlbum, R.id.btnCamera})
    public void onViewClicked(View view) {
        ImagePicker picker = new ImagePicker(getContext());
        picker.listener = this;
        if (multiple) {
            picker.shape = 1;
        }
        // the picker is opened once the permission result arrives
        switch (view.getId()) {
            case R.id.btnCamera: {
                picker.mode = multiple ? -2 : -1;
                new RxPermissions((FragmentActivity) context).requestEach(Manifest.permission.CAMERA)
                        .subscribe(permission -> startPicker(picker, permission));
                break;
            }
            case R.id.btnAlbum: {
                picker.mode = multiple ? 3 : 1;
                new RxPermissions((FragmentActivity) context).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> startPicker(picker, permission));
                break;
            }
        }
        // The sheet closes right away, without waiting for the permission result that opens the
        // picker.
        dismiss();
    }

    private void startPicker(ImagePicker picker, Permission result) throws Exception {
        if (result.granted) {
            Intent intent = new Intent(picker.context, ImagePickerActivity.class);
            intent.putExtra("_count", picker.maxCount);
            intent.putExtra("_mode", picker.mode);
            intent.putExtra("_shape", picker.shape);
            // The scale is sent only when it is positive, so for zero or negative values the
            // activity gets no _scale extra.
            if (picker.scale > 0f) {
                intent.putExtra("_scale", picker.scale);
            }
            picker.context.startActivity(intent);
        } else {
            Objects.requireNonNull(((ParentActivity) context)).showTextRes(R.string.toast_camera_permission_request);
        }
    }

    @OnClick(R.id.btnCancel)
    public void onCloseClick() {
        dismiss();
    }

    /**
     * The paths are passed on only when a listener is set, but the sheet is dismissed either way.
     */
    @Override
    public final void onImagesPicked(List<String> list) {
        if (pickListener != null) {
            pickListener.onImagesPicked(list);
        }
        dismiss();
    }
}
