// Stand-in for the Easemob chat SDK 2.x exception com.easemob.exceptions.EaseMobException.
package com.easemob.exceptions;

/**
 * A failed chat call (its EMError code is not kept: nothing reads it).
 */
public class EaseMobException extends Exception {

    public EaseMobException(int errorCode, String message) {
        super(message);
    }
}
