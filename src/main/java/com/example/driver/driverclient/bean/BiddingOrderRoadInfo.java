package com.example.driver.driverclient.bean;

/**
 * 行程中的一站: address and date-time ("yyyy-MM-dd HH:mm:ss"). In the list, index 0 is the start
 * and the last one the end.
 */
public class BiddingOrderRoadInfo {
    private String addr;
    private String date;

    public String getAddr() {
        return addr;
    }

    public String getDate() {
        return date;
    }
}
