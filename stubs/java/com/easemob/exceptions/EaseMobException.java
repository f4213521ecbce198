/**
 * Stand-in for the Easemob 2.x SDK's EaseMobException (the real SDK is not served from Maven): a
 * checked exception with the chat service's error code (e.g. -1015, the user exists).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
