/*
 * Handles the reply to the discount dialog's Alipay request. A usable reply puts the Alipay URL on
 * the dialog and opens it in FensatiaWebActivity, while a network failure or a bad reply shows a
 * short toast.
 */
package app.dialog;

import android.content.Intent;
import android.util.Log;

import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.entity.AlipayInfo;
import com.fensatia.gamesdk.utils.ToastUtil;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class DiscountAlipayCallback implements Callback {
    public final DiscountPayDialog dialog;

    public DiscountAlipayCallback(DiscountPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("body","失败");
        ToastUtil.showShort(dialog.activity, "网络连接失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An OkHttp body can be read only once, so it is kept in a local for both the log and the
        // parse.
        String body = response.body().string();
        Log.i("body",body);
        try {
            AlipayInfo alipayInfo = new Gson().fromJson(body, AlipayInfo.class);
            // The payUrl assignment sits inside this log call, so deleting the line drops the URL.
            // Empty JSON, missing data or a parse error all land in the catch.
            Log.i("pay_url", dialog.payUrl = alipayInfo.getData().getAli_url());
        } catch (Exception e) {
            ToastUtil.showShort(dialog.activity, "支付地址错误");
            e.printStackTrace();
            dialog.dismiss();
            return;
        }

        Intent intent = new Intent(dialog.getActivity(), FensatiaWebActivity.class);
        intent.putExtra("pay_url",dialog.payUrl);
        dialog.startActivityForResult(intent,123);
    }
}
