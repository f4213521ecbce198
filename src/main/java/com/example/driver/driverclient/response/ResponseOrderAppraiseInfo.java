/*
 * Response holder for an order's appraisal: an OrderInfo, an AppraiseInfo and a UserInfo, next to
 * the code and message passed to ResponseBase. All three fields stay null until their setters run.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.UserInfo;

/**
 * 查询订单评价
 */

public class ResponseOrderAppraiseInfo extends ResponseBase{

    private OrderInfo order;
    private AppraiseInfo appraises;
    /**
     * The field is spelled User, with a capital U; setUser can assign it without this. because its
     * parameter, user, differs in case.
     */
    private UserInfo User;

    public ResponseOrderAppraiseInfo(int code, String message) {
        super(code, message);
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public AppraiseInfo getAppraises() {
        return appraises;
    }

    public void setAppraises(AppraiseInfo appraises) {
        this.appraises = appraises;
    }

    public UserInfo getUser() {
        return User;
    }

    public void setUser(UserInfo user) {
        User = user;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The label ResponseAppraiseInfo is shared with that class; the trailing User part tells
        // this output apart in logs.
        stringBuilder.append("ResponseAppraiseInfo:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",order:").append(order);
        stringBuilder.append(",appraises:").append(appraises);
        stringBuilder.append(",User:").append(User);
        stringBuilder.append("}");
        return stringBuilder.toString();

    }
}
