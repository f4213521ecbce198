/**
 * Stand-in for the Easemob 2.x SDK's EMMessage (the real SDK is not served from Maven): one text
 * message of the in-memory chat service, from one user name.
 */
package com.easemob.chat;

public class EMMessage {

    private final String from;
    private final String text;

    EMMessage(String from, String text) {
        this.from = from;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }
}
