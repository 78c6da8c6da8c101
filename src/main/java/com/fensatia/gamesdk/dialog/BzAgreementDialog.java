/*
 * Loads the agreement page in a WebView inside a dialog fragment and closes it from a back image.
 * Both views are found in initView by resource name through BzUtils.addRInfo.
 */
package com.fensatia.gamesdk.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fensatia.gamesdk.net.config.UrlConfig;
import com.fensatia.gamesdk.utils.BzUtils;

public class BzAgreementDialog extends BaseDialogFragment {

    private WebView mWebView;

    private ImageView back;

    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_agreement_iv_back"));
        mWebView = (WebView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_agreement_webview"));
        // The page address goes through UrlConfig.url before the WebView loads it.
        mWebView.loadUrl(UrlConfig.url("https://oversea.sdkhost.example/sdk/agreement"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_agreement";
    }

}
