/*
 * Holds one bookmark as a mutable bean: id, name, page number, colour string, a has-name flag and
 * a Date. It performs no validation or computation.
 */
package com.torrador.quran.v3.data.objects;

import java.util.Date;

public class Bookmark
{
    /**
     * Package-private fields, open to direct access from classes in this package.
     */
    int	BookmarkID;
    String BookmarkName;
    int BookmarkPageNum;
    String BookmarkColor;
    /**
     * A boxed Boolean, so it can be null, for example after the no-arg constructor; unboxing it
     * then throws NullPointerException.
     */
    Boolean BookmarkHasName;
    /**
     * java.util.Date is mutable, and the constructor, setter and getter all pass the same object
     * reference. Changing a Date after handing it in, or after reading it out, therefore changes
     * this bookmark's date too.
     */
    Date BookmarkDate;

    /**
     * Leaves the id and page at 0 and all object fields at null.
     */
    public Bookmark() {}

    public Bookmark(int bookmarkID,String bookmarkName, int bookmarkPageNum, String bookmarkColor, Boolean bookmarkHasName, Date bookmarkDate)
    {
        BookmarkID = bookmarkID;
        BookmarkName = bookmarkName;
        BookmarkPageNum = bookmarkPageNum;
        BookmarkColor = bookmarkColor;
        BookmarkHasName = bookmarkHasName;
        BookmarkDate = bookmarkDate;
    }

    public int getBookmarkID() {
        return BookmarkID;
    }
    public void setBookmarkID(int bookmarkID) {
        this.BookmarkID = bookmarkID;
    }

    public String getBookmarkName() {

        return BookmarkName;
    }
    public void setBookmarkName(String bookmarkName) {

        this.BookmarkName = bookmarkName;
    }

    public int getBookmarkPageNum() {
        return BookmarkPageNum;
    }
    public void setBookmarkPageNum(int bookmarkPageNum) {
        this.BookmarkPageNum = bookmarkPageNum;
    }

    public String getBookmarkColor() {
        return BookmarkColor;
    }
    public void setBookmarkColor(String bookmarkColor) {
        this.BookmarkColor = bookmarkColor;
    }

    public Boolean getBookmarkHasName() {
        return BookmarkHasName;
    }
    public void setBookmarkHasName(Boolean bookmarkHasName) {
        this.BookmarkHasName = bookmarkHasName;
    }

    public Date getBookmarkDate() {
        return BookmarkDate;
    }
    public void setBookmarkDate(Date bookmarkDate) {
        this.BookmarkDate = bookmarkDate;
    }
}
