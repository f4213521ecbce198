/*
 * Response holder for a login result: the code and message passed to ResponseBase plus the
 * DriverInfo stored by setDriver.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.DriverInfo;

public class ResponseLogin extends ResponseBase{

    private DriverInfo driver;

    public ResponseLogin(int code, String message) {
        super(code, message);
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    @Override
    public String toString() {
        // Prints code, message and driver inside "ResponseLogin:{...}", writing null for a driver
        // that was never set.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseLogin:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",driver:").append(driver);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
