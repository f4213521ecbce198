/*
 * Endpoint paths for the driver server, kept as relative strings to append to BASE_PATH. The base
 * is read from a system property once at class load and has a default. Most paths sit under
 * client/, and one entry carries a full URL with its own host. Several constants hold the same
 * path string, so they reach one endpoint under different names; when a path moves, edit each name
 * that holds it.
 */
package com.example.driver.driverclient.constant;

/**
 * Every field except BASE_PATH is a compile-time constant, which javac inlines into callers.
 * Changing one of those strings needs callers recompiled; BASE_PATH is read at run time.
 */
public class UrlPath {
    /**
     * Ends in a slash while the relative paths start without one. Appending gives exactly one
     * slash: BASE_PATH + LOGIN ends in "/client/driverlogo". The JVM system property
     * driverclient.base_path, read once when this class loads, replaces the default (a run or a
     * test points the app at the stand-in server with it); it must end in a slash too.
     */
    public static final String BASE_PATH = System.getProperty("driverclient.base_path", "https://www.taxi-app.example/");

    //登录接口
    public static final String LOGIN = "client/driverlogo";
    //注册接口
    public static final String REGISTER = "client/drivercompanyregister";

    //发送短信接口
    public static final String SEND_SMS = "client/sendsms";
    // 查询余额
    public static final String QUERY_BALANACE = "client/drivergetdriverinfo";

    //注册个人的
    public static final String REGISTER_PERSON = "client/drivercompanyregister";

    //注册地区
    public static final String REGIEST_POSITION = "client/updatedriverdiqu";

    //图片上传
    public static final String UPLOAD_KAI_HU_XU_KE = "client/drivercompanyupzhxkzimg";
    //组织代码证上传
    public static final String UPLOAD_ZU_ZHI_DAI_MA = "client/drivercompanyupzzdmzimg";
    //营业证上传
    public static final String UPLOAD_ZHI_ZHAO = "client/drivercompanyupyyzzimg";
    //税务证书上传
    public static final String UPLOAD_TAX_DENG_JI = "client/drivercompanyupswdjzimg";
    //身份证上传
    public static final String UPLOAD_ID_CARD = "client/drivergerenupsfzimg";
    //行驶证上传
    public static final String UPLOAD_XING_SHI_ZHENG = "client/drivergerenupxszimg";
    //驾驶证上传
    public static final String UPLOAD_JIA_SHI_ZHENG = "client/drivergerenupjszimg";
    //车牌号证上传
    public static final String UPLOAD_CAR_CODE = "client/drivergerenupcphimg";
    //查询审核信息
    public static final String GET_SHEN_HE_QING_KUANG = "client/drivergetissh";

    //司机协议
    public static final String PROTOCOL = "client/driverregisterxuzhi";

    //获取用户信息
    public static final String GET_USER_INFO = "client/drivergetdriverinfo";
    // 修改用户图像
    public static final String CHANGE_USER_HEAD_IMG = "client/driverupdatedriverlogo";

    //司机车辆列表

    public static final String GET_CAR_LIST = "client/drivergetmycarlist";
    //司机车辆信息
    public static final String GET_CAR_INFO = "client/drivergetmycarone";

    //司机对车辆的删除
    public static final String DELETE_CAR = "client/driverdeletemycarone";

    //司机对车辆的增加
    public static final String ADD_CAR = "client/driveraddmycar";

    //司机对车辆的修改
    public static final String CHANGE_CAR_INFO = "client/driverupdatemycar";

    //司机列表
    public static final String GET_DRIVER_LIST = "client/drivergetmydrivers";

    /**
     * Single-driver counterpart of GET_DRIVER_LIST; the two paths differ only by "one" in the
     * middle.
     */
    public static final String GET_DRIVER_INFO = "client/drivergetonemydrivers";

    //司机对司机的修改
    public static final String CHANGE_DRIVER_INFO = "client/driverupdateonemydrivers";
    //司机对司机的删除
    public static final String DELETE_DRIVER = "client/driverdeleteonemydrivers";

    //司机对司机的增加
    public static final String ADD_DRIVER = "client/driveraddmydrivers";

    //搜到相关的区域
    public static final String GET_POSITION = "client/getwebpca";
    //订单取消
    public static final String GET_QUIT_ORDER = "client/drivergetmyorder";
    //收款相关
    public static final String GET_USER_CARD_INFO = "client/drivergetmycards";

