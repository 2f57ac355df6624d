/*
 * Covers image entries in the store editor with native graphics. A Media ContentProvider
 * registered under the authority "media" answers every query with one row holding the path of a
 * PNG the test writes. One test picks that image through ImagePickerActivity and
 * ImageSelectorActivity, saves it, and reads the pixel colour StoreActivity shows after saving,
 * re-saving and removing. Others check that a free user's second photo entry is refused and that
 * the cropper writes a square file. Results reach the screens through the main looper, so idle
 * advances it 100 ms after each step.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.store.StoreActivity;
import com.ixletro.app.password.ui.store.StoreEditorActivity;
import com.ixletro.app.password.utils.image.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.ixletro.plus.emoji.image.selector.ImageSelectorActivity;
import cn.ixletro.plus.emoji.image.selector.crop.ImageCropperActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;

/** Image entries (J19): picked from the album, cropped, shown in the store view, kept, removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEntryTest {
    /**
     * Every test image is filled with this one colour, so a shown pixel equal to it proves the
     * picked image is displayed.
     */
    private static final int COLOR = 0xFF2E7D32;
    private Application app;

    /** The device's image library: one row whose path is the test's image file. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI or selection, returns the same single row; addRow needs
         * one value per projected column, so this answers a one-column projection.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // io work runs at once; its results reach the screens through the main looper, as on a device
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the first start seeds the built-in categories
        DataRepository.Companion.getInstance();
        // Idled so the seeding posted through the main looper finishes before any screen reads
        // categories.
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void anAlbumImageIsSavedShownKeptOnTheNextEditAndRemoved() throws Exception {
        // A 60 by 40 image, so pixel (30, 20) read later is its centre.
        Media.path = image(60, 40).getPath();
        // Registered under the authority media, so queries for that authority reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        StoreEditorActivity editor = Robolectric.buildActivity(StoreEditorActivity.class,
                new Intent().putExtra("_data", 3)).setup().get();
        idle();
        ((EditText) editor.findViewById(R.id.inputTitle)).setText("Photo");
        // Adds the photo row, whose value button then opens the source dialog with the album
        // choice.
        addPhotoEntry(editor);
        editor.findViewById(R.id.btnValue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        idle();
        // the picker opens the album, where the user taps the one image
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // The picker starts the album for a result, and that intent builds the selector activity.
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, album).setup().get();
        ((GridView) selector.findViewById(R.id.image_selector_grid)).performItemClick(null, 0, 0);
        // The selector's result is handed back to the picker by hand, as on return from a started
        // activity.
        shadowOf(picker).receiveResult(album, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle();
        // The store is saved and its id kept for reopening.
        int id = save(editor);
        assertEquals(COLOR, shownImage(id).getPixel(30, 20));

        // saved again unchanged, the loaded picture stays
        save(edit(id));
        assertEquals(COLOR, shownImage(id).getPixel(30, 20));

        StoreEditorActivity remover = edit(id);
        // Removing asks for confirmation before the image is cleared.
        remover.findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        save(remover);
        // After removal the corner pixel no longer shows the test colour, so the picture is gone.
        assertNotEquals(COLOR, shownImage(id).getPixel(0, 0));
    }

    @Test
    public void aFreeUsersSecondPhotoIsRefused() {
        StoreEditorActivity editor = Robolectric.buildActivity(StoreEditorActivity.class,
                new Intent().putExtra("_data", 3)).setup().get();
        idle();
        addPhotoEntry(editor);
        // Row count after the first photo entry, compared once a second is tried.
        int rows = ((RecyclerView) editor.findViewById(R.id.recycler)).getAdapter().getItemCount();
        addPhotoEntry(editor);
        assertEquals(rows, ((RecyclerView) editor.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The refusal toast names the free limit of one photo.
        assertEquals(app.getString(R.string.professional_rules_store_photo, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSquareCropWritesASquareFile() throws Exception {
        // An 800 by 600 image, wider than tall, so a square result shows the cropper cut it.
        Intent intent = new Intent(app, ImageCropperActivity.class).putExtra("EXTRA_IMAGE_PATH", image(800, 600).getPath());
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, intent).setup().get();
        idle();
        cropper.findViewById(R.id.image_cropper_save).performClick();
        // Saving ends the cropper with RESULT_OK and the cropped file's path in EXTRA_IMAGE_PATH.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra("EXTRA_IMAGE_PATH"));
        // The file keeps the ratio of the crop frame from Edge within 0.02, and the next check
        // shows that ratio is square.
        assertEquals(Edge.getWidth() / Edge.getHeight(), (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
        assertEquals(1f, (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
    }

    private File image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        // Named by size, such as 60x40.png, in the app's external files directory.
        File file = new File(app.getExternalFilesDir(null), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel keeps COLOR exactly after decoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The footer's field chooser, with the built-in photo field (row 0 is a custom field). */
    private void addPhotoEntry(StoreEditorActivity editor) {
        RecyclerView recycler = editor.findViewById(R.id.recycler);
        // The footer is the last row; scrolling to it first makes sure its view holder exists
        // before the click.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        idle();
        recycler.findViewHolderForAdapterPosition(recycler.getAdapter().getItemCount() - 1).itemView.performClick();
        idle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 6 and id 6 pick the seventh item of the chooser, then OK confirms it.
        chooser.getListView().performItemClick(null, 6, 6);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int save(StoreEditorActivity editor) {
        // The save runs from the menu action, and the idle lets its results arrive before checking
        // that the editor finished.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.actionSave));
        idle();
        assertEquals(true, editor.isFinishing());
        // The id is read after the save, once the stored store has one.
        return editor.getData().getId();
    }

    private StoreEditorActivity edit(int id) {
        // The _type of 1 together with _id opens the editor on the stored store.
        StoreEditorActivity editor = Robolectric.buildActivity(StoreEditorActivity.class,
                new Intent().putExtra("_type", 1).putExtra("_id", id)).setup().get();
        idle();
        return editor;
    }

    private Bitmap shownImage(int id) {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("_id", id)).setup().get();
        RecyclerView entries = store.findViewById(R.id.recycler);
        // The image entry is the last row, so the list is scrolled to it before the image view is
        // read.
        entries.scrollToPosition(entries.getAdapter().getItemCount() - 1);
        idle();
        return ((BitmapDrawable) ((ImageView) store.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    private static void idle() {
        // idleFor advances the looper clock 100 ms, so delayed posts due within that time run too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
