/*
 * Background job started by ImageLoader.display on a cache miss. It downloads the bitmap, posts it
 * to the ImageView, and caches it under the URL only when decoding produced a bitmap.
 */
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
            final Bitmap bitmap = ImageLoader.downloadBitmap(url);
            // 只有主线程能改动已显示的 view
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setImageBitmap(bitmap);
                }
            });
            if (bitmap != null) {
                ImageLoader.bitmapCache.put(url, bitmap);
            }
        } catch (Exception exception) {
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            }
        }
    }
}
