/*
 * Payment chooser: it reads the pending order and pay parameters from PayManager, lists the
 * order's pay channels with the first one selected, and on pay opens a web page for the chosen
 * channel. The "alipay" type first fetches a JSON reply through OkHttp and lets AlipayCallback
 * open the page; other types open the order URL directly. In both cases the web activity is
 * started for a result with code 123, and that result triggers an order check through
 * CheckOrderCallback before the dialog closes.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.bean.PayChannelData;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.config.AppConfig;
import app.login.PayManager;
import app.paylist.PayChannelAdapter;
import app.sdk.core.SdkUtils;

/**
 * 支付选择弹框.
 */
public class PayDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public TextView roleText;
    public TextView moneyText;
    public Button payButton;
    public ImageView backIcon;
    public ImageView serviceIcon;
    public ListView channelList;
    public PayChannelAdapter channelAdapter;
    public OrderData order;
    public BzPayParams payParams;
    /**
     * Follows the selected channel: it is set from channel 0 in initViews and from the clicked row
     * in onItemClick.
     */
    public String payType;
    /**
     * Written by onClick for non-alipay types, or by AlipayCallback after it parses its reply, and
     * then passed as the "pay_url" extra.
     */
    public String payUrl;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_pay";
    }

    @Override
    public void initViews(View view) {
        // PayManager must already hold orderData and payParams when the dialog is shown, because
        // both are used below without checks.
        order = PayManager.getInstance().orderData;
        payParams = PayManager.getInstance().payParams;
        backIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_pay_iv_back"));
        serviceIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_pay_iv_service"));
        roleText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_pay_role"));
        moneyText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_pay_money"));
        payButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_pay"));
        channelList = view.findViewById(SdkUtils.getResourceId("id", "fensatia_lv_pay"));

        roleText.setText(payParams.getRoleName());
        moneyText.setText(payParams.getPrice() + "元");
        payButton.setText("立即充值" + payParams.getPrice() + "元");
        channelAdapter = new PayChannelAdapter(getActivity(),
                order.getPay_channel());
        channelAdapter.selectedPosition = 0; // 默认选择第一个渠道
        // The order must list at least one pay channel, because this get(0) sets the initial pay
        // type.
        payType = ((PayChannelData) order.getPay_channel().get(0)).getPaytype();
        channelList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(this);

        backIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, including a page closed without a result, so every
        // return from the web page sends an order check.
        super.onActivityResult(requestCode, resultCode, data);
        // 校验订单
        BzPayAPI.checkOrder(order.getOrder_id(), new CheckOrderCallback(PayDialog.this));
        // The dialog closes right after the check is sent; the outcome reaches the game through
        // SdkManager, not through this dialog.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedPosition drives the adapter's row highlight, and notifyDataSetChanged redraws
        // the rows with the new position.
        channelAdapter.selectedPosition = position;
        payType = ((PayChannelData) order.getPay_channel().get(position)).getPaytype();
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // 充值
            String name = payType;

            // The URL carries the pay type, the order id, a fixed sdk_ver and isApp=1; the alipay
            // branch requests it over HTTP, and the other branch loads it in the web page.
            String baseUrl = "https://pay.example/" + "/order/pay?" +
                    "paytype=" + name + "&order_id=" + order.getOrder_id()
                    + "&" + "sdk_ver=3.3.0" + "&" +
                    "isApp=1";
            Log.i("baseUrl",baseUrl);
            Log.i("payname",name);
            // 支付宝将url转为URL地址
            if (name.equals("alipay")) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(baseUrl).build();
                // enqueue returns at once; the page opens later, only if AlipayCallback.onResponse
                // gets a usable address.
                client.newCall(request).enqueue(new AlipayCallback(PayDialog.this));

            }else {
                // Built the same way as baseUrl, so non-alipay types load that same address
                // directly.
                payUrl = "https://pay.example/" + "/order/pay?" +
                        "paytype=" + name + "&order_id=" + order.getOrder_id()
                        + "&" + "sdk_ver=3.3.0" + "&" +
                        "isApp=1";
                Log.i("pay_url", payUrl);
                 Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
                intent.putExtra("pay_url", payUrl);
                startActivityForResult(intent, 123);
            }

            Log.d("sdk", "name: " + payType);
        } else if (view == backIcon) {
            // 返回
            dismiss();
        } else if (view == serviceIcon) {
            // 客服
            String qqNumber = "100000000";
            // Same lookup as the help dialog: a non-empty pay app id replaces the default contact
            // number.
            if (!TextUtils.isEmpty(AppConfig.initData.getPay_app_id())) {
                qqNumber = AppConfig.initData.getPay_app_id();
            }
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("客服界面");
            alertDialog.setMessage("如遇到充值问题联系客服QQ：" + qqNumber);
            alertDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
