/**
 * Stand-in for the Easemob 2.x SDK's EMConnectionListener (the real SDK is not served from Maven):
 * told by EMChatManager when the chat connection comes up (after a login).
 */
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
