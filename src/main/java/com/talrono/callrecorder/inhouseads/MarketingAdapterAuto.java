/*
 * Shows a list of Advertise entries as cards in a RecyclerView, each with an app name, a
 * description, an app icon, a banner image and an install button. Each bind fills in the text,
 * then loads the icon and banner through ImageLoader. A progress bar for each image stays visible
 * while that load runs, and a placeholder drawable is used when the item has no image URL. Tapping
 * the banner or the install button opens the ad's url in a browser. The adapter reads the list it
 * was given and never changes it.
 */
package com.talrono.callrecorder.inhouseads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.core.imageloader.ImageLoader;
import com.talrono.callrecorder.ui.util.AppUtils;

import java.util.ArrayList;

public class MarketingAdapterAuto extends RecyclerView.Adapter<MarketingAdapterAuto.ItemViewHolder> {

    private static final String TAG = MarketingAdapterAuto.class.getSimpleName();

    private Activity context;
    private ImageLoader imageLoader;
    private ArrayList<Advertise> adsList = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than copying it. After the caller changes the list,
     * the caller must call a notify method on this adapter for the RecyclerView to show the
     * change.
     */
    public MarketingAdapterAuto(Activity context, ImageLoader imageLoader, ArrayList<Advertise> alist) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.adsList = alist;
        Log.i(TAG, "App List Size :" + alist.size());
    }

    @NonNull
    @Override
    public MarketingAdapterAuto.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout root's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_marketing_card, parent, false);
        return new MarketingAdapterAuto.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketingAdapterAuto.ItemViewHolder holder, int position) {

        final Advertise marketingItem = adsList.get(position);

        holder.txtAppName.setText(marketingItem.getName());
        holder.txtAppSubDetail.setText(marketingItem.getAppDescription());

        // A null or empty logo URL skips the load entirely. The bar is hidden here because a
        // recycled holder may still show it from an earlier item.
        if (marketingItem.getAppLogoThumbnailImg() == null || marketingItem.getAppLogoThumbnailImg().length() == 0) {
            holder.progressBar.setVisibility(View.GONE);
            holder.curveAppImageView.setImageResource(R.drawable.app_img_loader);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);

            // The RequestListener only hides the progress bar, whichever way the load ends.
            // Returning false lets Glide go on to deliver the result to the SimpleTarget, which
            // puts the bitmap into the view.
            imageLoader.bindImageAsBitmap(holder.curveAppImageView, marketingItem.getAppLogoThumbnailImg(), new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    },
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap readyResource, Transition<? super Bitmap> glideAnimation) {
                            // Any error while setting the bitmap is printed and swallowed rather
                            // than thrown out of the Glide callback.
                            try {
                                holder.curveAppImageView.setImageBitmap(readyResource);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }

        //Banner
        if (marketingItem.getCompressedImg() == null || marketingItem.getCompressedImg().length() == 0) {
            holder.progressBar2.setVisibility(View.GONE);
            holder.imgBanner.setImageResource(R.drawable.app_img_loader);
        } else {
            // Same scheme as the icon, using progressBar2 and the compressed image for the banner.
            holder.progressBar2.setVisibility(View.VISIBLE);

            imageLoader.bindImageAsBitmap(holder.imgBanner, marketingItem.getCompressedImg(), new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progressBar2.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar2.setVisibility(View.GONE);
                            return false;
                        }
                    },
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap readyResource, Transition<? super Bitmap> glideAnimation) {
                            try {
                                holder.imgBanner.setImageBitmap(readyResource);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }

        // Listeners are set on every bind, so a recycled holder always opens the URL of the item
        // now bound to it. A null or empty url makes the tap do nothing.
        holder.btnInstall.setOnClickListener(view -> {
            if (marketingItem.getUrl() != null && marketingItem.getUrl().length() > 0) {
                AppUtils.openBrowser(context, marketingItem.getUrl());
            }
        });
        holder.imgBanner.setOnClickListener(view -> {
            if (marketingItem.getUrl() != null && marketingItem.getUrl().length() > 0) {
                AppUtils.openBrowser(context, marketingItem.getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list at call time, so it follows any change the caller has
        // made to that list.
        return adsList.size();
    }

    /**
     * Looks up the card's views once, when the row is inflated, so later binds reuse them without
     * searching the layout again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar, progressBar2;
        private ImageView curveAppImageView, imgBanner;
        private TextView txtAppName, txtAppSubDetail, btnInstall;

        public ItemViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressBar2 = itemView.findViewById(R.id.progressBar2);
            curveAppImageView = itemView.findViewById(R.id.curveAppImageView);
            imgBanner = itemView.findViewById(R.id.imgBanner);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            txtAppSubDetail = itemView.findViewById(R.id.txtAppSubDetail);
            btnInstall = itemView.findViewById(R.id.btnInstall);
        }
    }
}
