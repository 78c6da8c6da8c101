package app.paylist;

import app.imageutil.ImageLoader2;

import android.widget.ImageView;

/**
 * Keeps the adapter and target ImageView for an ImageLoader2 image callback.
 */
public class AdapterImageCallback implements ImageLoader2.ImageCallback {

    public final PayChannelAdapter2 adapter;
    public final ImageView imageView;

    public AdapterImageCallback(final PayChannelAdapter2 adapter, final ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
}
