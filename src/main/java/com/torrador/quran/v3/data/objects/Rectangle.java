/*
 * Holds an axis-aligned box with left/right x and top/bottom y edges, tagged with an id and its
 * page, line, sura and aya numbers. Comparable orders boxes by their top edge. Getters box the int
 * fields into Integer, which compareTo relies on.
 */
package com.torrador.quran.v3.data.objects;

public class Rectangle implements Comparable<Rectangle>
{
    private int id;
    private int page_number;
    private int line_number;
    private int sura_number;
    private int aya_number;
    private int left_x;
    private int right_x;
    private int top_y;
    private int bottom_y;

    public Rectangle(){}

    /**
     * Edges are stored exactly as passed, so callers must supply left_x, right_x, top_y and
     * bottom_y in the intended positions; nothing here swaps or checks them.
     */
    public Rectangle(int pID,int pPage_number,int pLine_number,int pSura_number,int pAya_number,int pLeft_x,int pRight_x,int pTop_y,int pBottom_y)
    {
        id = pID;
        page_number = pPage_number;
        line_number = pLine_number;
        sura_number = pSura_number;
        aya_number = pAya_number;

        left_x = pLeft_x;

        right_x = pRight_x;

        top_y = pTop_y;

        bottom_y = pBottom_y;
    }

    /**
     * Autoboxes the int field, so this and the other getters never return null.
     */
    public Integer getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public Integer getPage_number() {
        return page_number;
    }
    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public Integer getLine_number() {
        return line_number;
    }
    public void setLine_number(int line_number) {
        this.line_number = line_number;
    }

    public Integer getSura_number() {
        return sura_number;
    }
    public void setSura_number(int sura_number) {
        this.sura_number = sura_number;
    }

    public Integer getAya_number() {
        return aya_number;
    }
    public void setAya_number(int aya_number) {
        this.aya_number = aya_number;
    }

    public Integer getLeft_x() {
        return left_x;
    }
    public void setLeft_x(int left_x) {
        this.left_x = left_x;
    }

    public Integer getRight_x() {
        return right_x;
    }
    public void setRight_x(int right_x) {
        this.right_x = right_x;
    }

    public Integer getTop_y() {
        return top_y;
    }
    public void setTop_y(int top_y) {
        this.top_y = top_y;
    }

    public Integer getBottom_y() {
        return bottom_y;
    }
    public void setBottom_y(int bottom_y) {
        this.bottom_y = bottom_y;
    }

    // Rectangles are ordered by their top edge
    @Override
    public int compareTo(Rectangle another) {
        // Integer.compareTo gives a negative result when this top is smaller: tops 40 and 120 put
        // the 40 box first. Boxes with equal top_y, such as two on the same line, compare as 0, so
        // their left-to-right order is not decided here.
        return  getTop_y().compareTo(another.getTop_y());
    }

}
