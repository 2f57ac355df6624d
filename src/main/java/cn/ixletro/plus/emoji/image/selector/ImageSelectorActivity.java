/*
 * onCreate reads the pick limit and mode from the intent, fills paths once from a MediaStore
 * query, and only then attaches the adapter, so the grid never sees a partial list. The adapter
 * draws each path as a thumbnail and fades the ones in selected. A tap either returns at once, or
 * toggles an entry in selected and redraws the grid. selected is shared by the adapter, the click
 * listener and the done button, and keeps the order in which images were picked.
 */
package cn.ixletro.plus.emoji.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixletro.app.R;

import java.util.ArrayList;

/**
 * The device's images from MediaStore in a grid, newest first. In the list mode (2) up to
 * EXTRA_IMAGE_SELECT_COUNT are picked and the done button returns their paths as an ArrayList;
 * in any other mode a tap returns that image's path as a String. Both under RESULT_IMAGE_PATH.
 */
public class ImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Picked paths in tap order; this same list object is what the done button returns.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int count;
    private int mode;
    /**
     * A third of the screen's width in pixels, used both as each cell's height and as the target
     * size for thumbnail decoding.
     */
    private int cellSize;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already has its scale type and layout params, so only the bitmap and
            // the fade are set again.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            }
            String path = paths.get(position);
            image.setImageBitmap(decodeThumbnail(path, cellSize));
            // A picked image shows faded
            image.setAlpha(selected.contains(path) ? 0.4f : 1f);
            return image;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_selector_activity);

        // Without extras the limit is 9 and the mode is 1, which takes the single-pick path.
        count = getIntent().getIntExtra("EXTRA_IMAGE_SELECT_COUNT", 9);
        mode = getIntent().getIntExtra("EXTRA_IMAGE_SELECT_MODE", 1);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        // Only the file path column is asked for, so column 0 of every row is that path; a null
        // cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        GridView grid = findViewById(R.id.image_selector_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (mode != 2) {
                    setResult(RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", path));
                    finish();
                    return;
                }
                // A tap on a picked image unpicks it; otherwise the image is added only below the
                // limit, so with 9 picked a tenth tap does nothing.
                if (!selected.remove(path) && selected.size() < count) {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });

        View done = findViewById(R.id.image_selector_done);
        done.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("RESULT_IMAGE_PATH", selected));
                finish();
            }
        });
    }

    // Decodes the image at about the cell's size, a power of two smaller than the file
    private static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample while the shorter side would still be at least size after the next
        // halving: a 4000x3000 file with size 360 stops at 8 (3000/16 is 187), giving 500x375. A
        // size of 0 leaves the sample at 1, and so does an unreadable file, whose dimensions stay
        // negative.
        while (size > 0 && Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        // Fresh options, so the bounds-only flag from the first pass is not carried into the real
        // decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
