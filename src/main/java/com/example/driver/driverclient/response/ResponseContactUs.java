/*
 * Response for the 联系我们 page; only code and message are set by the constructor, so content starts
 * null.
 */
package com.example.driver.driverclient.response;

/**
 * 联系我们 (content is HTML)
 */

public class ResponseContactUs extends ResponseBase {

    private String content;

    public ResponseContactUs(int code, String message) {
        super(code, message);
    }

    public String getContent() {
        return content;
    }
}
