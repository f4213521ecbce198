package com.example.driver.driverclient.alipay;

/**
 * Builds the order string for PayTask.pay (Alipay's mobile.securitypay.pay form).
 * It is not signed: the server sends only partner, seller and notify url, and there is no private
 * key in the app, so no sign / sign_type is added.
 */
public class SetPayInfo {

    public static String payMoney(String orderId, String partner, String seller, String subject, String body,
                                  String price, String notifyUrl) {
        StringBuilder order = new StringBuilder();
        order.append("partner=\"").append(partner).append("\"");
        order.append("&seller_id=\"").append(seller).append("\"");
        order.append("&out_trade_no=\"").append(orderId).append("\"");
        order.append("&subject=\"").append(subject).append("\"");
        order.append("&body=\"").append(body).append("\"");
        order.append("&total_fee=\"").append(price).append("\"");
        order.append("&notify_url=\"").append(notifyUrl).append("\"");
        order.append("&service=\"mobile.securitypay.pay\"");
        order.append("&payment_type=\"1\"");
        order.append("&_input_charset=\"utf-8\"");
        return order.toString();
    }
}
