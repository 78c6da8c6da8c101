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
    public final ImageLoader2.ImageCallback callback;

    public ImageSetHandler(final ImageLoader2 loader, final ImageLoader2.ImageCallback callback, final String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        Drawable drawable = (Drawable) message.obj;
        // The callback must be an AdapterImageCallback or this cast throws.
        AdapterImageCallback adapterCallback = (AdapterImageCallback) callback;
        if (drawable != null) {
            // A null drawable leaves the image unchanged. Otherwise it is scaled to 83x83 dp, e.g.
            // 249 px at density 3.
            adapterCallback.imageView.setImageDrawable(ImageLoader2.scaleDrawable(drawable,
                    ImageLoader2.dpToPx(adapterCallback.adapter.context, 83),
                    ImageLoader2.dpToPx(adapterCallback.adapter.context, 83)));
        }
    }
}
