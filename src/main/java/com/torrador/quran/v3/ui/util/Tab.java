/*
 * Holds a tab's tag, layout id and title in public fields, and toString shows only the tag, such
 * as "[tag home]".
 */
package com.torrador.quran.v3.ui.util;

public class Tab {

    public String mTag;
    public int mIdOfLayout;
    public String mTitle;

    public Tab(String tag, int idOfLayout, String title) {
        mTag = tag;
        mIdOfLayout = idOfLayout;
        mTitle = title;
    }

    public String toString() {
        return "[tag " + mTag + "]";
    }
}
