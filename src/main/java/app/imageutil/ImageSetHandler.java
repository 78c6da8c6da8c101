/*
 * Runs on the handler's looper when an ImageDownloadTask posts its result. It scales a non-null
 * drawable to an 83 dp square and shows it in the callback's ImageView.
 */
package app.imageutil;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import app.paylist.AdapterImageCallback;

/**
 * 图片下载完成后缩放并设置到对应的ImageView上
 */
public class ImageSetHandler extends Handler {
    public final String url;
    public final ImageDownloader.ImageCallback callback;

    public ImageSetHandler(final ImageDownloader loader, final ImageDownloader.ImageCallback callback, final String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        Drawable drawable = (Drawable) message.obj;
        // The callback must be an AdapterImageCallback, because its imageView and adapter context
        // are used.
        AdapterImageCallback adapterCallback = (AdapterImageCallback) callback;
        // A null drawable, from a failed download, leaves the view unchanged.
        if (drawable != null) {
            adapterCallback.imageView.setImageDrawable(ImageDownloader.scaleDrawable(drawable,
                    ImageDownloader.dpToPx(adapterCallback.adapter.context, 83),
                    ImageDownloader.dpToPx(adapterCallback.adapter.context, 83)));
        }
    }
}
