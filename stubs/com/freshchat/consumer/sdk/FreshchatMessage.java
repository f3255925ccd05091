// Stand-in for a Freshchat chat message; the stand-in service also keeps who sent it and whether it was read.
package com.freshchat.consumer.sdk;

public class FreshchatMessage {

    public String tag;
    public String message;
    public boolean fromSupport;
    public boolean read;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }
}
