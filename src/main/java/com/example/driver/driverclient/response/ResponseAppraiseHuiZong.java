/*
 * Response holder that adds to the code and message from ResponseBase a UserAppraiseCollectInfo
 * summary and a list of AppraiseInfo entries. Both fields start null and are set through their
 * setters. toString joins code, message and both fields into one brace-wrapped line for logging.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.bean.UserAppraiseCollectInfo;

import java.util.List;

/**
 * 评价汇总
 */

public class ResponseAppraiseHuiZong extends ResponseBase{

    private UserAppraiseCollectInfo appraisescount;
    private List<AppraiseInfo> apprais;


    public ResponseAppraiseHuiZong(int code, String message) {
        super(code, message);
    }

    public UserAppraiseCollectInfo getAppraisescount() {
        return appraisescount;
    }

    public void setAppraisescount(UserAppraiseCollectInfo appraisescount) {
        this.appraisescount = appraisescount;
    }

    public List<AppraiseInfo> getApprais() {
        return apprais;
    }

    public void setApprais(List<AppraiseInfo> apprais) {
        this.apprais = apprais;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseAppraiseHuiZong:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",appraisescount:").append(appraisescount);
        // A null list prints as null; a list prints through List.toString, so each AppraiseInfo
        // element appears in order using its own toString.
        stringBuilder.append(",apprais:").append(apprais);
        stringBuilder.append("}");
        return stringBuilder.toString();

    }
}
