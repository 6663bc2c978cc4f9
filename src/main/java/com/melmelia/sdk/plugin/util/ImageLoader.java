/*
 * Shows remote images in an ImageView using an in-memory cache keyed by URL. On a hit, display
 * sets the bitmap at once on the caller's thread. On a miss, it starts a thread running
 * ImageLoadTask, which calls downloadBitmap and fills bitmapCache. Failed downloads are never
 * cached, so every later display of that URL tries again.
 */
package com.melmelia.sdk.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader {

	public static void display(ImageView imageView, String url) {
		// Two misses for the same URL before the first download finishes each start their own
		// thread.
		if (bitmapCache.containsKey(url)) {
			Bitmap bitmap = bitmapCache.get(url);
			imageView.setImageBitmap(bitmap);
		} else {
			Thread thread = new Thread(new ImageLoadTask(url, imageView));
			thread.start();
		}
	}

	/**
	 * A synchronized map, because loader threads write to it while display reads it; nothing here
	 * removes entries.
	 */
	static Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	
	/**
	 * Returns null on any failure, including a non-image body, since the exception is printed and
	 * not thrown; the connect timeout is 10 seconds.
	 */
	public static Bitmap downloadBitmap(String url) {
		InputStream stream = null;
		Bitmap bitmap = null;
		try {
			/* Open a new URL and get the InputStream to load data from it. */
			URL downloadUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) downloadUrl.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(true);
			urlConnection.connect();
			stream = urlConnection.getInputStream();
			/* Decode the bitmap from the stream. */
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
