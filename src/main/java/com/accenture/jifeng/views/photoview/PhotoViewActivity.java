/*
 * Shows a swipeable gallery of the image paths passed in the launching intent, opening at a chosen
 * position. onCreate builds a PhotoViewAdapter over the "imgs" list, jumps to the requested page,
 * and keeps an "n/total" counter in the title label in step with page selection. Tapping that
 * label closes the screen.
 */
package com.accenture.jifeng.views.photoview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.accenture.jifeng.R;

import java.util.ArrayList;

public class PhotoViewActivity extends AppCompatActivity {
    @BindView(R.id.vp_photoView)
    PhotoViewPager vpPhotoView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private PhotoViewAdapter adapter;
    private ArrayList<String> imgs;
    private int currentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate; "index" falls back to 0, the first image, when
        // absent.
        imgs=getIntent().getStringArrayListExtra("imgs");
        int index=getIntent().getIntExtra("index",0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);

        ButterKnife.bind(this);

        adapter=new PhotoViewAdapter(this,imgs);
        vpPhotoView.setAdapter(adapter);
        // Passing false jumps straight to the page without scrolling past the earlier ones. The
        // adapter must already be set so that the position exists.
        vpPhotoView.setCurrentItem(index,false);
        currentPosition=index;
        // Java evaluates this left to right, so index+1 is integer addition before any text is
        // joined: index 2 of 5 images shows "3/5", not "21/5".
        tvTitle.setText(index+1+"/"+imgs.size());
        vpPhotoView.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field equal to the visible page, and the label below follows with the
                // same 1-based rule.
                currentPosition=position;
                tvTitle.setText(position+1+"/"+imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked() {
        finish();
    }
}
