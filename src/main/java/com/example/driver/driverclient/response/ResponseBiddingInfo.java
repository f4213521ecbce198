/*
 * Response holder for bidding data: a list of DriverBiddingInfo entries under driverjingjia and
 * one BiddingInfo under sendinfo, beside the code and message given to ResponseBase. The
 * constructor sets only code and message, so both fields stay null until their setters are called.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.BiddingInfo;
import com.example.driver.driverclient.bean.DriverBiddingInfo;

import java.util.List;

/**
 * 司机参与竞价信息
 */

public class ResponseBiddingInfo extends ResponseBase{
    private List<DriverBiddingInfo> driverjingjia;
    private BiddingInfo sendinfo;
    public ResponseBiddingInfo(int code, String message) {
        super(code, message);
    }

    public List<DriverBiddingInfo> getDriverjingjia() {
        return driverjingjia;
    }

    /**
     * The list reference is stored as given, so later changes a caller makes to that list show
     * through getDriverjingjia.
     */
    public void setDriverjingjia(List<DriverBiddingInfo> driverjingjia) {
        this.driverjingjia = driverjingjia;
    }

    public BiddingInfo getSendinfo() {
        return sendinfo;
    }

    public void setSendinfo(BiddingInfo sendinfo) {
        this.sendinfo = sendinfo;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseBiddingInfo:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",driverjingjia:").append(driverjingjia);
        stringBuilder.append(",sendinfo:").append(sendinfo);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
