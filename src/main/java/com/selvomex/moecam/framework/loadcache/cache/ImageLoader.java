package com.selvomex.moecam.framework.loadcache.cache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images in ImageViews through the Universal Image Loader, which decodes them on its own
 * threads, scaled to the view, and keeps them in a memory cache.
 */
public class ImageLoader {

	private DisplayImageOptions options;

	/**
	 * The Universal Image Loader is set up once, with the application's context, by the first
	 * loader made.
	 */
	public ImageLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// A recycled view is cleared at once rather than showing its old image until the new
		// one is ready.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.build();
	}

	/**
	 * Loads the image at uri (e.g. "file://" + path) into imageView in the background; the view
	 * is set on the main thread when it is ready. The flag's meaning is not told by the callers
	 * (they pass false), so it changes nothing.
	 */
	public void displayImage(String uri, ImageView imageView, boolean flag) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
