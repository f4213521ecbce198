/**
 * Stand-in for the Easemob 2.x SDK's EMGroupManager (the real SDK is not served from Maven): the
 * stand-in chat service has no groups, so there is nothing to load.
 */
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
