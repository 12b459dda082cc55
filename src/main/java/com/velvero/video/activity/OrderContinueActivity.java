/*
 * Pays for an order made on the confirm screen. onCreate reads the OrderInfo passed as the
 * orderInfo extra and shows its name and amount. A submit tap asks the server for payment data for
 * that order; on success, pay hands the returned sign string to Alipay's PayTask on a worker
 * thread. That blocking call's result string comes back to the main thread through mHandler, which
 * picks a toast by its result status.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.pay.util.PayResult;
import com.alipay.sdk.app.PayTask;
import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.OrderInfo;
import com.velvero.video.model.entity.OrderPay;
import com.velvero.video.model.entity.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderContinueActivity extends AppCompatActivity {

    @Bind(R.id.order_continue_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.course_title)
    protected TextView title;

    @Bind(R.id.course_price)
    protected TextView price;

    private String rsa_public;

    MaterialDialog dialog;

    /**
     * initData reads it directly, so this screen needs the orderInfo extra to start.
     */
    private OrderInfo orderInfo;

    /**
     * Payment data from the server; pay reads its sign, so pay runs only after submit_pay's
     * success callback has set it.
     */
    private OrderPay orderPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_continue);

        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");

        initData();
    }

    public void initData(){
        title.setText(orderInfo.getOrder_name());
        price.setText("￥"+orderInfo.getOrder_amount());
    }

    @OnClick(R.id.submit_button)
    protected void onBtnOrderClick(){
        dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.submiting))
                .progress(true, 0).build();
        dialog.show();

        submit_pay();

        // Shown as soon as the request is sent, before any reply arrives.
        SW.getInstance().toast("确认订单");
    }

    public void submit_pay(){
        // Sends the order id taken from the intent's OrderInfo; both callbacks close the dialog
        // opened by onBtnOrderClick.
        ApiClient.service.orderPay(orderInfo.getOrder_id(), 1, SW.getInstance().getToken(), new Callback<Result<OrderPay>>() {
            @Override
            public void success(Result<OrderPay> orderPayResult, Response response) {
                orderPay = orderPayResult.getData();
                if(orderPay==null){
                    SW.getInstance().toast(orderPayResult.getErr());
                }else{
                    Log.i("pay",orderPay.toString());
                    // pay returns as soon as its thread starts, so the dialog below closes while
                    // Alipay's flow takes over.
                    pay();
                }
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                SW.getInstance().toast("加载失败");
                dialog.dismiss();
            }
        });
    }

    public void pay(){
        final String payInfo =orderPay.getSign();

        // PayTask.pay blocks, so it runs off the main thread
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask gets the activity, and its pay call returns only when the Alipay flow
                // ends, with the outcome as a string.
                PayTask alipay = new PayTask(OrderContinueActivity.this);
                String result = alipay.pay(payInfo);
                Log.i("payinfo",payInfo);
                // The result goes through mHandler because toasts have to be shown from the main
                // thread, not this worker thread.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built in a field initializer, which runs on the main thread when the activity is created, so
     * handleMessage runs there too; it expects msg.obj to hold pay's result string.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            PayResult payResult = new PayResult((String) msg.obj);

            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */

            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.getResult();
            Log.i("paylog",payResult.toString());

            // Only the status picks the toast; TextUtils.equals accepts null, so a missing status
            // falls into the failure branch.
            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(OrderContinueActivity.this,
                        "支付成功",
                        Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(OrderContinueActivity.this,
                        "支付结果确认中",
                        Toast.LENGTH_SHORT).show();

            } else{
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                Toast.makeText(OrderContinueActivity.this,
                        "支付失败",
                        Toast.LENGTH_SHORT).show();

            }

        }

    };
}
