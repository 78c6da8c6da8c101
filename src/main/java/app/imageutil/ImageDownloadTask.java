/*
 * Loads an image for a URL on a worker thread, using a file in the app cache directory, named
 * after the URL's last path segment, as a disk cache. A hit is decoded directly; a miss streams
 * the URL into that file and then decodes it. A decoded drawable is put in the downloader's memory
 * cache under the full URL. The result, possibly null, is then posted to the handler.
 */
package app.imageutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

public class ImageDownloadTask implements Runnable {
    public final ImageDownloader loader;
    public final Context context;
    public final String url;
    public final Handler handler;

    public ImageDownloadTask(final ImageDownloader loader, final Context context, final String url, final Handler handler) {
        this.loader = loader;
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = null;
        if (url != null) {
            String fileName = "";
            if (url.length() != 0) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            final File imageFile = new File(context.getCacheDir(), fileName);
            // An existing directory with that name also counts as a hit.
            if (imageFile.exists() || imageFile.isDirectory()) {
                drawable = Drawable.createFromPath(imageFile.toString());
            } else {
                try (final FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                     final InputStream inputStream = new URL(url).openStream()) {
                    int i = 0;
                    while (true) {
                        // Reads one byte per call from an unbuffered stream.
                        i = inputStream.read();
                        if (i == -1) {
                            break;
                        }
                        fileOutputStream.write(i);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    // Decodes only after both streams are closed, so the bytes are fully written
                    // to the file.
                    drawable = Drawable.createFromPath(imageFile.toString());
                } catch (IOException e) {
                    // An empty or partial file would be taken as cached from then on.
                    imageFile.delete();
                    e.printStackTrace();
                }
            }
        }
        if (drawable != null) {
            loader.cache.put(url, new SoftReference(drawable));
        }
        // The message has what 0 and the drawable as obj; ImageSetHandler reads obj and skips a
        // null.
        final Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
