/**
 * Stand-in for the Easemob 2.x SDK's EMConversation (the real SDK is not served from Maven): the
 * messages exchanged with one peer, oldest first, and how many received ones are still unread.
 * Obtained from EMChatManager.getConversation(peer).
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadMsgCount;

    /**
     * A copy: later messages do not appear in a list already returned.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadMsgCount++;
        }
    }
}
