/*
 * Shows the signed-in driver's profile screen: it fetches the driver's record from the server,
 * fills in the balance, display name and avatar, and sends each menu row to its own activity.
 * initView binds every view, makes this fragment the single click listener, then loads the data.
 * onResume reloads the data, and so does a RESULT_OK return from a child screen, so the figures
 * stay current. Logout clears local push notifications and re-registers the push alias through
 * mHandler, then opens the login screen and finishes the host activity. When alias registration
 * times out, the callback posts the same message again a minute later, but only if the network is
 * up.
 */
package com.example.driver.driverclient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.MyApplication;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.AboutUsActivity;
import com.example.driver.driverclient.activity.AccountBalanceActivity;
import com.example.driver.driverclient.activity.AppraiseManagerActivity;
import com.example.driver.driverclient.activity.CardManagerActivity;
import com.example.driver.driverclient.activity.ChangePasswordActivity;
import com.example.driver.driverclient.activity.ContactUsActivity;
import com.example.driver.driverclient.activity.DriverManegerActivity;
import com.example.driver.driverclient.activity.LoginActivity;
import com.example.driver.driverclient.activity.MyBiddingMessageActivity;
import com.example.driver.driverclient.activity.MyOrderActivity;
import com.example.driver.driverclient.activity.QuitManagerActivity;
import com.example.driver.driverclient.activity.ServicePositionManageActivity;
import com.example.driver.driverclient.activity.UserInfoActivity;
import com.example.driver.driverclient.bean.DriverInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.RoundImageView;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseDriverInfo;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.MyUtil;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every clickable row, the avatar and the logout button share this one listener, and onClick tells
 * them apart by view id.
 */
public class PerSonFragment extends BaseFragment implements View.OnClickListener {

  private RoundImageView userHead;//用户头像
  private TextView account;//账户余额
  private TextView userName;//用户名
  private LinearLayout quitLL;//退出本站
  private LinearLayout appraiseLL;//我的评价
  private LinearLayout driverLL;//我的司机
  private LinearLayout myCardLL;//我的银行卡
  private LinearLayout contactUsLL;//联系我们
  private LinearLayout aboutUsLL;//关于我们
  private LinearLayout myOrderLl;//我的运单
  private Button logOut;//退出登录
  private LinearLayout waitPayLL;//待付款
  private LinearLayout noRunLl;//未起运
  private LinearLayout runingLL;//运输中
  private LinearLayout finishedLL;//已完成
  private LinearLayout accountLL;//账户资金信息
  private LinearLayout myHiddingMsgLL;//我的竞单信息
  private LinearLayout servicePositionLL;//服务网点
  private LinearLayout changePasswordLL;//修改登录密码
  /**
   * The host activity, saved in initView; loadMessage, the toasts and logout all read it, so they
   * depend on initView having run first.
   */
  private Context context;

  /**
   * Replaced on every setValue with a listener aimed at userHead that shows the gray placeholder
   * while loading and on error.
   */
  ImageLoader.ImageListener listener;
  private ImageLoader imageLoader;

  /**
   * The latest driver record from the server; setValue is the only place that assigns it.
   */
  private DriverInfo info;

  private ImageView waitPay;
  private ImageView noRun;
  private ImageView runing;
  private ImageView finished;

  @Override
  public void onResume() {
    super.onResume();
    // Reloading here means changes made while another screen was on top show up when this fragment
    // is visible again.
    loadMessage();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_person;
  }

