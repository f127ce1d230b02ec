// Stand-in for the Easemob chat SDK 2.x exception com.easemob.exceptions.EaseMobException.
package com.easemob.exceptions;

/**
 * A failed chat call, with its EMError code.
 */
public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
