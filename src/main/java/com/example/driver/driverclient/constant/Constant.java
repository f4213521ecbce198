/*
 * App-wide constants for the driver client: request and result codes, event name strings, order
 * filter and state codes, Chinese state labels, document upload codes with their prompts, and
 * voice broadcast texts. Two public static booleans are mutable flags that any code can read or
 * set. getChatName builds the chat login name from the phone number stored under
 * SHPKey.USER_PHONE, and getChatPassword returns a fixed string.
 */
package com.example.driver.driverclient.constant;

import android.content.Context;

import com.example.driver.driverclient.util.SharedPreferencesUtils;

import java.text.DecimalFormat;

public class Constant {

	public static final int REQUEST_CODE = 100;
	/**
	 * Same value as Android's Activity.RESULT_OK (-1), so the two compare equal.
	 */
	public static final int RESULT_OK = -1;
	public static final int REQ_CODE_CAMERA = 1;
	public static final int REQ_CODE_PHOTO = 2;
	/**
	 * Compile-time constant, so javac drops code guarded by if (DEBUG) while this stays false.
	 */
	public final static boolean DEBUG = false;
	public static final String QUIT_USER = "quit_user";
	public static final String LOST_ORDER = "got_lost_order";
	public static final String GOT_ORDER = "got_a_new_order";
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB, well within int range.
	 */
	public static final int IMAGE_CACHE_SIZE = 1024 * 1024 * 10;

	/**
	 * Prefixed with the app's package name, unlike the short event strings around it.
	 */
	public static final String PAY_RESULT_RECIVER = "com.example.driver.driverclient.pay_result_reciver";

	public static final String NEW_ORDER = "get_new_order";
	public static final String CANCLE_ORDER = "cancle_order";

	public static final int IS_CHECK = 1;

	public static final String PAY_ORDER = "pay_order";

	/**
	 * FAIL (0), SUCCESS (1) and NOTCONNECTED (-1) are distinct, so one status int can hold any of
	 * them; UN_CHECK (2) pairs with IS_CHECK (1).
	 */
	public static final int FAIL = 0;

	public static final int SUCCESS = 1;
	public static final int NOTCONNECTED = -1;
	public static final int UN_CHECK = 2;
	
	/**
	 * Same values as ConnectivityManager.TYPE_WIFI (1) and TYPE_MOBILE (0).
	 */
	public static final int WIFI = 1;

	public static final int MOBILE = 0;

	/**
	 * Filter codes run consecutively from 1 here to 6 at ORDER_QUIT.
	 */
	public static final int ORDER_ALL = 1;

	public static final int ORDER_UN_PAY = 2;

	public static final int ORDER_UN_RUN = 3;

	public static final int ORDER_RUNING = 4;

	public static final int ORDER_FINISHED = 5;

	public static final int ORDER_QUIT = 6;

	/**
	 * Fallback label, followed by thirteen labels numbered 0 to 12.
	 */
	public static final String ORDER_STATE = "未知";

	public static final String ORDER_STATE_0 = "已取消";

	public static final String ORDER_STATE_1 = "已付款";

	public static final String ORDER_STATE_2 = "未付款";

	public static final String ORDER_STATE_3 = "未出行";

	public static final String ORDER_STATE_4 = "正出行";

	public static final String ORDER_STATE_5 = "已完成未评价";

	public static final String ORDER_STATE_6 = "已完成已评价";

	public static final String ORDER_STATE_7 = "申请退款中";

	public static final String ORDER_STATE_8 = "同意退款";

	public static final String ORDER_STATE_9 = "拒绝退款";

	public static final String ORDER_STATE_10 = "申请公司介入";

	public static final String ORDER_STATE_11 = "公司介入同意退款";
	
	public static final String ORDER_STATE_12 = "公司介入拒绝退款";

	/**
	 * The values -1 and 0 to 12 mirror the label suffixes above: ORDER_STATE_PAYED_5 is 5 and its
	 * label is ORDER_STATE_5. Nothing in this class links the two sets, so keep them aligned by
	 * hand when adding a state.
	 */
	public static final int ORDER_STATE_PAYED = -1;

	public static final int ORDER_STATE_PAYED_0 = 0;

	public static final int ORDER_STATE_PAYED_1 = 1;

	public static final int ORDER_STATE_PAYED_2 = 2;

	public static final int ORDER_STATE_PAYED_3 = 3;

	public static final int ORDER_STATE_PAYED_4 = 4;

	public static final int ORDER_STATE_PAYED_5 = 5;

	public static final int ORDER_STATE_PAYED_6 = 6;

	public static final int ORDER_STATE_PAYED_7 = 7;

	public static final int ORDER_STATE_PAYED_8 = 8;

	public static final int ORDER_STATE_PAYED_9 = 9;
	
	public static final int ORDER_STATE_PAYED_10 = 10;
	
	public static final int ORDER_STATE_PAYED_11 = 11;
	
	public static final int ORDER_STATE_PAYED_12 = 12;
	
	public static final int ORDER_RUNSTATE_WEI = 1;

	public static final int ORDER_RUNSTATE_XING = 2;
	
	
	/**
	 * Each upload code, 1 to 7, sits directly above the prompt string for the same document.
	 */
	public static final int UPLOAD_BUSI_LICE = 1;
	public static final String UPLOAD_BUSI = "请上传公司营业执照";
	
	public static final int UPLOAD_ORGIN_CODE = 2;
	public static final String UPLOAD_ORGIN = "请上传组织代码";
	
	public static final int UPLOAD_OPEN_ACCOUNT = 3;
	public static final String UPLOAD_OPEN = "请上传开户许可";
	
	public static final int UPLOAD_TAX_REGI = 4;
	public static final String UPLOAD_TAX = "请上传税务登记证";
	
	public static final int UPLOAD_DRIV_LICE = 5;
	public static final String UPLOAD_DRIV = "请上传行驶证";
	
	public static final int UPLOAD_DRIV_S_LICE = 6;
	public static final String UPLOAD_DRIV_S = "请上传驾驶证";
	
	public static final int UPLOAD_ID_CARD = 7;
	public static final String UPLOAD_ID = "请上传身份证";
	
	//语音播报
	public  final static String SPEEK_1 = "示例出行，新的出行方式！我们的评价将会伴随我们一生，需认真对待我们的每一位客人";
	public  final static String SPEEK_2 = "有乘客打车的提示：多少座+时间+行程语音播放给师傅";
	public  final static String SPEEK_3 = "您有订单生成，请注意查看";
	public  final static String SPEEK_4 = "买家已支付，我们的评价将会伴随我们一生，需要认真对待我们的每一位客人！";
	public  final static String SPEEK_5 = "哪个乘客的竞价停止的提示";
	public  final static String SPEEK_6 = "您有订单取消，请注意查看";
	/**
	 * Mutable static, unlike the constants around it; it starts false on each process start and
	 * holds whatever value code last assigned.
	 */
	public static boolean DAO_HANG_IS_READY = false;
	
	/**
	 * One shared instance with default HALF_EVEN rounding: 12.3 gives "12.30", 0.5 gives "0.50"
	 * and 3.456 gives "3.46".
	 */
	public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("#0.00");
	
	/**
	 * Mutable shared flag, false at process start.
	 */
	public static boolean isOrderInfoShow = false;
	
	/**
	 * Prepends "d" to the stored phone string: a stored "123" yields "d123".
	 */
	public static String getChatName(Context mContext) {
		return "d" + SharedPreferencesUtils.getStringFromSH(mContext, SHPKey.USER_PHONE);
	}

	//获取密码，默认为1
	public static String getChatPassword(){
		return "1";
	}

}
