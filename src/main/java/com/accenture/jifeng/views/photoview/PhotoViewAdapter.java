/*
 * Backs the gallery pager with one inflated item_photoview view per image path, all created up
 * front in the constructor and kept for the adapter's lifetime. instantiateItem attaches the view
 * for a position and has Glide load that path into its PhotoView. destroyItem only detaches the
 * view, so it stays in the list for reuse.
 */
package com.accenture.jifeng.views.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.accenture.jifeng.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewAdapter extends PagerAdapter {
    private ArrayList<View> photos;
    private ArrayList<String> imgs;
    private Context context;

    public PhotoViewAdapter(Context context,ArrayList<String> imgs) {
        this.imgs=imgs;
        this.context=context;
        LayoutInflater inflater= LayoutInflater.from(context);
        photos=new ArrayList<>();
        for(String s:imgs){
            // Only the number of paths matters here, and duplicate paths still get separate views.
            // A null parent with attachToRoot false returns the bare layout root, which the pager
            // adds later.
            View photoview=inflater.inflate(R.layout.item_photoview,null,false);
            photos.add(photoview);
        }
    }
    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(photos.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(photos.get(position));
        PhotoView photoView =(PhotoView)photos.get(position).findViewById(R.id.iv_photoview);
        String imgPath=imgs.get(position);
        // This runs every time a page is instantiated, so a page that scrolled out and back in is
        // loaded again.
        Glide.with(context)
                .load(imgPath)
                .animate(R.anim.anim_list)
                .into(photoView);
        return photos.get(position);
    }
}
