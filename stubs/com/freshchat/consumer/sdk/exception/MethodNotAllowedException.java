// Stand-in for the Freshchat SDK's error for a call it does not allow yet (e.g. before init).
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
