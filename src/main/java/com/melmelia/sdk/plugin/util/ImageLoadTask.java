package com.melmelia.sdk.plugin.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadTask implements Runnable {
    
    final String url;
    final ImageView view;
    final Drawable placeholder;
    
    ImageLoadTask(String url, ImageView view) {
        this.url = url;
        this.view = view;
        this.placeholder = null;
    }
    
    @Override
    public final void run() {
        try {
            Bitmap bitmap = ImageLoader.downloadBitmap(url);
            view.setImageBitmap(bitmap);
            ImageLoader.bitmapCache.put(url, bitmap);
        } catch (Exception exception) {
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            }
        }
    }
}
