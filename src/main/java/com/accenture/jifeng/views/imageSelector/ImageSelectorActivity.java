/*
 * Image picker. onCreate loads every image file path from MediaStore into a grid, newest
 * modification first. Taps toggle paths in a selection capped at the "maxSize" extra, which
 * defaults to 4. The done label returns the selection in tap order as "imgPaths" with RESULT_OK.
 * The images and selected lists are shared by the click handlers and the adapter, which marks each
 * cell from selected on every bind.
 */
package com.accenture.jifeng.views.imageSelector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.accenture.jifeng.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图：列出手机里的图片（MediaStore），最多勾选 "maxSize" 张，点完成把路径作为 "imgPaths" 返回。
 */
public class ImageSelectorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxSize;
    private TextView tvDone;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        maxSize = getIntent().getIntExtra("maxSize", 4);

        // The only projected column is DATA, the file path, which is why getString(0) reads it.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        tvDone = (TextView) findViewById(R.id.tv_done);
        tvDone.setOnClickListener(this);
        adapter = new ImageAdapter();
        GridView gvImages = (GridView) findViewById(R.id.gv_images);
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(this);
        updateDone();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxSize) {
            selected.add(path);
        } else {
            Toast.makeText(this, getString(R.string.img_selector_max, maxSize), Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    public void onClick(View v) {
        // The done label is always clickable, so an empty list may be returned.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", selected));
        finish();
    }

    private void updateDone() {
        // Shows the count against the cap, e.g. 2 of 4, using the img_selector_done format.
        tvDone.setText(getString(R.string.img_selector_done, selected.size(), maxSize));
    }

    private class ImageAdapter extends BaseAdapter {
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
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered, so each bind must set
                // both the image and the check mark again.
                convertView = LayoutInflater.from(ImageSelectorActivity.this).inflate(R.layout.item_image_selector, parent, false);
            }
            String path = images.get(position);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).centerCrop().into((ImageView) convertView.findViewById(R.id.iv_image));
            // 勾选与否由勾选框的背景色区分
            convertView.findViewById(R.id.tv_check).setSelected(selected.contains(path));
            return convertView;
        }
    }
}
