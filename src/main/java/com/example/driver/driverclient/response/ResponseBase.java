package com.example.driver.driverclient.response;

/**
 * Every response carries code and message; code 1 is success, anything else a failure (0 is used
 * locally for network and parse errors).
 */
public class ResponseBase {

    protected int code;
    protected String message;

    public ResponseBase(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
