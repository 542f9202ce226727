/*
 * Supplies ViewPager pages, one for each drawable resource id in the given list, each inflated
 * from a layout holding a single image. instantiateItem adds each page view to the pager and
 * returns it as its own key, isViewFromObject matches keys by identity, and destroyItem removes
 * the same view.
 */
package com.jalviren.screen.prank.cracked.real.glass.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalviren.screen.prank.cracked.real.glass.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Holds resource ids, not bitmaps; the list is kept by reference, so its size at each getCount
     * call sets the page count.
     */
    ArrayList<Integer> imageIds;
    LayoutInflater inflater;
    /**
     * Refers only to the image of the most recently created page.
     */
    ImageView itemImage;

    public ImagePagerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return this.imageIds.size();
    }


    @Override
    @TargetApi(21)
    public Object instantiateItem(ViewGroup container, int position) {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = this.inflater.inflate(R.layout.viewpager_destroy_item, container, false);
        this.itemImage = (ImageView) itemView.findViewById(R.id.iv_destry_item);
        this.itemImage.setImageResource(this.imageIds.get(position));
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
