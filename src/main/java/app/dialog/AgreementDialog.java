/*
 * Shows a fixed agreement web page inside a BaseDialog, which inflates the named layout and then
 * calls initViews. The back button dismisses it, since the base class turns off cancelling and
 * outside touches.
 */
package app.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.sdk.core.SdkUtils;

public class AgreementDialog extends BaseDialog {
    public ImageView backButton;
    public WebView webView;

    public AgreementDialog() {
    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_agreement";
    }

    @Override
    public void initViews(View view) {
        this.backButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_agreement_iv_back"));
        this.webView = view.findViewById(SdkUtils.getResourceId("id", "fensatia_agreement_webview"));
        // The page starts loading as soon as the views are bound, inside onCreateView, before the
        // dialog is first shown.
        this.webView.loadUrl("https://gamesdk.example/sdk/agreement");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog.this.dismiss();
            }
        });
    }
}
