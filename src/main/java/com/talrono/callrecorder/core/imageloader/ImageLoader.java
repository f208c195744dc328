/*
 * Contract for loading images into ImageView widgets from URLs, URIs, resource ids or assets, with
 * optional Glide listeners or targets, and for creating the ImageView instances that images are
 * bound to.
 */
package com.talrono.callrecorder.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

public interface ImageLoader {
    void bindImage(ImageView imageView, String url, RequestListener<Drawable> listener);

    void bindImage(ImageView imageView, Uri url);

    void bindImage(ImageView imageView, int resource, RequestListener<Drawable> listener);

    /**
     * Takes an int thumbnail and an int targetSize alongside the Uri; how they are applied is up
     * to each implementation.
     */
    void bindImage(ImageView imageView, Uri url, int thumbnail, int targetSize);

    void bindImageAsBitmap(ImageView imageView, String imageUrl, RequestListener<Bitmap> requestListener, SimpleTarget<Bitmap> simpleTarget);

    void bindImageWithAsset(ImageView imageView, String url, RequestListener<Drawable> listener);

    ImageView createFakeImageView(Context context);

    ImageView createImageView(Context context);
}
