/*
 * Binds a list of ad entries to RecyclerView rows, each showing a square thumbnail, a corner badge
 * and the app name; tapping the thumbnail opens the entry's link with an ACTION_VIEW intent. The
 * square size is measured once from the first bound row's container width and kept in a static
 * field, so later rows and later adapter instances reuse it. Thumbnails load through Glide as
 * bitmaps, are rescaled to 512 pixels wide, and replace the progress indicator when ready.
 */
package com.jalviren.screen.prank.cracked.real.glass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.model.AdModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.AdViewHolder> {
    /**
     * 0 means the size has not been measured yet; once set, it is shared by all adapter instances.
     */
    public static int thumbSize = 0;
    /**
     * The constructor replaces this with the caller's list without copying it.
     */
    List<AdModel> ads = new ArrayList();
    Context context;

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        RelativeLayout adImageContainer, adImageFrame;
        ImageView ivCornerArrow;
        ProgressBar pbLoading;
        TextView tvAppName;

        public AdViewHolder(View v) {
            super(v);
            this.adImage = (ImageView) v.findViewById(R.id.iv_ad_image);
            this.adImageFrame = (RelativeLayout) v.findViewById(R.id.fl_ad_image);
            this.ivCornerArrow = (ImageView) v.findViewById(R.id.iv_corner_ad);
            this.pbLoading = (ProgressBar) v.findViewById(R.id.progressBar);
            this.tvAppName = (TextView) v.findViewById(R.id.tv_app_name);
            LinearLayout adList = (LinearLayout) v.findViewById(R.id.sfl_main);
            this.adImageContainer = (RelativeLayout) v.findViewById(R.id.rll_ad_image);
        }
    }

    public AdListAdapter(Context context, List<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false));
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {
        // Rows are never recycled, so each bind works on a new holder and the asynchronous Glide
        // callback writes only into this position's row.
        holder.setIsRecyclable(false);
        // The width is unknown until layout, so the first bind waits for a global layout pass,
        // stores the container width and then sizes its row; later binds size the row directly.
        if (thumbSize == 0) {
            ViewTreeObserver vto = holder.adImageContainer.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    // The listener removes itself so it runs only once;
                    // removeGlobalOnLayoutListener is the pre-API-16 name for the same call.
                    if (Build.VERSION.SDK_INT >= 16) {
                        holder.adImageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        holder.adImageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    AdListAdapter.thumbSize = holder.adImageContainer.getMeasuredWidth();
                    AdListAdapter.this.resizeImage(holder);
                }
            });
        } else {
            resizeImage(holder);
        }
        holder.tvAppName.setText(this.ads.get(position).getName());
        RequestBuilder<Bitmap> thumbnailRequest = Glide.with(this.context).asBitmap();
        thumbnailRequest.load(this.ads.get(position).getThumbImage());
        thumbnailRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The width is fixed at 512 and the height keeps the aspect ratio, so a 1024×768
                // source becomes 512×384.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, 512, (int) (resource.getHeight() * (512.0d / resource.getWidth())), true);
                holder.adImage.setImageBitmap(scaledBitmap);
                System.gc();
                holder.pbLoading.setVisibility(View.INVISIBLE);
                holder.tvAppName.setVisibility(View.VISIBLE);
            }
        });
        holder.adImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If no installed activity can handle the parsed link, startActivity throws
                // ActivityNotFoundException.
                AdListAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdListAdapter.this.ads.get(position).getAppLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.ads.size();
    }

    /**
     * Makes the image frame a thumbSize square and the corner badge about a 3.6th of that wide,
     * with its height scaled by 90/87. For thumbSize 360, the badge is 100 wide and 103 high.
     */
    private void resizeImage(AdViewHolder holder) {
        holder.adImageFrame.getLayoutParams().height = thumbSize;
        holder.adImageFrame.getLayoutParams().width = thumbSize;
        ViewGroup.LayoutParams layoutParams = holder.ivCornerArrow.getLayoutParams();
        layoutParams.height = (int) (thumbSize / 3.6d * 90.0d / 87.0d);
        layoutParams.width = (int) (thumbSize / 3.6d);
    }
}
