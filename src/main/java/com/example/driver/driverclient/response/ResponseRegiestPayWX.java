package com.example.driver.driverclient.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付信息 (保证金 or 充值): pay holds what WeChat's PayReq needs.
 */

public class ResponseRegiestPayWX extends ResponseBase {

    private WXPayInfo pay;

    public ResponseRegiestPayWX(int code, String message) {
        super(code, message);
    }

    public WXPayInfo getPay() {
        return pay;
    }

    /**
     * WeChat pay parameters sent by the server. The JSON key "package" is a Java keyword, so its
     * field is packageValue.
     */
    public static class WXPayInfo {
        private String appid;
        private String partnerid;
        private String prepay_id;
        private String noncestr;
        private String timestamp;
        @SerializedName("package")
        private String packageValue;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
