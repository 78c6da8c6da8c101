/*
 * Shows a discounted recharge screen for the order and pay parameters held by PayManager, then
 * starts payment through the chosen channel. initViews fills in role, price, discount and
 * discounted amount, lists the order's pay channels with the first one preselected, and wires the
 * buttons, while onItemClick keeps payType in step with the selected row. The pay button builds a
 * pay address from payType and the order id: the alipay type is requested over OkHttp, and any
 * other type opens a web activity. When that activity returns, onActivityResult asks the server to
 * check the order and closes the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import java.text.DecimalFormat;

import app.config.AppConfig;
import app.login.PayManager;
import app.paylist.PayChannelAdapter;
import app.sdk.core.SdkUtils;

/**
 * 折扣充值弹窗
 */
public class DiscountPayDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    public ImageView backButton, serviceButton;
    public TextView roleText, moneyText, discountText, actualAmountText;
    public Button payButton;
    public ListView channelList;
    public PayChannelAdapter payAdapter;

    public OrderData order;
    public BzPayParams payParams;
    /**
     * Paytype of the selected channel, which goes into the pay address; initViews sets it to the
     * first channel and each row tap replaces it.
     */
    public String payType;
    public String payUrl;


    @Override
    public void initViews(View rootView) {
        // Both values are read once from PayManager, so they must be set before the dialog builds
        // its views; nothing here refreshes them later.
        order = PayManager.getInstance().orderData;
        payParams = PayManager.getInstance().payParams;
        backButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_pay_iv_back"));
        serviceButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_pay_iv_service"));
        roleText = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_tv_pay_role"));
        moneyText = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_tv_pay_money"));
        discountText = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_tv_discount"));
        actualAmountText = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_tv_pay_actual_amount"));
        payButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_btn_pay"));
        channelList = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_lv_pay"));

        roleText.setText(payParams.getRoleName());
        moneyText.setText(payParams.getPrice()+"元");

        //1、创建一个十进制格式化器
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        //2、格式化
        String discount = decimalFormat.format(order.getPay_discount() * 10);
        // The fractional discount is shown in tenths: 0.85 times 10 gives 8.5, which the 0.00
        // pattern prints as "8.50" before the 折 suffix.
        discountText.setText(discount+"折");
        Log.e("discount","d ："+discount);

        // Price times the discount fraction is the amount charged: a price of 100 with discount
        // 0.85 gives "85.00", shown both in the amount text and on the pay button.
        String actualAmount = decimalFormat.format(payParams.getPrice() * order.getPay_discount());
        actualAmountText.setText(actualAmount+"元");
        payButton.setText("立即充值"+actualAmount+"元");
        Log.e("discount","m ："+actualAmount);


        // The order must carry at least one pay channel, since entry 0 is preselected and its
        // paytype read here; an empty list makes get(0) throw.
        payAdapter = new PayChannelAdapter(getActivity(), order.getPay_channel());
        payAdapter.selectedPosition = 0;
        payType = ((PayChannelData) order.getPay_channel().get(0)).getPaytype();
        channelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        channelList.setAdapter(payAdapter);
        channelList.setOnItemClickListener(this);

        backButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any return from the pay page, including a
        // cancel, triggers the order check and closes this dialog.
        BzPayAPI.checkOrder(order.getOrder_id(),new PayOrderCallback(DiscountPayDialog.this));
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        payAdapter.selectedPosition = position;
        payType = ((PayChannelData) order.getPay_channel().get(position)).getPaytype();
        payAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == payButton){
            String name = payType;
            String baseUrl = "https://pay.gamesdk.example//order/pay?paytype=" + name + "&order_id=" + order.getOrder_id() + "&sdk_ver=3.3.0&isApp=1";
            Log.i("baseUrl",baseUrl);
            Log.i("payname",name);
            // alipay is requested in the background and its reply goes to DiscountAlipayCallback;
            // other types load the address in the web activity under request code 123, whose
            // return reaches onActivityResult.
            if (name.equals("alipay")){
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(baseUrl)
                        .build();
                client.newCall(request).enqueue(new DiscountAlipayCallback(this));
            }else{
                payUrl = baseUrl;
                Log.i("pay_url",payUrl);
                Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
                intent.putExtra("pay_url",payUrl);
                startActivityForResult(intent,123);
            }

            Log.d("fensatia", "name: " + payType);
        }else if (view == backButton){
            dismiss();
        }else if (view == serviceButton){
            String info = "123456789";
            // The default contact text is replaced by the configured pay app id when that is
            // non-empty; isEmpty also treats null as empty.
            if (!TextUtils.isEmpty(AppConfig.initData.getPay_app_id())){
                info = AppConfig.initData.getPay_app_id();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("客服界面");
            builder.setMessage("如遇到充值问题联系客服QQ："+info);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_discount_pay";
    }
}
