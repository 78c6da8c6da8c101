package app.paylist;

import app.imageutil.ImageDownloader;

import android.widget.ImageView;

/**
 * Keeps the adapter and target ImageView for an ImageDownloader image callback.
 */
public class AdapterImageCallback implements ImageDownloader.ImageCallback {

    public final PayChannelAdapter adapter;
    public final ImageView imageView;

    public AdapterImageCallback(final PayChannelAdapter adapter, final ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
}
