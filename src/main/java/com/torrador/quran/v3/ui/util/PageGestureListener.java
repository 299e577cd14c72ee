/*
 * Turns touches on a page image into actions. A single tap toggles the action bar, while a double
 * tap or long press first resolves the touched aya and then opens the services or the dialog.
 * GetPressedAya scales the touch into page coordinates and looks for an aya rectangle that
 * contains it. If there is none, it gathers the lines whose top or bottom edges lie nearest above
 * and below the touch, fetches their points and picks the closest one. The chosen aya and its
 * rectangles become the selected aya in Constants, and the image is redrawn.
 */
package com.torrador.quran.v3.ui.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torrador.quran.v3.data.helpers.AyaPositionDbHelper;
import com.torrador.quran.v3.data.objects.Point;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.widget.ResizableImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class detect user touch in the image view of page
 *
 */
public class PageGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * This must be a QuranActivity, since every action casts it; with a null context only the
     * selection logic runs.
     */
    Context mContext;
    AyaPositionDbHelper mAyaPositionDbHelper;
    ResizableImageView mImageView;

    public PageGestureListener(Context context, AyaPositionDbHelper AyaPositionDbHelper,
            ResizableImageView imageView) {
        this.mContext = context;
        this.mAyaPositionDbHelper = AyaPositionDbHelper;
        this.mImageView = imageView;
    }

    /**
     * Returning true marks the tap as handled.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (mContext != null) {
            ((QuranActivity) mContext).actionbarToggle();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // The aya under the finger is stored first, so services open with the new selection and
        // not the previous one.
        GetPressedAya(event);
        if (mContext != null) {
            ((QuranActivity) mContext).openServices();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {

        GetPressedAya(event);
        if (mContext != null) {
            ((QuranActivity) mContext).openDialog();
        }
    }

    /**
     * Coordinates are divided by the view's ratio multiplier and truncated to int, so ratio 1.5
     * and a touch at (301, 450) give (200, 300).
     */
    public void GetPressedAya(MotionEvent event) {

        Point pointEvent = new Point(0, Constants.getCurrentPageNumber(), 0, 0, 0, (int) (event
                .getX() / mImageView.getRatioMultiplier()), (int) (event.getY() / mImageView
                .getRatioMultiplier()), 0);

        // try to find if there is aya rectangles that the user touche inside
        Rectangle tempRectangle = mAyaPositionDbHelper.getRectangleOfEventPoint(pointEvent,
                Constants.getCurrentPageNumber());

        // On a direct hit, every rectangle of that sura and aya is fetched so the whole aya can be
        // highlighted.
        if (tempRectangle != null) {
            ArrayList<Rectangle> tempSelected_Rectangles = mAyaPositionDbHelper
                    .getRectanglesOfAya(tempRectangle.getSura_number(),
                            tempRectangle.getAya_number());

            Constants.setSelectedAya(SelectedAya.getInstance(Constants.getCurrentPageNumber(),
                    tempRectangle.getSura_number(), tempRectangle.getAya_number(),
                    tempSelected_Rectangles));

        } else {
            // This collects up to four line numbers, and -1 from a query means no line was found.
            // Two queries can return the same line, and the list is passed on with duplicates.
            ArrayList<Integer> LinesNumbers = new ArrayList<Integer>();

            /**
             * search about near top y and bottom yes that contain this point
             * (event pressed)
             */

            int tempLineNumber;

            tempLineNumber = mAyaPositionDbHelper.getLineNumberOfNearestBootomY_AboveEventY(
                    pointEvent, Constants.getCurrentPageNumber());
            if (tempLineNumber > -1) {
                LinesNumbers.add(tempLineNumber);
            }

            tempLineNumber = mAyaPositionDbHelper.getLineNumberOfNearestBootomY_BelowEventY(
                    pointEvent, Constants.getCurrentPageNumber());
            if (tempLineNumber > -1) {
                LinesNumbers.add(tempLineNumber);
            }

            tempLineNumber = mAyaPositionDbHelper.getLineNumberOfNearestTopY_AboveEventY(
                    pointEvent, Constants.getCurrentPageNumber());
            if (tempLineNumber > -1) {
                LinesNumbers.add(tempLineNumber);
            }

            tempLineNumber = mAyaPositionDbHelper.getLineNumberOfNearestTopY_BelowEventY(
                    pointEvent, Constants.getCurrentPageNumber());
            if (tempLineNumber > -1) {
                LinesNumbers.add(tempLineNumber);
            }

            /***
             * all point of position of this pint and the 4 line around it
             * (above and below)
             */

            ArrayList<Point> PointsSurrounding = mAyaPositionDbHelper
                    .getPointsSurroundingOfEventPoint(LinesNumbers,
                            Constants.getCurrentPageNumber());

            Point theNearestPoint = GetTheNearestPoint(pointEvent, PointsSurrounding);

            // With no surrounding points, the earlier selection stays as it was.
            if (theNearestPoint != null) {
                ArrayList<Rectangle> tempSelected_Rectangles = mAyaPositionDbHelper
                        .getRectanglesOfAya(theNearestPoint.getSura_number(),
                                theNearestPoint.getAya_number());

                Constants.setSelectedAya(SelectedAya.getInstance(Constants.getCurrentPageNumber(),
                        theNearestPoint.getSura_number(), theNearestPoint.getAya_number(),
                        tempSelected_Rectangles));
            }
        }
        // The redraw runs in every case, whether or not the selection changed.
        mImageView.invalidate();
    }

    /**
     * Writes each point's distance into the point, sorts the caller's list in place by Point's
     * natural ordering and returns its first element, or null for an empty list.
     */
    private Point GetTheNearestPoint(Point pointEvent, ArrayList<Point> PointsSurrounding) {
        for (int i = 0; i < PointsSurrounding.size(); i++) {
            PointsSurrounding.get(i).setDistanceToEventPoint(
                    GetDistance(pointEvent, PointsSurrounding.get(i)));
        }// end for

        Collections.sort(PointsSurrounding);

        if (PointsSurrounding.size() > 0)
            return PointsSurrounding.get(0);
        else
            return null;
    }

    /**
     * This is the Euclidean distance on integer differences, so offsets of 3 and 4 give 5.0.
     */
    private double GetDistance(Point pointEvent, Point currentIndexedPoint) {
        int tempX = pointEvent.getX() - currentIndexedPoint.getX();
        int tempY = pointEvent.getY() - currentIndexedPoint.getY();
        return Math.sqrt(Math.pow(tempX, 2) + Math.pow(tempY, 2));
    }
}
