// Stand-in for lzy ImagePicker's ImageGridActivity: a grid of the device's images; a tap answers 1004 with that one.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    private final ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                addImage(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
            }
            cursor.close();
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // The top-level files of the public Pictures folder are read only when the media store
        // gave nothing; the library reads the media store alone.
        for (int i = 0; images.isEmpty() && files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                addImage(files[i].getName(), files[i].getPath(), files[i].length());
            }
        }
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, images.get(position).path, imageView, side, side);
                return imageView;
            }
        });
        // A single tap ends picking with that one image whatever the flags, where the library's
        // grid lets images be selected and returns them from a confirm button.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(images.get(position));
            setResult(1004, new Intent().putExtra("extra_result_items", result));
            finish();
        });
        setContentView(grid);
    }

    private void addImage(String name, String path, long size) {
        ImageItem item = new ImageItem();
        item.name = name;
        item.path = path;
        item.size = size;
        images.add(item);
    }
}
