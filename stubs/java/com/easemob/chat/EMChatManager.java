/**
 * Stand-in for the Easemob 2.x SDK's EMChatManager (the real SDK is not served from Maven): a
 * small chat service kept in memory for the life of the process. It holds accounts (name and
 * password), the logged-in user, the connection listeners and one conversation per peer. Every
 * callback runs at once on the calling thread.
 *
 * Besides the SDK calls the app makes, it has a plain text-message API for the chat screen:
 * getConversation(peer), sendTextMessage(to, text), and receiveTextMessage(from, text), which
 * stands for a message arriving from a peer (tests use it). Conversations are not kept per account.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** The user name is taken. */
    public static final int USER_ALREADY_EXISTS = -1015;
    /** Unknown user or wrong password. */
    public static final int UNAUTHORIZED = -1021;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void createAccountOnServer(String userName, String password) throws EaseMobException {
        synchronized (this) {
            if (!accounts.containsKey(userName)) {
                accounts.put(userName, password);
                return;
            }
        }
        throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists: " + userName);
    }

    /**
     * On success the connection listeners get onConnected(), then the callback onSuccess().
     */
    public void login(String userName, String password, EMCallBack callback) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            String stored = accounts.get(userName);
            if (stored == null || !stored.equals(password)) {
                listeners = null;
            } else {
                currentUser = userName;
                listeners = new ArrayList<>(connectionListeners);
            }
        }
        if (listeners == null) {
            callback.onError(UNAUTHORIZED, "unknown user or wrong password");
            return;
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /**
     * The callback may be null.
     */
    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            currentUserNick = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Conversations already live in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * False when nobody is logged in.
     */
    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    /**
     * Unread received messages over all conversations.
     */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The conversation with peer, made empty on first use.
     */
    public synchronized EMConversation getConversation(String peer) {
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Adds a message from the current user to the conversation with to.
     */
    public synchronized void sendTextMessage(String to, String text) {
        getConversation(to).addMessage(new EMMessage(currentUser, text), false);
    }

    /**
     * A message from the peer from to the current user arrives; it counts as unread.
     */
    public synchronized void receiveTextMessage(String from, String text) {
        getConversation(from).addMessage(new EMMessage(from, text), true);
    }
}
