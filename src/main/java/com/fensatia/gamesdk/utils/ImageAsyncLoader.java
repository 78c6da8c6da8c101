package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

import app.imageutil.ImageDownloadTask;
import app.imageutil.ImageDownloader;

/**
 * Loads pay channel icons: from the memory cache, else downloaded (or read from the disk cache)
 * on the pool and handed to the callback on the main thread.
 */
public class ImageAsyncLoader extends ImageDownloader {

    public interface ImageCallback extends ImageDownloader.ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * Returns the cached drawable, or null after starting a download whose result goes to
     * callback (null when the download failed).
     */
    public Drawable loadDrawable(Context context, final String imageUrl, final ImageCallback callback) {
        if (cache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = cache.get(imageUrl);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                callback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        executor.execute(new ImageDownloadTask(this, context, imageUrl, handler));
        return null;
    }

    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        return scaleDrawable(drawable, w, h);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
