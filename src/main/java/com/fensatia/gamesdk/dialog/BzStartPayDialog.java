/*
 * Pays for the pending order: it shows the role name and price, lists the order's pay channels
 * with the first one preselected, and opens a web pay page for the chosen channel. The order and
 * pay parameters are read from the BzControlCenter singleton when the view is built. For one pay
 * type the page address is first fetched over HTTP and read from JSON; for the others it is built
 * directly from the order id. When the pay activity returns, the order is checked with the server,
 * BzSDK.onResult gets 10 on code 200 and 11 otherwise, and the dialog closes.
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
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.config.UrlConfig;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.LogUtils;
import com.fensatia.gamesdk.utils.ToastUtil;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * Interface:支付
 *
 */

public class BzStartPayDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * The order snapshot; its order id goes into the pay address and into the check after paying.
     */
    private OrderData data;
    private BzPayParams params;

    private ImageView back,service;
    private TextView role,money;
    private Button pay;
    private ListView mListView;//渠道选择列表
    private PayChannelAdapter mAdapter;
    /**
     * Pay type of the selected row; set from row 0 in initView and updated on every row click.
     */
    private String payType;

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_pay";
    }

    @Override
    public void initView(View view) {
        data=BzControlCenter.getInstance().getOrder();
        params=BzControlCenter.getInstance().getPayParams();
        back=view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_pay_iv_back"));
        service=view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_pay_iv_service"));
        role=view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_tv_pay_role"));
        money=view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_tv_pay_money"));
        pay=view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_btn_pay"));
        mListView=view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_lv_pay"));
        role.setText(params.getRoleName());
        // Price and currency are joined with no separator, so price 6 and currency "CNY" show as
        // "6CNY".
        money.setText(params.getPrice()+params.getCurrency());
        pay.setText("立即充值"+params.getPrice()+params.getCurrency());
        mAdapter=new PayChannelAdapter(getActivity(),data.getPay_channel());
        mAdapter.setSelectedItem(0);//默认
        // The order needs at least one pay channel, because row 0 is read here as the default.
        payType=data.getPay_channel().get(0).getPaytype();
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        service.setOnClickListener(this);
        pay.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter keeps the highlighted row, and notifyDataSetChanged redraws the rows with
        // the new highlight.
        mAdapter.setSelectedItem(position);
        payType=data.getPay_channel().get(position).getPaytype();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v==pay){
            openPayPage(payType);
            Log.d("fensatia","name: "+payType);
        }else if(v==back){
            this.dismiss();
        }else if(v==service){
            // Default contact shown in the service box, replaced by the pay app id from
            // BzBaseInfo.gData when that is non-empty.
            String qq = "123456789";
            if (!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())) {
                qq = BzBaseInfo.gData.getPay_app_id();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("客服界面");
            builder.setMessage("如遇到充值问题联系客服QQ：" + qq);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }



    /**
     * Bound to the looper of the thread that builds the dialog; the OkHttp callbacks post here,
     * and what == 1 is the only message it acts on.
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
        Log.i("baseUrl", "https://oversea.example//order/pay?paytype=" + payType + "&order_id=" + data.getOrder_id() + "&sdk_ver=" + "3.3.0" + "&isApp=" + "1");
        Log.i(
                "payname", payType);
        // Only this pay type takes the extra HTTP lookup; every other type opens the built address
        // directly.
        if (payType.equals("alipay")) {
            //支付宝
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(UrlConfig.url("https://oversea.example//order/pay?paytype=" + payType +
                            "&order_id=" + data.getOrder_id() + "&sdk_ver=" + "3.3.0" + "&isApp=" + "1"))
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Log.i("body", "失败");
                    // Network failure takes the same path as a bad address: a toast, result 11 to
                    // the game, and the dialog closes.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseData = response.body().string();
                    LogUtils.d("response.body == " + responseData);
                    Log.i("body", responseData);
                    Gson gson = new Gson();
                    try {
                        AlipayInfo alipayInfo = gson.fromJson(responseData, AlipayInfo.class);
                        // A null data object throws here as well, so a response without it takes
                        // the catch path below.
                        url = alipayInfo.getData().getAli_url();
                    } catch (Exception e) {
                        // Any parse failure is reported exactly like a network failure, and no pay
                        // page opens.
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                        return;
                    }
                    //跳转相关页面
                    Log.i("pay_url", url);
                    // this runs on OkHttp's thread: the pay page is started on the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // closed by the user while the address loaded: no pay page
                            if (!isAdded()) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
                            intent.putExtra("pay_url", url);
                            // Request code 123; onActivityResult ignores both codes, so any return
                            // from the pay page starts the order check.
                            startActivityForResult(intent, 123);
                        }
                    });


                }
            });
        } else {
            url = UrlConfig.url("https://oversea.example//order/pay?paytype=" + payType +
                    "&order_id=" + data.getOrder_id() + "&sdk_ver=" + "3.3.0" + "&isApp=" + "1");
            //跳转相关页面
            Log.i("pay_url", url);
            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
            intent.putExtra("pay_url", url);
            startActivityForResult(intent, 123);

        }

    }


    /**
     * Written by the OkHttp callback or by the direct branch and read by the posted Runnable that
     * starts the pay page.
     */
    String url;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回后查询订单
        checkOrder();
        dismiss();
    }

    /**
     * 查询订单
     */
    private void checkOrder() {
        // Uses the order held in this.data; inside the callback, the parameter named data is the
        // server response, not the order.
        BzPayAPI.checkOrder(this.data.getOrder_id(), new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getCode() == 200) {
                    BzSDK.getInstance().onResult(10, data.getMsg());
                } else {
                    BzSDK.getInstance().onResult(11, data.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                BzSDK.getInstance().onResult(11, msg);
            }
        });
    }

}
