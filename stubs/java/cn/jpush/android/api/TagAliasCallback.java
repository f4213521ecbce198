/**
 * Stand-in for the JPush SDK's TagAliasCallback (the real SDK is not served from Maven): the answer
 * to JPushInterface.setAliasAndTags / setAlias; code 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
