package com.example.driver.driverclient.response;

/**
 * 支付宝支付信息 (保证金 or 充值): orderid is the merchant order number, price the amount, pay the
 * Alipay parameters.
 */

public class ResponseRegiestPay extends ResponseBase {

    private String orderid;
    private double price;
    private AliPayInfo pay;

    public ResponseRegiestPay(int code, String message) {
        super(code, message);
    }

    public String getOrderid() {
        return orderid;
    }

    public double getPrice() {
        return price;
    }

    public AliPayInfo getPay() {
        return pay;
    }

    /**
     * Alipay parameters sent by the server.
     */
    public static class AliPayInfo {
        private String partner;
        private String seller;
        private String notify_url;

        public String getPartner() {
            return partner;
        }

        public String getSeller() {
            return seller;
        }

        public String getNotify_url() {
            return notify_url;
        }
    }
}