  @Override
  protected void initView(View view) {
    setTitleTV("个人");
    isNeedTitleOption(false);
    isNeedTitleBack(false);
    context = getActivity();

    // Volley image loader on the shared request queue, with BitmapCache as its cache, used only
    // for the avatar.
    imageLoader = new ImageLoader(HttpRequest.getRequestQueue(getActivity()), new BitmapCache());
    userHead = (RoundImageView) view.findViewById(R.id.head_iv);
    account = (TextView) view.findViewById(R.id.account);
    userName = (TextView) view.findViewById(R.id.user_name);

    quitLL = (LinearLayout) view.findViewById(R.id.quit_ll);
    appraiseLL = (LinearLayout) view.findViewById(R.id.appraise_ll);
    driverLL = (LinearLayout) view.findViewById(R.id.driver_ll);
    myCardLL = (LinearLayout) view.findViewById(R.id.card_ll);

    contactUsLL = (LinearLayout) view.findViewById(R.id.contact_us_ll);
    aboutUsLL = (LinearLayout) view.findViewById(R.id.about_us_ll);

    myOrderLl = (LinearLayout) view.findViewById(R.id.my_order_ll);
    waitPayLL = (LinearLayout) view.findViewById(R.id.wait_pay_ll);
    noRunLl = (LinearLayout) view.findViewById(R.id.no_run_ll);
    runingLL = (LinearLayout) view.findViewById(R.id.runing_ll);
    accountLL = (LinearLayout) view.findViewById(R.id.account_ll);
    finishedLL = (LinearLayout) view.findViewById(R.id.finished_ll);
    myHiddingMsgLL = (LinearLayout) view.findViewById(R.id.my_hidding_msg_ll);
    servicePositionLL = (LinearLayout) view.findViewById(R.id.service_position_ll);

    changePasswordLL = (LinearLayout) view.findViewById(R.id.change_password_ll);

    logOut = (Button) view.findViewById(R.id.logout);

    waitPay = (ImageView) view.findViewById(R.id.wait_pay);
    noRun = (ImageView) view.findViewById(R.id.no_run);
    runing = (ImageView) view.findViewById(R.id.runing);
    finished = (ImageView) view.findViewById(R.id.finished);

    // A row missing from this list never reaches onClick, even if it has a case there.
    quitLL.setOnClickListener(this);
    appraiseLL.setOnClickListener(this);
    driverLL.setOnClickListener(this);
    myCardLL.setOnClickListener(this);

    contactUsLL.setOnClickListener(this);
    aboutUsLL.setOnClickListener(this);

    myOrderLl.setOnClickListener(this);
    servicePositionLL.setOnClickListener(this);
    myHiddingMsgLL.setOnClickListener(this);
    waitPayLL.setOnClickListener(this);
    noRunLl.setOnClickListener(this);
    runingLL.setOnClickListener(this);
    finishedLL.setOnClickListener(this);
    userHead.setOnClickListener(this);
    accountLL.setOnClickListener(this);
    changePasswordLL.setOnClickListener(this);

    logOut.setOnClickListener(this);

    // First load of the driver data, once every view it writes to has been bound.
    loadMessage();
  }

  @Override
  protected boolean needTitle() {
    return true;
  }

  @Override
  public void onClick(View v) {
    // Ids with no case fall through to default and do nothing.
    switch (v.getId()) {
      case R.id.account_ll:
        gotoAccountMessage();
        break;

      case R.id.card_ll:
        menangeMyCard();
        break;

      case R.id.head_iv:
        gotoUserInfo();
        break;

      case R.id.appraise_ll:
        checkMyAppraise();
        break;

      case R.id.my_order_ll:
        checkMyOrder();
        break;

      case R.id.wait_pay_ll:
        checkWaitPayOrder();
        break;

      case R.id.no_run_ll:
        checkNoRunOrder();
        break;

      case R.id.runing_ll:
        checkRuningOrder();
        break;

      case R.id.finished_ll:
        checkMyFinishedOrder();
        break;

      case R.id.quit_ll:
        myQuitThis();
        break;

      case R.id.driver_ll:
        menangeMyDriver();
        break;

      case R.id.service_position_ll:
        menangeServicePosition();
        break;

      case R.id.my_hidding_msg_ll:
        myHiddingMessage();
        break;

      case R.id.change_password_ll:
        myChangePassword();
        break;

      case R.id.contact_us_ll:
        myContactUs();
        break;

      case R.id.about_us_ll:
        myAboutUs();
        break;

      case R.id.logout:
        // Removes any pending local push notifications before the account is left.
        JPushInterface.clearLocalNotifications(context);
        // The alias change goes through mHandler, the same path the timeout retry in
        // mAliasCallback uses, with the fixed string as the new alias.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "xxxxxxxxxxxxxxxxxxxx"));
        context.startActivity(new Intent(context, LoginActivity.class));
        // Finishing the host activity removes it from the back stack, so Back from the login
        // screen cannot return to the profile.
        getActivity().finish();

        break;

      default:
        break;
    }
  }

