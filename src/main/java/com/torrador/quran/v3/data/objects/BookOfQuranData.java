/*
 * Holds one book entry as a mutable bean: id, name, table name, category id, sort value and a
 * right-to-left flag. The int fields are exposed through Integer getters, while the flag is a
 * boxed Boolean.
 */
package com.torrador.quran.v3.data.objects;

public class BookOfQuranData
{
    /**
     * Package-private fields, so code in this package can set them without the setters.
     */
    int BookID;
    String BookName;
    String BookTableName;
    int BookCategoryID;
    int BookSort;
    /**
     * A boxed Boolean, unlike the other fields: it stays null after the no-arg constructor, so
     * unboxing getBookRTL() into a boolean would throw NullPointerException.
     */
    Boolean BookRTL;

    public BookOfQuranData() {}

    public BookOfQuranData(int bookID, String bookName, String bookTableName, int bookCategoryID, int bookSort, Boolean bookRTL)
    {
        BookID = bookID;
        BookName = bookName;
        BookTableName = bookTableName;
        BookCategoryID = bookCategoryID;
        BookSort = bookSort;
        BookRTL = bookRTL;
    }

    /**
     * Autoboxes the int field, so the result is never null; the same holds for the category and
     * sort getters.
     */
    public Integer getBookID() {
        return BookID;
    }
    public void setBookID(int bookID) {
        this.BookID = bookID;
    }

    public String getBookName() {
        return BookName;
    }
    public void setBookName(String bookName) {
        this.BookName = bookName;
    }

    public String getBookTableName() {
        return BookTableName;
    }
    public void setBookTableName(String bookTableName) {this.BookTableName = bookTableName;}

    public Integer getBookCategoryID() {
        return BookCategoryID;
    }
    public void setBookCategoryID(int bookCategoryID) {
        this.BookCategoryID = bookCategoryID;
    }

    public Integer getBookSort() {
        return BookSort;
    }
    public void setBookSort(int bookSort) {
        this.BookSort = bookSort;
    }

    public Boolean getBookRTL() {
        return BookRTL;
    }
    public void setBookRTL(Boolean bookRTL) {
        this.BookRTL = bookRTL;
    }
}
