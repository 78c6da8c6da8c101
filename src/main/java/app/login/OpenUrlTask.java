/*
 * Runnable that opens the given URL with an ACTION_VIEW intent from SdkManager's current activity.
 * The SdkCore argument is not kept.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;

import app.sdk.core.SdkManager;

public class OpenUrlTask implements Runnable {

    public final String url;

    public OpenUrlTask(final SdkCore sdkCore, final String url) {
        this.url = url;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        SdkManager.getInstance().activity.startActivity(intent);
    }
}
