/*
 * Checked exception for SDK API failures that carries only a message string.
 */
package com.sellaren.ulocksdk;

public class ULockAPIException extends Exception {
    public ULockAPIException(String message) {
        super(message);
    }
}
