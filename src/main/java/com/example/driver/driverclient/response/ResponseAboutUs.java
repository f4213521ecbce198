/*
 * Response for the 关于我们 page; content has no setter, and the constructor leaves it null.
 */
package com.example.driver.driverclient.response;

/**
 * 关于我们 (content is HTML)
 */

public class ResponseAboutUs extends ResponseBase {

    private String content;

    public ResponseAboutUs(int code, String message) {
        super(code, message);
    }

    public String getContent() {
        return content;
    }
}
