// Stand-in for the Freshchat SDK's options for showing the FAQs: keeps the values set.
package com.freshchat.consumer.sdk;

import java.util.List;

/**
 * Each setter stores its values in the public fields and returns this, so calls chain and the
 * values can be read back.
 */
public class FaqOptions {

    public boolean categoriesAsGrid;
    public boolean contactUsOnAppBar;
    public boolean contactUsOnFaqScreens;
    public boolean contactUsOnFaqNotHelpful;
    public List<String> tags;
    public String filteredTitle;
    public FilterType filterType;
    public List<String> contactUsTags;
    public String contactUsTitle;

    public FaqOptions showFaqCategoriesAsGrid(boolean value) {
        categoriesAsGrid = value;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean value) {
        contactUsOnAppBar = value;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean value) {
        contactUsOnFaqScreens = value;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean value) {
        contactUsOnFaqNotHelpful = value;
        return this;
    }

    public FaqOptions filterByTags(List<String> tags, String title, FilterType type) {
        this.tags = tags;
        filteredTitle = title;
        filterType = type;
        return this;
    }

    public FaqOptions filterContactUsByTags(List<String> tags, String title) {
        contactUsTags = tags;
        contactUsTitle = title;
        return this;
    }

    public enum FilterType {
        CATEGORY, ARTICLE
    }
}
