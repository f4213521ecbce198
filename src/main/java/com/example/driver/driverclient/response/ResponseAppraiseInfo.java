/*
 * Response holder pairing one OrderInfo with one AppraiseInfo, on top of the code and message
 * passed to the ResponseBase constructor; both fields stay null until their setters run.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.bean.OrderInfo;

public class ResponseAppraiseInfo extends ResponseBase{

    private OrderInfo order;
    private AppraiseInfo appraises;

    public ResponseAppraiseInfo(int code, String message) {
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

    @Override
    public String toString() {
        // Prints code, message, order and appraises in that order inside
        // "ResponseAppraiseInfo:{...}"; StringBuilder.append(Object) writes the text null for a
        // field that was never set.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseAppraiseInfo:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",order:").append(order);
        stringBuilder.append(",appraises:").append(appraises);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