  //////////////极光推送alias方法，退出账户时使用/////////////////////////
  private static final int MSG_SET_ALIAS = 1001;
  /**
   * Built with the default constructor, so it runs handleMessage on the looper of the thread that
   * creates the fragment.
   */
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SET_ALIAS:
          Logger.log("Set alias in handler.");
          // msg.obj must be a String, because any other type fails this cast.
          JPushInterface.setAliasAndTags(MyApplication.getInstance(), (String) msg.obj, null, mAliasCallback);
          break;
        default:
          Logger.log("Unhandled msg - " + msg.what);
      }
    }
  };

  /**
   * Code 0 is logged as success and code 6002 is a timeout that may retry. Any other code is only
   * logged and never retried.
   */
  private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
      String logs;
      switch (code) {
        case 0:
          logs = "Set tag and alias success";
          Logger.log(logs);
          break;

        case 6002:
          logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
          Logger.log(logs);

          if (MyUtil.isConnected(MyApplication.getInstance())) {
            // The delay is 1000 * 60 = 60000 ms. The message comes back to mHandler, which calls
            // setAliasAndTags again, so the retry repeats every minute for as long as timeouts
            // continue and the device stays connected.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, "xxxxxxxxxxxxxxxxxxxx"), 1000 * 60);
          } else {
            Logger.log("No network");
          }
          break;

        default:
          logs = "Failed with errorCode = " + code;
          Logger.log(logs);
      }
    }
  };

  /**
   * Sends the driver id saved under "id" as the "did" parameter to the user-info endpoint. A
   * success goes to setValue, and a failure shows the server's message as a short toast.
   */
  private void loadMessage() {
    Map<String, String> params = new HashMap<>();
    params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
    NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_USER_INFO, params, new VolleyHandleResponse() {

      @Override
      protected Class<?> getObjectClass() {
        // Tells VolleyHandleResponse which class to parse the reply into; setValue casts to the
        // same class, so the two must match.
        return ResponseDriverInfo.class;
      }

      @Override
      protected void onResponseSuccess(ResponseBase base) {
        setValue(base);
      }

      @Override
      protected void onResponseFailed(ResponseBase base) {
        ToastUtils.shortToast(context, base.getMessage());
      }
    });
  }

  /**
   * 给页面赋值
   *
   * @param base 司机信息响应
   */
  private void setValue(ResponseBase base) {
    ResponseDriverInfo response = (ResponseDriverInfo) base;
    info = response.getDriver();
    String name = "";
    // A null or empty d_name falls back to the phone number: with d_name "" the phone is shown.
    if (info.getD_name() != null && !info.getD_name().isEmpty()) {
      name = info.getD_name();
    } else {
      name = info.getD_phone();
    }
    // The balance is formatted by Constant.MONEY_FORMAT after a yuan sign and a space.
    account.setText("￥ " + Constant.MONEY_FORMAT.format(info.getD_money()));
    userName.setText(name);

    // The same gray image is the default and the error image, so a failed download leaves the
    // placeholder in place.
    listener = ImageLoader.getImageListener(userHead, R.mipmap.headimg_gray, R.mipmap.headimg_gray);
    String url = info.getD_logo();
    if (url != null && !url.isEmpty()) {
      // 相对路径补全为完整地址
      if (!url.regionMatches(true, 0, "http", 0, 4)) {
        url = UrlPath.BASE_PATH + url;
      }
      imageLoader.get(url, listener);
    } else {
      // With no logo URL nothing is requested, and the placeholder is set directly.
      userHead.setImageResource(R.mipmap.headimg_gray);
    }
  }

  /**
   * 去往个人信息界面
   */
  private void gotoUserInfo() {
    // Plain navigation with nothing passed along; the rows below work the same way unless they put
    // extras in the intent.
    startActivity(new Intent(getActivity(), UserInfoActivity.class));
  }

  /**
   * 关于我们
   */
  private void myAboutUs() {
    startActivity(new Intent(getActivity(), AboutUsActivity.class));
  }

  /**
   * 联系我们
   */
  private void myContactUs() {
    startActivity(new Intent(getActivity(), ContactUsActivity.class));
  }

  /**
   * 管理我的银行卡
   */
  private void menangeMyCard() {
    startActivity(new Intent(getActivity(), CardManagerActivity.class));
  }

  /**
   * 管理我的司机
   */
  private void menangeMyDriver() {
    startActivity(new Intent(getActivity(), DriverManegerActivity.class));
  }

  /**
   * 查看我的评价
   */
  private void checkMyAppraise() {
    startActivity(new Intent(getActivity(), AppraiseManagerActivity.class));
  }

  /**
   * 我要退出
   */
  private void myQuitThis() {
    // This row only opens QuitManagerActivity; signing out is the separate logout button in
    // onClick.
    startActivity(new Intent(getActivity(), QuitManagerActivity.class));
  }

  /**
   * 去往我的订单界面，查看我的已完成订单
   */
  private void checkMyFinishedOrder() {
    // The five order entries all open MyOrderActivity and differ only in the "type" extra:
    // ORDER_ALL, ORDER_UN_PAY, ORDER_UN_RUN, ORDER_RUNING or ORDER_FINISHED.
    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
    intent.putExtra("type", Constant.ORDER_FINISHED);
    startActivity(intent);
  }

  /**
   * 去往我的订单界面，查看我的运输中
   */
  private void checkRuningOrder() {
    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
    intent.putExtra("type", Constant.ORDER_RUNING);
    startActivity(intent);
  }

  /**
   * 去往我的订单界面，查看我的未起运
   */
  private void checkNoRunOrder() {
    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
    intent.putExtra("type", Constant.ORDER_UN_RUN);
    startActivity(intent);
  }

  /**
   * 去往我的订单界面，查看我的待支付
   */
  private void checkWaitPayOrder() {
    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
    intent.putExtra("type", Constant.ORDER_UN_PAY);
    startActivity(intent);
  }

  /**
   * 去往我的订单界面，查看我的运单
   */
  private void checkMyOrder() {
    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
    intent.putExtra("type", Constant.ORDER_ALL);
    startActivity(intent);
  }


  /**
   * 修改登录密码
   */
  private void myChangePassword() {
    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
  }

  /**
   * 管理服务网点
   */
  private void menangeServicePosition() {
    startActivity(new Intent(getActivity(), ServicePositionManageActivity.class));
  }

  /**
   * 管理我的竞单信息
   */
  private void myHiddingMessage() {
    // The row's id says "hidding" but it opens MyBiddingMessageActivity.
    startActivity(new Intent(getActivity(), MyBiddingMessageActivity.class));
  }

  private void gotoAccountMessage() {
    Intent intent = new Intent(context, AccountBalanceActivity.class);
    // Started for a result with Constant.REQUEST_CODE, so onActivityResult can reload the balance
    // when this screen closes.
    startActivityForResult(intent, Constant.REQUEST_CODE);
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only resultCode is checked, not requestCode, so any child started for a result that returns
    // RESULT_OK triggers a reload.
    if (resultCode == Activity.RESULT_OK) {
      loadMessage();
    }
  }
}
