package com.example.driver.driverclient.bean;

import java.util.List;

/**
 * 接单大厅的订单 (a customer's ride request). addr holds the stops, start first and end last.
 */
public class BiddingOrderInfo {
    private String id;
    private List<BiddingOrderRoadInfo> addr;
    private String distance;
    private int seat;//座位数
    private UserInfo user;

    public String getId() {
        return id;
    }

    public List<BiddingOrderRoadInfo> getAddr() {
        return addr;
    }

    public String getDistance() {
        return distance;
    }

    public int getSeat() {
        return seat;
    }

    public UserInfo getUser() {
        return user;
    }
}
