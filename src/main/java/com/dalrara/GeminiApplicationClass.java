/*
 * Sets up process-wide services when the app starts: Preferences gets the application context, and
 * the shared Universal Image Loader singleton is initialised with the library's default settings.
 * Screens then fetch that loader and a common set of display options from here.
 */
package com.dalrara;

import android.app.Application;

import com.dalrara.common.Preferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GeminiApplicationClass extends Application {
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that any later Preferences read has a context to open the store with.
        Preferences.init(this);

        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    /**
     * Cached images, with the placeholder while loading, for an empty URL and on failure.
     */
    public DisplayImageOptions getDisplayImageOptionForBackground() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_placeholder)
                .showImageForEmptyUri(R.drawable.ic_placeholder)
                .showImageOnFail(R.drawable.ic_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
