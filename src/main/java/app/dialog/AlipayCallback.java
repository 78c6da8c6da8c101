/*
 * Receives the HTTP reply for the "alipay" pay type started by PayDialog, takes the payment
 * address out of its JSON body and opens the in-app web page for it; a network failure or an
 * unreadable reply ends with a toast instead.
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

import app.imageutil.LogUtil;

public class AlipayCallback implements Callback {

    public final PayDialog dialog;

    public AlipayCallback(PayDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("body", "失败");
        ToastUtil.showShort(dialog.activity, "网络连接失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read once into a string here, and that string is used both for logging and
        // for parsing.
        String body = response.body().string();
        LogUtil.log("response.body == " + body);
        Log.i("body", body);
        Gson gs = new Gson();
        try {
            // Any exception here ends the flow: malformed JSON, or a reply whose data part is
            // missing, shows a toast, closes the pay dialog and opens no page.
            AlipayInfo user = gs.fromJson(body, AlipayInfo.class);
            dialog.payUrl=user.getData().getAli_url();
        } catch (Exception e) {

            ToastUtil.showShort(dialog.activity, "支付地址错误");
            e.printStackTrace();
            dialog.dismiss();
            return;
        }
        Log.i("pay_url", dialog.payUrl);
        Intent intent = new Intent(dialog.getActivity(), FensatiaWebActivity.class);
        intent.putExtra("pay_url", dialog.payUrl);
        // Request code 123 matches the one PayDialog uses for its other pay types, so
        // PayDialog.onActivityResult runs the order check when this page returns.
        dialog.startActivityForResult(intent, 123);
    }
}
