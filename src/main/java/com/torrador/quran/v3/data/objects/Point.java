/*
 * Holds a point with x and y coordinates, plus the rectangle id, page, line, sura and aya numbers
 * it belongs to, and a distance value. Comparable orders points by that distance, so sorting a
 * list brings the smallest distance to the front.
 */
package com.torrador.quran.v3.data.objects;

public class Point implements Comparable<Point>
{
    private int rectangle_Id;
    private int page_number;
    private int line_number;
    private int sura_number;
    private int aya_number;
    private int x;
    private int y;

    /**
     * Stored as given by the constructor or setter; this class never computes it from x and y, so
     * it is only as current as the caller keeps it.
     */
    private double distanceToEventPoint;

    /**
     * The no-arg constructor leaves every field at 0, including the distance 0.0.
     */
    public Point(){}

    public Point(int rectangle_Id, int page_number,int line_number,int sura_number,int aya_number,int x,int y,double distanceToEventPoint)
    {
        this.rectangle_Id=rectangle_Id;
        this.page_number=page_number;
        this.line_number=line_number;
        this.sura_number=sura_number;
        this.aya_number=aya_number;
        this.x=x;
        this.y=y;
        this.distanceToEventPoint=distanceToEventPoint;
    }

    public int getRectangle_Id() {
        return rectangle_Id;
    }

    public void setRectangle_Id(int rectangle_Id) {
        this.rectangle_Id = rectangle_Id;
    }

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public int getLine_number() {
        return line_number;
    }

    public void setLine_number(int line_number) {
        this.line_number = line_number;
    }

    public int getSura_number() {
        return sura_number;
    }

    public void setSura_number(int sura_number) {
        this.sura_number = sura_number;
    }

    public int getAya_number() {
        return aya_number;
    }

    public void setAya_number(int aya_number) {
        this.aya_number = aya_number;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Boxes the double into a Double so that compareTo below can call Double.compareTo.
     */
    public Double getDistanceToEventPoint() {
        return distanceToEventPoint;
    }

    public void setDistanceToEventPoint(double distanceToEventPoint) {
        this.distanceToEventPoint = distanceToEventPoint;
    }

    /**
     * Ascending by distance: 12.5 against 3.0 gives a positive result, so the 3.0 point sorts
     * first. Double.compareTo places NaN after every other value and -0.0 before 0.0, and two
     * equal distances compare as 0.
     */
    @Override
    public int compareTo(Point another) {
        return getDistanceToEventPoint().compareTo(another.getDistanceToEventPoint());
    }
}
