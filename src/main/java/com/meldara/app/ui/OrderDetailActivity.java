/*
 * Shows the details of one order fetched by id. loadOrderDetail performs a GET, and on success
 * bindOrderDetail fills the order section and, when present, the deposit-check section. Both check
 * sections start hidden, and bindIllegalInfo reveals at most one of them according to the check
 * state. The order type selects a colored status label, or a finished badge for type 5. A loading
 * dialog is dismissed whether the request succeeds or errors.
 */
package com.meldara.app.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.R;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.OrderDetailBean;
import com.meldara.app.bean.OrderDetailIllegalInfoBean;
import com.meldara.app.bean.OrderDetailInfoBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.helper.ImageLoadListener;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.DialogUtil;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Taken from the "id" extra; a missing extra leaves it null, which String.format writes into the
   * request URL as the text null.
   */
  private String orderId;

  @BindView(R.id.order_car_img)
  ImageView order_car_img;

  @BindView(R.id.order_car_status)
  TextView order_car_status;

  @BindView(R.id.order_car_finish)
  ImageView order_car_finish;

  @BindView(R.id.order_car_name)
  TextView order_car_name;

  @BindView(R.id.order_car_time)
  TextView order_car_time;

  @BindView(R.id.order_car_price)
  TextView order_car_price;

  @BindView(R.id.order_car_use_time)
  TextView order_car_use_time;

  @BindView(R.id.order_car_send_address)
  TextView order_car_send_address;

  @BindView(R.id.order_car_payback_time)
  TextView order_car_payback_time;

  @BindView(R.id.order_car_payback_address)
  TextView order_car_payback_address;

  @BindView(R.id.detail_checking_layout)
  LinearLayout detail_checking_layout;

  @BindView(R.id.detail_finish_layout)
  LinearLayout detail_finish_layout;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  //订单核验中的View
  @BindView(R.id.illegal_has_pay_money)
  TextView illegal_has_pay_money;

  @BindView(R.id.illegal_check_finish_time)
  TextView illegal_check_finish_time;

  //订单核验完成的View
  @BindView(R.id.illegal_info)
  ImageView illegal_info;

  @BindView(R.id.illegal_finish_pay_money)
  TextView illegal_finish_pay_money;

  @BindView(R.id.illegal_finish_time)
  TextView illegal_finish_time;

  @BindView(R.id.illegal_fine)
  TextView illegal_fine;

  @BindView(R.id.illegal_money_left)
  TextView illegal_money_left;

  /**
   * Created in initViews before the request starts and dismissed by both callbacks.
   */
  private Dialog loadingDialog;

  @Override
  public void initBeforeLayout() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_order_detail;
  }

  @Override
  public void initViews() {
    findViewById(R.id.ll_left_title).setOnClickListener(this);
    orderId = getIntent().getStringExtra("id");

    // Both check sections stay hidden until check data arrives, so an order without such data
    // shows neither.
    detail_checking_layout.setVisibility(View.GONE);
    detail_finish_layout.setVisibility(View.GONE);

    loadingDialog = DialogUtil.createLoadingDialog(this);
    loadOrderDetail();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_left_title:
        finish();
        break;
    }
  }

  private void bindOrderDetail(OrderDetailBean detailBean) {
    bindOrderInfo(detailBean.getOrderInfo());
    // Check data is optional; without it the sections hidden in initViews stay hidden.
    if (detailBean.getIllegalInfo() != null) {
      bindIllegalInfo(detailBean.getIllegalInfo());
    }
  }

  private void bindOrderInfo(OrderDetailInfoBean orderInfoBean) {
    order_car_name.setText(orderInfoBean.getCarName());
    order_car_time.setText("下单时间：" + orderInfoBean.getOrderTime());
    order_car_price.setText(orderInfoBean.getOrderDayPrice());
    order_car_use_time.setText(orderInfoBean.getUseTime());
    order_car_send_address.setText(orderInfoBean.getUseAdds());
    order_car_payback_time.setText(orderInfoBean.getBackTime());
    order_car_payback_address.setText(orderInfoBean.getBackAdds());
    // No image request is made for an empty or missing car image URL.
    if (!TextUtils.isEmpty(orderInfoBean.getCarImage())) {
      new ImageRequestBuilder(this).into(order_car_img).listener(new ImageLoadListener(this, 2))
          .placeholder(R.drawable.placeholder_order).load(orderInfoBean.getCarImage()).execute();
    }

    // Types 0 to 4 and type 6 show a text label with a type-specific background, and types 1 and 2
    // share the same label. Type 5 replaces the label with the finished image. Any other value
    // leaves both views as they were.
    switch (orderInfoBean.getOrderType()) {
      case 0:
        order_car_status.setVisibility(View.VISIBLE);
        order_car_status.setText("待接单");
        order_car_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_red));
        order_car_status.setTextColor(getResources().getColor(R.color.transparent_80));
        order_car_finish.setVisibility(View.GONE);
        break;
      case 1:
      case 2:
        order_car_status.setVisibility(View.VISIBLE);
        order_car_status.setText("准备中");
        order_car_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_red));
        order_car_status.setTextColor(getResources().getColor(R.color.transparent_80));
        order_car_finish.setVisibility(View.GONE);
        break;
      case 3: //使用中
        order_car_status.setVisibility(View.VISIBLE);
        order_car_status.setText("使用中");
        order_car_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_green));
        order_car_status.setTextColor(getResources().getColor(R.color.transparent_80));
        order_car_finish.setVisibility(View.GONE);
        break;
      case 4: // 已还车
        order_car_status.setVisibility(View.VISIBLE);
        order_car_status.setText("已还车");
        order_car_status.setBackground(getResources().getDrawable(R.drawable.bg_fill_yellow));
        order_car_status.setTextColor(getResources().getColor(R.color.transparent_80));
        order_car_finish.setVisibility(View.GONE);
        break;
      case 5: // 已完成
        order_car_status.setVisibility(View.GONE);
        order_car_finish.setVisibility(View.VISIBLE);
        order_car_finish.setImageResource(R.drawable.order_finished);
        break;
      case 6: // 已取消
        order_car_status.setVisibility(View.VISIBLE);
        order_car_status.setText("已取消");
        order_car_status.setBackground(null);
        order_car_status.setTextColor(getResources().getColor(R.color.gray));
        order_car_finish.setVisibility(View.GONE);
        break;
    }
  }

  private void bindIllegalInfo(OrderDetailIllegalInfoBean infoBean) {
    // Both sections are hidden first so that only the one matching the check type is shown; a type
    // other than 0 or 1 leaves both hidden.
    detail_checking_layout.setVisibility(View.GONE);
    detail_finish_layout.setVisibility(View.GONE);
    switch (infoBean.getCheckType()) {
      case 0: //核验中
        detail_checking_layout.setVisibility(View.VISIBLE);
        illegal_has_pay_money.setText("￥押金 " + infoBean.getDepositMoney());
        illegal_check_finish_time.setText("核验完成时间：" + infoBean.getCheckTime());
        break;
      case 1: //核验完成
        detail_finish_layout.setVisibility(View.VISIBLE);
        illegal_finish_pay_money.setText("￥押金 " + infoBean.getDepositMoney());
        illegal_finish_time.setText("核验完成时间：" + infoBean.getCheckTime());
        if (!TextUtils.isEmpty(infoBean.getIllegalImage())) {
          new ImageRequestBuilder(this).into(illegal_info).load(infoBean.getIllegalImage()).execute();
        }
        illegal_fine.setText("￥罚金 " + infoBean.getIllegalMoney());
        // The remaining deposit is the deposit minus the fine, both parsed from strings: a deposit
        // of "500" and a fine of "120" show " ￥380". Both values must be plain integer strings,
        // since Integer.valueOf throws NumberFormatException otherwise.
        illegal_money_left.setText(" ￥" + (Integer.valueOf(infoBean.getDepositMoney()) - Integer.valueOf(infoBean.getIllegalMoney())));
        break;
    }
  }

  private void loadOrderDetail() {
    String url = String.format("https://api.velox.example//car/orderDetail?id=%s", orderId);
    // JsonResponseParser builds BaseBean<OrderDetailBean> from the response, using the TypeToken
    // subclass to keep the generic type at runtime.
    new RequestBuilder(this).get(url).callback(new ResponseCallback<BaseBean<OrderDetailBean>>() {
      @Override
      public void onSuccess(HttpResponse<BaseBean<OrderDetailBean>> response) {
        super.onSuccess(response);
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
        // The scroll view is revealed on any successful response, even one whose body or data is
        // null; in that case the fields keep their layout defaults.
        scrollView.setVisibility(View.VISIBLE);
        if (response.body() != null && response.body().getData() != null) {
          bindOrderDetail(response.body().getData());
        }
      }

      @Override
      public void onError(HttpResponse<BaseBean<OrderDetailBean>> response) {
        // On error only the dialog is dismissed; the scroll view is not made visible here.
        super.onError(response);
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
      }
    }).parser(new JsonResponseParser(new TypeToken<BaseBean<OrderDetailBean>>() {})).execute();
  }
}