    //充值
    public static final String ADD_MONEY = "client/driverrecharge";
    /**
     * Appended to BASE_PATH this gives client/driverupdatedrivertextinfo; the head image goes to a
     * separate path, CHANGE_USER_HEAD_IMG.
     */
    public static final String CHANGE_USER_INFO_STRING = "client/driverupdatedrivertextinfo";
    /**
     * Its own path, unlike QUERY_BALANACE, which shares client/drivergetdriverinfo with
     * GET_USER_INFO.
     */
    public static final String USER_MONEY_STREAM = "client/drivergetdrivermoneynotes";

    /**
     * Same string as GET_QUIT_ORDER above and DRIVER_ORDER on the next line: three names for one
     * endpoint.
     */
    public static final String GET_DRIVER_ORDER_LIST = "client/drivergetmyorder";
    public static final String DRIVER_ORDER = "client/drivergetmyorder";
    /**
     * Same path as ORDER_INFO on the next line.
     */
    public static final String DRIVER_ORDER_INFO = "client/drivergetmyorderone";
    public static final String ORDER_INFO = "client/drivergetmyorderone";
    public static final String ABOUT_US = "client/drivergetaboutme";
    /**
     * No driver prefix after client/, unlike most entries.
     */
    public static final String CONTACT_US = "client/linkme";
    //get_bank_info
    public static final String GET_BANK_TYPE = "https://detectionbankcard.api.juhe.cn/bankCard";

    /**
     * Card endpoints: this one adds a card. GET_CARD_LIST lists them and shares its path with
     * GET_USER_CARD_INFO, and the three below each act on a single card.
     */
    public static final String ADD_CARD = "client/driveraddmycard";

    // 个人司机：查询银行卡信息
    public static final String GET_CARD_LIST = "client/drivergetmycards";
    /**
     * Get, change and delete all use the "onemycard" suffix after their verb.
     */
    public static final String GET_CARD_INFO = "client/drivergetonemycard";
    public static final String CHANGE_CARD_INFO = "client/driverupdateonemycard";
    public static final String DELETE_CARD = "client/driverdeleteonemycard";

    /**
     * The segment starts with bdrive, and CHANGE_PASSWORD's starts with bdriver; neither matches
     * the usual driver prefix, so keep both spellings exactly as they are when editing.
     */
    public static final String SEND_BIDDING_INFO = "client/bdrivesendjingjiainfo";

    //个人司机:接单大厅详情
    public static final String GET_BIDDING_ORDER_INFO = "client/drivergetusersendinfo";
    //个人司机:竞价中订单列表
    public static final String GET_BIDDING_LIST = "client/drivergetmyjingjialist";
    //个人司机:竞价订单详情
    public static final String GET_BIDDING_INFO = "client/drivergetmyjingjiaone";
    //个人司机:获取司机评价列表
    public static final String GET_PING_JIA_LIST = "client/drivergetmyappraises";
    /**
     * GET_PING_JIA_INFO and CHECK_ORDER_PING_JIA below hold one path under two names.
     */
    public static final String GET_PING_JIA_INFO = "client/drivergetonemyappraises";
    public static final String CHECK_ORDER_PING_JIA = "client/drivergetonemyappraises";
    //个人司机:竞价提交给用户，更改价格
    public static final String CHANGE_ORDER_PRICE = "client/driverupdateorderprice";

    //修改密码
    public static final String CHANGE_PASSWORD = "client/bdriverupdatepwd";
    //找回密码
    public static final String FIND_PASSWORD = "client/finddriverpwd";
    // 显示订单
    public static final String CHECK_ORDER_MESSAGE = "client/drivergetorderinfo";
    //个人司机和公司司机：乘客订单中的支付信息
    public static final String GET_PAY_MESSAGE = "client/drivergetpayinfo";

    // 增加服务区域
    public static final String ADD_SERVICE_AREA = "client/driveraddservicearea";
    // 查看服务区域
    public static final String GET_SERVICE_AREA_LIST = "client/drivergetservicearealist";
    // 删除服务区域
    public static final String DELETE_SERVICE_AREA = "client/driverdeleteservicearea";
    // 公司司机:申请提现
    public static final String APPLY_CASH = "client/driverwithdrawapply";
    // 法律条款
    public static final String LAW_ITEM = "client/lawitems";

    // 取消订单的案列
    public static final String CANCEL_ORDER = "client/drivergetcanceloneorder";

    // 判断是否允许退单
    public static final String CHECK_QUIT_RULE = "client/drivergetbackordergz";

    //司机同意或拒绝申请退款
    public static final String YES_OR_NO_QUIT = "client/driversurebackorder";
    //查看评价汇总
    public static final String PING_JIA_HUI_ZONG = "client/drivergetmyappraisescount";

    //验证码
    public static final String VALIDATE_SMS= "client/smscheck";

}
