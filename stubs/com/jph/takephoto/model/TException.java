// Stand-in for the library's checked failure (image unreadable or not writable).
package com.jph.takephoto.model;

public class TException extends Exception {

    public TException(String message) {
        super(message);
    }
}
