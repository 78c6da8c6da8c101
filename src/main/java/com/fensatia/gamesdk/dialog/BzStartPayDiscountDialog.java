/*
 * Shows a discounted top-up screen for the order and pay parameters held by BzControlCenter, and
 * lets the player pick a pay channel before paying. initView fills the labels, pre-selects the
 * first channel and wires the clicks, and onItemClick keeps payType in step with the list.
 * Pressing pay calls openPayPage: alipay first fetches its page address over HTTP, while any other
 * type opens FensatiaWebActivity straight away. When that activity returns, onActivityResult asks
 * the server for the order state through checkOrder, which reports the result to BzSDK, and then
 * closes the dialog.
 */
package com.fensatia.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.adapter.PayChannelAdapter;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.entity.AlipayInfo;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.bean.PayChannelData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.config.UrlConfig;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 优惠充值pop
 */
public class BzStartPayDiscountDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView back, service;
    private TextView role, money, discount, actualAmount;
    private Button pay;

    private ListView mListView;
    private PayChannelAdapter mAdapter;

    /**
     * Order and pay parameters are read once in initView and used by every later step, so the
     * control center must hold both before the dialog is shown.
     */
    private OrderData data;
    private BzPayParams params;
    /**
     * Pay type of the selected channel, sent as the paytype query value; it starts as the first
     * channel's type and onItemClick replaces it.
     */
    private String payType;

    @Override
    public void initView(View parentView) {
        data = BzControlCenter.getInstance().getOrder();
        params = BzControlCenter.getInstance().getPayParams();

        back = (ImageView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_pay_iv_back"));
        service = (ImageView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_pay_iv_service"));
        role = (TextView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_role"));
        money = (TextView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_money"));
        discount = (TextView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_discount"));
        actualAmount = (TextView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_actual_amount"));
        pay = (Button) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_pay"));
        mListView = (ListView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_lv_pay"));

        role.setText(params.getRoleName());
        money.setText(params.getPrice() + "元");
        // The discount is a fraction shown on a ten-point scale, e.g. a pay_discount of 0.85
        // becomes "8.50" and is displayed as "8.50折".
        String discountText = new DecimalFormat("0.00").format(data.getPay_discount() * 10);
        discount.setText(discountText + "折");
        Log.e("discount", "d ：" + discountText);

        // The amount due is price times discount, e.g. a price of 100 with a discount of 0.85
        // gives "85.00", shown both in the label and on the pay button.
        String actualPrice = new DecimalFormat("0.00").format(params.getPrice() * data.getPay_discount());
        actualAmount.setText(actualPrice + "元");

        pay.setText("立即充值" + actualPrice + "元");
        Log.e("discount", "m ：" + actualPrice);

        // The first channel is selected in the adapter and in payType together, so paying without
        // touching the list uses channel 0; this needs at least one channel in the order.
        mAdapter = new PayChannelAdapter(getActivity(), data.getPay_channel());
        mAdapter.setSelectedItem(0);
        payType = data.getPay_channel().get(0).getPaytype();

        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        back.setOnClickListener(this);
        service.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter highlight and payType are both set from the same position, so the
        // highlighted row is always the channel that gets paid.
        mAdapter.setSelectedItem(position);
        payType = data.getPay_channel().get(position).getPaytype();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == pay) {
            openPayPage(payType);
            Log.d("fensatia", "name: "+payType);
        } else if (view == back) {
            dismiss();
        } else if (view == service) {
            // The support number comes from pay_app_id in the global data when it is non-empty;
            // otherwise a fixed default is shown.
            String qqNum = !TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id()) ?
                    BzBaseInfo.gData.getPay_app_id() : "12345678";

            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("客服界面");
            dialog.setMessage("如遇到充值问题联系客服QQ：" + qqNum);
            dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Written on OkHttp's callback thread in the alipay branch, then read by the Runnable posted
     * to handler, so the Intent carries the address just parsed.
     */
    String url;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the dialog, and
     * both the failure message and the posted Runnable run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // no pay address: the game gets a failed pay and the dialog closes
            if (msg.what == 1) {
                ToastUtil.showShort(mContext, "支付地址错误");
                BzSDK.getInstance().onResult(11, "支付地址错误");
                dismiss();
            }
        }
    };

    private void openPayPage(String payType) {
        String baseUrl = UrlConfig.url("https://pay-host.example/" + "/order/pay?paytype=" + payType + "&order_id=" + data.getOrder_id() +
                "&sdk_ver=3.3.0" + "&isApp=1");
        Log.i("baseUrl", baseUrl);
        Log.i("payname", payType);
        // For alipay the pay URL returns JSON whose data holds the real page address (ali_url);
        // other pay types open the pay URL itself as the page.
        if (payType.equals("alipay")) {
            //请求地址
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(baseUrl).build();
            Call call = client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("body", "失败");
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //响应参数
                    String body = response.body().string();
                    Log.i("body", body);
                    Gson gson = new Gson();
                    try {
                        //将解析的json与实体类关联
                        AlipayInfo alipayInfo = gson.fromJson(body, AlipayInfo.class);
                        // A reply without data makes getData() return null, so the call throws
                        // here and the catch reports the failure.
                        url = alipayInfo.getData().getAli_url();
                    } catch (Exception e) {
                        // not JSON, or an error reply without data
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                        return;
                    }
                    //地址
                    Log.i("pay_url", url);

                    // this runs on OkHttp's thread: the pay page is started on the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // closed by the user while the address loaded: no pay page
                            if (!isAdded()) {
                                return;
                            }
                            //通过意图跳转到h5页面
                            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
                            intent.putExtra("pay_url", url);
                            // Request code 123 starts the pay page so that its return reaches
                            // onActivityResult, which ignores the code and result and always
                            // checks the order.
                            startActivityForResult(intent, 123);
                        }
                    });
                }
            });
        } else {
            url = UrlConfig.url("https://pay-host.example/" + "/order/pay?paytype=" + payType + "&order_id=" + data.getOrder_id() +
                    "&sdk_ver=3.3.0" + "&isApp=1");
            Log.i("pay_url", url);

            //通过意图跳转到h5页面
            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
            intent.putExtra("pay_url", url);
            startActivityForResult(intent, 123);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order check is started before the dialog closes; its callback reports through BzSDK,
        // so the result still reaches the game after dismiss.
        checkOrder();
        dismiss();
    }

    /**
     * 查询订单
     */
    private void checkOrder() {
        BzPayAPI.checkOrder(data.getOrder_id(), new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                // Server code 200 is reported to BzSDK as 10 with the server's message; any other
                // code, and a failed request, is reported as 11.
                if (bean.getCode() == 200) {
                    BzSDK.getInstance().onResult(10, bean.getMsg());
                } else {
                    BzSDK.getInstance().onResult(11, bean.getMsg());
                }
            }

            @Override
            public void onFailed(String errMsg) {
                BzSDK.getInstance().onResult(11, errMsg);
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_discount_pay";
    }
}
