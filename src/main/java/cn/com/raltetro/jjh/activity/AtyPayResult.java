/*
 * Shows the outcome of a payment. It reads a ConditionClassify from the launching intent, requests
 * the payment result with it, and fills in the product name, the coupon count and, for non-entity
 * coupons, the coupon number. onCreate stops and finishes early when the extra is missing, so init
 * and getData only run once conditionClassify is set. The order id from the response is kept in a
 * field. doListenterOption reads it in the finish and back handlers it picks, according to whether
 * the screen was opened from the order list, the order detail or elsewhere.
 */
package cn.com.raltetro.jjh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DialogUtil;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.UiSkip;

import java.util.HashMap;

import org.json.JSONObject;

public class AtyPayResult extends BaseActivity {

    /**
     * Set once by checkPreAtyInit from the intent extra. getData builds the request from it, and
     * doListenterOption reads its origin flags.
     */
    private ConditionClassify conditionClassify;
    private TextView tvCouponNum, tvCouponNumber, tvProName;
    private Button btnContinueShopping;
    private LinearLayout llytCoupon;
    /**
     * Taken from the "orderid" field of the response and null until getData succeeds, so the click
     * handlers pass null if tapped before then.
     */
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pay_result);

        // 检查上一个界面传的数据 的合法性
        if (!checkPreAtyInit()) {
            // checkPreAtyInit has already called finish(). Returning skips the view lookup and the
            // request, which would otherwise dereference a null conditionClassify.
            return;
        }

        initTitle();
        init();
        // getData runs after init so the TextViews and llytCoupon it writes to are already looked
        // up.
        getData();
    }

    private void initTitle() {
        super.setTitle("支付结果");
        super.setRightButton("");
    }

    private void getData() {
        // The request parameters are derived from conditionClassify through FieldProduct.
        HashMap<String, Object> map=FieldProduct.getKeyValuePairForCommon(conditionClassify);
        new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonResult = JsonUtil.getJsonObject(getApplicationContext(), result);

                if (jsonResult != null) {
                    JSONObject json = jsonResult.optJSONObject("result");
                    // A response without a "result" object leaves the views as inflated and shows
                    // no error.
                    if (json == null) return;
                    TvUtils.setText(tvProName,json.optString("pname"));
                    TvUtils.setText(tvCouponNum, json.optString("coupon_num"));
                    // An isentity of 1 hides the coupon block. Any other value shows it, including
                    // a missing key, for which optInt gives 0.
                    if(json.optInt("isentity")==1){
                        //实体券
                        llytCoupon.setVisibility(View.GONE);
                    }else {
                        //电子券
                        llytCoupon.setVisibility(View.VISIBLE);
                        String numStr = json.optString("number");
                        // optString returns "" for a missing key, so an absent number and an empty
                        // number both display as "无".
                        if (numStr.equals("")){
                            numStr = "无";
                        }
                        TvUtils.setText(tvCouponNumber, "聚惠券 : "+numStr);
                    }

                    orderId = json.optString("orderid");

                }
            }

            @Override
            public void onFailed(String error) {
                // Retry calls getData again and sends a fresh request with the same parameters.
                // Cancel only dismisses the dialog and leaves the fields empty.
                DialogUtil.showNPDialog(context, "警告", "访问网络失败,是否重试?", "取消", "确定", new DialogUtil.onNPClickedListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        getData();
                    }

                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }, false, context, null);

    }


    /**
     * 检查上层Aty（Activity）是否正常初始化
     * 数据传递 合法性检查
     * @return true在继续处理操作,false则 return
     */
    private final boolean checkPreAtyInit() {
        // The key "toPayResult" must match the extra name the launching screen uses.
        conditionClassify = (ConditionClassify) getIntent().getSerializableExtra("toPayResult");
        if (conditionClassify == null) {
            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    // 上一个数据检查 合法后才 执行后续代码
    private void init() {
        initViewInstance();

        initFrg();

        initOtherInstance();

        doAdapterOption();

        doListenterOption();

    }

    private void initFrg() {
    }

    private void initViewInstance() {
        tvCouponNum = (TextView) findViewById(R.id.tv_couponNum_payRs);
        tvCouponNumber = (TextView) findViewById(R.id.tv_couponNumber_payRs);
        tvProName = (TextView) findViewById(R.id.tv_proName_payRs);
        btnContinueShopping = (Button) findViewById(R.id.btn_continueShopping_payRs);
        // No cast is needed here because the generic findViewById infers LinearLayout from the
        // field type.
        llytCoupon = findViewById(R.id.llyt_coupon_PayRs);
    }

    private void initOtherInstance() {
    }

    private void doAdapterOption() {
    }

    private void doListenterOption() {

        // The origin flags are checked in order, so if both are set the order-list branch wins.
        if (conditionClassify.isFromOrderList()) {
            // 从订单列表过来的

            btnContinueShopping.setText("完成");

            View.OnClickListener listen=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The broadcast carries the paid order's id and pay status "2" to receivers of
                    // the orderListRefresh action. CLEAR_TOP then brings the existing AtyOrderList
                    // forward and closes the screens above it.
                    Intent intent = new Intent("cn.com.raltetro.jjh.orderListRefresh");
                    Order order = new Order();
                    order.setOrderId(orderId);
                    order.setPayStatus("2");
                    intent.putExtra("orderListRefresh", order);
                    sendBroadcast(intent);

                    Intent intent1 = new Intent(context, AtyOrderList.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();

                }
            };
            btnContinueShopping.setOnClickListener(listen);

            // The title's left button reuses the same handler, so going back also completes the
            // flow.
            super.setLeftButton(listen);
        } else if (conditionClassify.isFromOrderDetail()) {
            // 从订单详情过来的

            btnContinueShopping.setText("完成");

            View.OnClickListener listen=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                    // A fresh order-detail condition carries the paid order id with reloadData
                    // set, and it is sent with CLEAR_TOP so an existing detail screen is reused.
                    ConditionClassify conditionClassify = ConditionClassify.getInstanceForOrderDetail();
                    conditionClassify.setOrderId(orderId);
                    conditionClassify.setReloadData(true);
                    UiSkip.startToOrderDetail(context, conditionClassify, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            };
            btnContinueShopping.setOnClickListener(listen);

            super.setLeftButton(listen);

        } else {
            // For any other origin, continue shopping opens HomeActivity without finishing this
            // screen.
            btnContinueShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);

                }
            });

            super.setLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConditionClassify conditionClassify = ConditionClassify.getInstanceForProductDetail();
                    // The qualified this reads the activity's field rather than the local variable
                    // of the same name declared just above. It reopens the product detail for the
                    // proId carried in by the incoming condition.
                    conditionClassify.setId(AtyPayResult.this.conditionClassify.getProId());
                    UiSkip.startToProductDetail(AtyPayResult.this, conditionClassify);

                }
            });

        }

    }

    private final boolean checkPostAtyInit() {
        return true;
    }
}
