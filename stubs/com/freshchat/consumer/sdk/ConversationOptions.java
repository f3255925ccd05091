// Stand-in for the Freshchat SDK's options for showing conversations: which tags, under what title.
package com.freshchat.consumer.sdk;

import java.util.List;

public class ConversationOptions {

    public List<String> tags;
    public String title;

    public ConversationOptions filterByTags(List<String> tags, String title) {
        this.tags = tags;
        this.title = title;
        return this;
    }
}
