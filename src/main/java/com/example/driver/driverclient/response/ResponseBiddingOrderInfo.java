/*
 * One ride request from the order hall, plus countDate, which is shown as is. Both have no setters
 * and are left null by the constructor.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.BiddingOrderInfo;

/**
 * 接单大厅的一条订单; countDate is a ready-to-show remaining-time text
 */

public class ResponseBiddingOrderInfo extends ResponseBase {

    private BiddingOrderInfo info;
    private String countDate;

    public ResponseBiddingOrderInfo(int code, String message) {
        super(code, message);
    }

    public BiddingOrderInfo getInfo() {
        return info;
    }

    public String getCountDate() {
        return countDate;
    }
}
