/*
 * Response holder for a registration result: the code and message given to ResponseBase and the
 * DriverInfo set through setDriver.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.DriverInfo;

public class ResponseRegister extends ResponseBase{


    private DriverInfo driver;

    public ResponseRegister(int code, String message) {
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
        // Printed as "ResponseRegister:{code:..,message:..,driver:..}", with null for an unset
        // driver.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseRegister:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",driver:").append(driver);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

}
