/*
 * Response holder carrying one CompanyDriverInfo, stored as driversdriver, along with the code and
 * message passed to ResponseBase.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.CompanyDriverInfo;

/**
 * 线下司机信息
 */

public class ResponseCompanyDriverInfo extends ResponseBase{


    private CompanyDriverInfo driversdriver;

    public ResponseCompanyDriverInfo(int code, String message) {
        super(code, message);
    }

    public CompanyDriverInfo getDriversdriver() {
        return driversdriver;
    }

    public void setDriversdriver(CompanyDriverInfo driversdriver) {
        this.driversdriver = driversdriver;
    }

    @Override
    public String toString() {
        // Produces "ResponseCompanyDriverInfo:{code:..,message:..,driversdriver:..}"; the driver
        // part uses CompanyDriverInfo.toString, or the text null when no driver was set.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseCompanyDriverInfo:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",driversdriver:").append(driversdriver);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
