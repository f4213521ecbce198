package com.example.driver.driverclient.bean;

/**
 * 分页信息: countitems is the total number of items on the server, currentpage the page just
 * returned.
 */
public class PageInfo {
    private int countitems;
    private int currentpage;

    public int getCountitems() {
        return countitems;
    }

    public int getCurrentpage() {
        return currentpage;
    }
}
