/*
 * Shows the details of one order's review, opened with the order id in the "id" intent extra.
 * initView sizes the five photo slots, wires the call and chat buttons, then posts the driver id
 * and order id to the review-detail endpoint. On success, setValue fills three parts of the
 * screen. The review part gets its text and up to five photos, the order part gets its number,
 * status and route, and the customer part gets a name and phone. The two buttons depend on that
 * response. Chat reads the stored user field, and call reads the phone number already shown in
 * customPhone, so before a response both only toast "加载数据失败".
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.OrderRoadInfo;
import com.example.driver.driverclient.bean.UserInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.db.DBTools;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseOrderAppraiseInfo;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.ScreenUtils;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Assigned at the start of initView and used for toasts, the network call and inflating route
	 * rows.
	 */
	private Context context = null;
	
	/**
	 * Side length in pixels of each square photo slot, computed once in initView and reused as the
	 * Volley decode size.
	 */
	private int imageWidth = 0;
	
	// 图片加载器
	private ImageLoader imageLoader = null;
	/**
	 * One Volley listener per photo slot, created in setImgLL and bound to the matching ImageView.
	 */
	private ImageLoader.ImageListener listener1 = null;
	private ImageLoader.ImageListener listener2 = null;
	private ImageLoader.ImageListener listener3 = null;
	private ImageLoader.ImageListener listener4 = null;
	private ImageLoader.ImageListener listener5 = null;
	/**
	 * A single params object shared by all five photo views, so editing it resizes every slot at
	 * once.
	 */
	private LinearLayout.LayoutParams layoutParams = null;
	
	// 控件
	private TextView appraiseTV = null;
	private TextView nameTV = null;
	private TextView timeTV = null;
	private LinearLayout imgLL = null;
	private ImageView image1 = null;
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private ImageView image5 = null;
	private TextView orderIdTV = null;
	private TextView stateTV = null;
	private TextView customName = null;
	private TextView customPhone = null;
	private ImageView runState = null;
	private ImageView callIV = null;
	private ImageView chatIV = null;
	private LinearLayout roadLL = null;

	// 数据
	private String order_id = null;
	/**
	 * These three hold the last successful response and stay null until setValue runs;
	 * chatWithCustom tests user for null.
	 */
	private AppraiseInfo info = null;
	private OrderInfo order = null;
	private UserInfo user = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_appraise_info;
	}

	@Override
	protected void initView() {
		setTitleTV("评价详情");
		isNeedTitleBack(true);
		isNeedTitleOption(false);
		context = this;

		// Five slots share the width left after 70dp is set aside. On a 1080px-wide screen where
		// 70dp is 210px, each slot is (1080 - 210) / 5 = 174px, truncated by the int cast.
		imageWidth = (int) (((ScreenUtils.getScreenWidth(this) - ScreenUtils
				.dip2px(this, 70)) / 5.0));
		imageLoader = new ImageLoader(HttpRequest.getRequestQueue(this),
				new BitmapCache());

		appraiseTV = (TextView) findViewById(R.id.appraise);
		nameTV = (TextView) findViewById(R.id.name);
		timeTV = (TextView) findViewById(R.id.time);
		imgLL = (LinearLayout) findViewById(R.id.img_ll);
		orderIdTV = (TextView) findViewById(R.id.order_id);
		stateTV = (TextView) findViewById(R.id.state);
		customName = (TextView) findViewById(R.id.name_custom);
		customPhone = (TextView) findViewById(R.id.phone_custom);
		runState = (ImageView) findViewById(R.id.run_state);
		callIV = (ImageView) findViewById(R.id.call_custom);
		chatIV = (ImageView) findViewById(R.id.chat_custom);
		roadLL = (LinearLayout) findViewById(R.id.road_ll);
		image1 = (ImageView) findViewById(R.id.image_1);
		image2 = (ImageView) findViewById(R.id.image_2);
		image3 = (ImageView) findViewById(R.id.image_3);
		image4 = (ImageView) findViewById(R.id.image_4);
		image5 = (ImageView) findViewById(R.id.image_5);
		
		// The cast requires image1's parent to be a LinearLayout. Using image1's params keeps its
		// margins and weight, and only the size is overridden.
		layoutParams = (LinearLayout.LayoutParams) image1.getLayoutParams();
		layoutParams.height = imageWidth;
		layoutParams.width = imageWidth;
		
		// The same instance goes to all five views, so each becomes an imageWidth square.
		image1.setLayoutParams(layoutParams);
		image2.setLayoutParams(layoutParams);
		image3.setLayoutParams(layoutParams);
		image4.setLayoutParams(layoutParams);
		image5.setLayoutParams(layoutParams);

		callIV.setOnClickListener(this);
		chatIV.setOnClickListener(this);

		// AppraiseListActivity puts the order id under "id"; a missing extra gives null, which
		// loadMessage rejects.
		order_id = this.getIntent().getStringExtra("id");

		// Must run after context is assigned, because loadMessage toasts and posts with it.
		loadMessage(order_id);
	}

	/**
	 * The cast is valid because the callback's getObjectClass names ResponseOrderAppraiseInfo. The
	 * fields are stored before the views are filled, so the buttons see the same data that is
	 * displayed.
	 */
	private void setValue(ResponseBase response) {
		ResponseOrderAppraiseInfo responseOrderAppraiseInfo = (ResponseOrderAppraiseInfo) response;

		info = responseOrderAppraiseInfo.getAppraises();
		order = responseOrderAppraiseInfo.getOrder();
		user = responseOrderAppraiseInfo.getUser();

		setAppraiseValue(info);
		setOrderValue(order);
		setUserValue(user);
	}

	/**
	 * 加载评价信息
	 */
	private void loadMessage(String order_id) {
		// A null or empty id sends no request, so user stays null and both buttons keep failing
		// with a toast.
		if (order_id == null || order_id.isEmpty()) {
			ToastUtils.shortToast(context, "加载数据失败");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The driver id is read from shared preferences under "id" and sent as "did" next to the
		// order id.
		String did = SharedPreferencesUtils.getStringFromSH(context, "id");
		map.put("did", did);
		map.put("orderid", order_id);
		Logger.log(map.toString());

		// The dialog opened here is closed in both callbacks before anything else, so it stays up
		// until either outcome arrives.
		showDialog();
		NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_PING_JIA_INFO, map,
				new VolleyHandleResponse() {

					@Override
					protected void onResponseSuccess(ResponseBase response) {
						hideDialog();
						setValue(response);
					}

					@Override
					protected void onResponseFailed(ResponseBase response) {
						hideDialog();
						ToastUtils.shortToast(context, response.getMessage());
					}

					@Override
					protected Class<?> getObjectClass() {
						return ResponseOrderAppraiseInfo.class;
					}
				});

	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.call_custom:
			callToCustom();
			break;
		case R.id.chat_custom:
			chatWithCustom();
			break;
		}
	}

	/**
	 * 打开聊天界面
	 */
	private void chatWithCustom() {
		// An empty phone is refused because the chat id is built from it.
		if (user == null) {
			ToastUtils.shortToast(context, "加载数据失败");
		} else if (user.getU_phone() == null || user.getU_phone().isEmpty()) {
			ToastUtils.shortToast(context, "该用户未开通聊天功能");
		} else {

			// The chat peer id is the phone with a "u" prefix, so phone "123" becomes "u123".
			String userId = "u" + user.getU_phone();

			// The peer is recorded through DBTools before ChatActivity opens with the same id.
			DBTools.inseartChatRecord(userId);

			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}

	}

	/**
	 * 拨打电话
	 */
	private void callToCustom() {
		// The phone comes from the text that setUserValue wrote, so an empty view means no
		// response yet or an empty phone. ACTION_DIAL only fills in the dialer and does not place
		// the call.
		if (customPhone.getText().toString().trim().isEmpty()) {
			ToastUtils.shortToast(context, "加载数据失败");
		} else {
			String phoneNum = customPhone.getText().toString().trim();
			Intent i = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNum));
			startActivity(i);
		}
	}

	private void setAppraiseValue(AppraiseInfo info) {
		timeTV.setText(info.getAp_addtime());
		nameTV.setText(info.getAp_uname());
		appraiseTV.setText(info.getAp_content());
		setImgLL(info);
	}

	/**
	 * Status is read twice from the same string: once for the text label and once for the running
	 * icon.
	 */
	private void setOrderValue(OrderInfo info) {
		orderIdTV.setText(info.getO_orderid());
		setStateTV(info.getO_status());
		setRunState(info.getO_status());
		setRoadLL(info.getOrderxc());
	}

	private void setUserValue(UserInfo info) {
		customName.setText(info.getU_nickname());
		customPhone.setText(info.getU_phone());
	}

	/**
	 * 设置订单是否进行中
	 */
	private void setRunState(String status) {
		// Null or non-numeric status makes Integer.valueOf throw; the exception is swallowed and
		// stateNum stays -1.
		int stateNum = -1;

		try {
			stateNum = Integer.valueOf(status);
		} catch (Exception e) {
		}

		// Codes up to 3, and the -1 fallback, get the not-running icon. Any code above 3 gets the
		// running icon, so "4" and "12" both show it.
		if (stateNum <= 3) {
			// 未执行
			runState.setImageResource(R.mipmap.icon_wei);
		} else {
			// 执行中
			runState.setImageResource(R.mipmap.icon_xing);
		}
	}

	/**
	 * 设置状态信息
	 */
	private void setStateTV(String status) {
		// As in setRunState, a status that fails to parse stays -1 and falls to the default "未知".
		int stateNum = -1;

		try {
			stateNum = Integer.valueOf(status);
		} catch (Exception e) {
		}

		// Only 0 to 12 have labels; any other number shows "未知".
		switch (stateNum) {
		case 0:
			stateTV.setText("已取消");
			break;
		case 1:
			stateTV.setText("已付款");
			break;
		case 2:
			stateTV.setText("未付款");
			break;
		case 3:
			stateTV.setText("未出行");
			break;
		case 4:
			stateTV.setText("正出行");
			break;
		case 5:
			stateTV.setText("已完成未评价");
			break;
		case 6:
			stateTV.setText("已完成已评价");
			break;
		case 7:
			stateTV.setText("申请退款中");
			break;
		case 8:
			stateTV.setText("同意退款");
			break;
		case 9:
			stateTV.setText("拒绝退款");
			break;
		case 10:
			stateTV.setText("申请公司介入");
			break;
		case 11:
			stateTV.setText("公司介入同意退款");
			break;
		case 12:
			stateTV.setText("公司介入拒绝退款");
			break;
		default:
			stateTV.setText("未知");
		}
	}
	
	// 更新图片方法
	private void setImgLL(AppraiseInfo info) {
		// The five slots are handled the same way. A null or empty path hides that slot, and a
		// path not starting with "http" gets the server base prefixed. The bitmap is requested at
		// imageWidth square to match the view size. img_default shows while loading and img_fail
		// on error. imgLL is only ever made visible here, so with no images it keeps its layout
		// visibility.
		String url1 = info.getAp_img1();
		if (url1 != null && !url1.isEmpty()) {
			if (!url1.startsWith("http")) {
				url1 = UrlPath.BASE_PATH + url1;
			}
			image1.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.VISIBLE);
			listener1 = ImageLoader.getImageListener(image1,
					R.mipmap.img_default, R.mipmap.img_fail);
			imageLoader.get(url1, listener1, imageWidth, imageWidth);
		} else {
			image1.setVisibility(View.GONE);
		}

		String url2 = info.getAp_img2();
		if (url2 != null && !url2.isEmpty()) {
			if (!url2.startsWith("http")) {
				url2 = UrlPath.BASE_PATH + url2;
			}
			image2.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.VISIBLE);
			listener2 = ImageLoader.getImageListener(image2,
					R.mipmap.img_default, R.mipmap.img_fail);
			imageLoader.get(url2, listener2, imageWidth, imageWidth);
		} else {
			image2.setVisibility(View.GONE);
		}

		String url3 = info.getAp_img3();
		if (url3 != null && !url3.isEmpty()) {
			if (!url3.startsWith("http")) {
				url3 = UrlPath.BASE_PATH + url3;
			}
			image3.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.VISIBLE);
			listener3 = ImageLoader.getImageListener(image3,
					R.mipmap.img_default, R.mipmap.img_fail);
			imageLoader.get(url3, listener3, imageWidth, imageWidth);
		} else {
			image3.setVisibility(View.GONE);
		}

		String url4 = info.getAp_img4();
		if (url4 != null && !url4.isEmpty()) {
			if (!url4.startsWith("http")) {
				url4 = UrlPath.BASE_PATH + url4;
			}
			image4.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.VISIBLE);
			listener4 = ImageLoader.getImageListener(image4,
					R.mipmap.img_default, R.mipmap.img_fail);
			imageLoader.get(url4, listener4, imageWidth, imageWidth);
		} else {
			image4.setVisibility(View.GONE);
		}

		String url5 = info.getAp_img5();
		if (url5 != null && !url5.isEmpty()) {
			if (!url5.startsWith("http")) {
				url5 = UrlPath.BASE_PATH + url5;
			}
			image5.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.VISIBLE);
			listener5 = ImageLoader.getImageListener(image5,
					R.mipmap.img_default, R.mipmap.img_fail);
			imageLoader.get(url5, listener5, imageWidth, imageWidth);
		} else {
			image5.setVisibility(View.GONE);
		}
	}

	/**
	 * Existing rows are removed first, so a repeated load replaces the route instead of adding to
	 * it.
	 */
	private void setRoadLL(List<OrderRoadInfo> roadInfos) {
		roadLL.removeAllViews();
		for (int i = 0; i < roadInfos.size(); i++) {
			OrderRoadInfo info = roadInfos.get(i);
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_order_road, null);
			TextView type = (TextView) view.findViewById(R.id.type);
			TextView address = (TextView) view.findViewById(R.id.address);
			TextView time = (TextView) view.findViewById(R.id.time);

			// Index 0 is tested first, so a single stop is labelled start only. With two stops the
			// labels are start and arrival; with more, the middle ones are via points.
			if (i == 0) {
				type.setText("起始:");
			} else if (i == roadInfos.size() - 1) {
				type.setText("到达:");
			} else {
				type.setText("途经:");
			}
			address.setText(info.getXc_addr());
			// The date string is reformatted by DateAndStringTools with " " as the second argument
			// before display.
			time.setText(DateAndStringTools.getYYYY_MM_DDFromString(
					info.getXc_date(), " "));
			roadLL.addView(view);
		}
	}
}
