/*
 * One page of the driver's orders. Compare page.getCountitems() with the orders loaded so far to
 * know whether another page exists.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.PageInfo;

import java.util.List;

/**
 * 我的订单列表 (paged)
 */

public class ResponseMyOrder extends ResponseBase {

    private PageInfo page;
    private List<OrderInfo> orders;

    public ResponseMyOrder(int code, String message) {
        super(code, message);
    }

    public PageInfo getPage() {
        return page;
    }

    public List<OrderInfo> getOrders() {
        return orders;
    }
}
