package com.example.driver.driverclient.bean;

import java.util.List;

/**
 * 我的竞价: a ride request the driver bid on. addr holds the stops, start first and end last;
 * user may be null.
 */
public class BiddingInfo {
    private String id;
    private String sendtime;
    private List<BiddingOrderRoadInfo> addr;
    private String distance;
    private int seat;//座位数
    private String content;//乘客留言
    private UserInfo user;

    public String getId() {
        return id;
    }

    public String getSendtime() {
        return sendtime;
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

    public String getContent() {
        return content;
    }

    public UserInfo getUser() {
        return user;
    }
}
