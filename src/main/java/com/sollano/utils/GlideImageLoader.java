/*
 * Adapts the banner library's ImageLoader to Glide: each banner image path, remote or local, is
 * handed to Glide and loaded into the given ImageView.
 */
package com.sollano.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
        // Glide loads every kind of path; a local path is also set at once.
        if (path instanceof String && !((String) path).startsWith("http")) {
            imageView.setImageURI(Uri.parse((String) path));
        }
    }
}
