/**
 * Stand-in for the Easemob 2.x SDK's EMMessage (the real SDK is not served from Maven): one text
 * message of the in-memory chat service, from one user name to another.
 */
package com.easemob.chat;

public class EMMessage {

    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;

    EMMessage(String from, String to, String text, long msgTime) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    /**
     * System.currentTimeMillis() when the message was sent or received.
     */
    public long getMsgTime() {
        return msgTime;
    }
}
