/*
 * Response for a rules page; content has no setter and stays null in an object built only through
 * the constructor.
 */
package com.example.driver.driverclient.response;

/**
 * 司机注册须知 / 退单规则 (content is HTML)
 */

public class ResponseProtocol extends ResponseBase {

    private String content;

    public ResponseProtocol(int code, String message) {
        super(code, message);
    }

    public String getContent() {
        return content;
    }
}
