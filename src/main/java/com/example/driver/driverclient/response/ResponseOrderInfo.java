/*
 * One order's details together with its customer, whose u_phone also serves as the chat id. Both
 * fields start null and have no setters.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.UserInfo;

/**
 * 订单详情和乘客信息
 */

public class ResponseOrderInfo extends ResponseBase {

    private OrderInfo order;
    private UserInfo user;

    public ResponseOrderInfo(int code, String message) {
        super(code, message);
    }

    public OrderInfo getOrder() {
        return order;
    }

    public UserInfo getUser() {
        return user;
    }
}
