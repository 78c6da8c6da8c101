package com.fensatia.gamesdk.utils;

import android.content.Context;

import app.imageutil.MemoryCache;

/**
 * Image memory cache of the pay channel list, sized to a quarter of the heap.
 */
public class ImageLoader {

    private final Context context;
    private final MemoryCache memoryCache;

    public ImageLoader(Context context) {
        this.context = context;
        this.memoryCache = new MemoryCache();
    }
}
