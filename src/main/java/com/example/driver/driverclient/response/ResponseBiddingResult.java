package com.example.driver.driverclient.response;

/**
 * 提交竞价的结果: with order_jj > 3 the order leaves the accepted list, otherwise username and
 * userphone are shown for contacting the customer.
 */

public class ResponseBiddingResult extends ResponseBase {

    private int order_jj;
    private String username;
    private String userphone;

    public ResponseBiddingResult(int code, String message) {
        super(code, message);
    }

    public int getOrder_jj() {
        return order_jj;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphone() {
        return userphone;
    }
}
