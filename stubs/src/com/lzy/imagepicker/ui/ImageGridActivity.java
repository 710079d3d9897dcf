// Stand-in for lzy ImagePicker's ImageGridActivity (not served by any registry): a grid of the device's images
// (camera cell first if showCamera), or the camera at once if extra "TAKE"; a pick returns 1004 + "extra_result_items".
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Returns at most one image per pick: a tap on a grid cell or a camera shot finishes with a
 * one-item list under result code 1004. The multi-select, folder list, preview and crop of lzy's
 * ImagePicker do not exist here, whatever setMultiMode or setCrop asked for. A list added with
 * queueResult, which that library lacks, is returned at once instead of showing anything.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CAMERA = 1001;
    private static final ArrayDeque<ArrayList<ImageItem>> QUEUED = new ArrayDeque<>();
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private boolean take, camera;

    /** Test hook: the next ImageGridActivity to start returns these items at once, as if picked. */
    public static void queueResult(ImageItem... items) { QUEUED.add(new ArrayList<>(Arrays.asList(items))); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!QUEUED.isEmpty()) {
            finishWith(QUEUED.poll());
            return;
        }
        take = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (take) {
            if (savedInstanceState == null) takePicture();
            return;
        }
        camera = ImagePicker.getInstance().isShowCamera();
        String[] cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) images.add(item(c.getString(0), c.getString(1)));
        } catch (SecurityException e) {
            // No storage permission: only the camera cell is offered.
        }
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return images.size() + (camera ? 1 : 0); }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v;
                if (camera && position == 0) {
                    TextView t = new TextView(ImageGridActivity.this);
                    t.setText("拍摄照片");
                    t.setGravity(Gravity.CENTER);
                    v = t;
                } else {
                    ImageView iv = new ImageView(ImageGridActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String path = images.get(position - (camera ? 1 : 0)).path;
                    if (ImagePicker.getInstance().getImageLoader() != null) {
                        ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, path, iv, size, size);
                    } else {
                        iv.setImageURI(Uri.fromFile(new File(path)));
                    }
                    v = iv;
                }
                v.setLayoutParams(new AbsListView.LayoutParams(-1, size));
                return v;
            }
        });
        grid.setOnItemClickListener((p, v, position, id) -> {
            if (camera && position == 0) takePicture();
            else finishWith(new ArrayList<>(Arrays.asList(images.get(position - (camera ? 1 : 0)))));
        });
        setContentView(grid);
    }

    private static ImageItem item(String path, String name) {
        ImageItem i = new ImageItem();
        i.path = path;
        i.name = name;
        return i;
    }

    private void takePicture() {
        try {
            // Unlike lzy's ImagePicker, no output file is passed to the camera, so the picked
            // photo is the camera's small thumbnail rather than a full-size image.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            if (take) finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an output uri the camera app returns a small bitmap in extra "data"; it is saved to a file.
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (bitmap != null) {
            File f = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                finishWith(new ArrayList<>(Arrays.asList(item(f.getAbsolutePath(), f.getName()))));
                return;
            } catch (Exception e) {
                // Falls through: nothing picked.
            }
        }
        if (take) finish();
    }

    private void finishWith(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
