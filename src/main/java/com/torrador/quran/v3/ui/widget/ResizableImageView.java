/*
 * ImageView that, once it has a bitmap, sizes itself to the screen width minus 2dp. In portrait it
 * then shrinks further until the scaled height fits the screen height, minus the page's top and
 * bottom info bars and the status bar. The scale it settles on, mRatioMultiplier, is reused in
 * onDraw to map the selected aya's rectangles from bitmap coordinates onto the view as translucent
 * red. That highlight is drawn only when this view's fragment position and the selection's page
 * both equal the current page. The context must be an Activity, and the view must sit at a fixed
 * depth below the layout holding the info bars.
 */
package com.torrador.quran.v3.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.util.DensityConverter;

import java.util.ArrayList;

public class ResizableImageView extends ImageView {

	/**
	 * A null bitmap makes onMeasure fall back to ImageView's normal measuring.
	 */
	Bitmap mBitmap;
	int mPositionFragment;
	/**
	 * Stays 0 until a measure with a bitmap, so highlights drawn before that would collapse to the
	 * origin.
	 */
	float mRatioMultiplier;
	Context mContext;
	
	public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}
	
	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public ResizableImageView(Context context) {
		super(context);
		mContext=context;
	}
	
	/**
	 * A recycled bitmap can no longer be drawn, so the view needs a new bitmap before it draws
	 * again.
	 */
	public void recycle(){
		if (mBitmap != null)
			mBitmap.recycle();
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mBitmap != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			
			// Walks four levels up to reach the view containing both info bars; changing the page
			// layout's nesting breaks these casts and lookups.
			View viewParent1=(View)getParent().getParent();
			View viewParent2=(View)viewParent1.getParent();
			View viewParent3=(View)viewParent2.getParent();
			LinearLayout topPageInfoL=(LinearLayout) viewParent3.findViewById(R.id.QuranPage_PageInfo_TopLay);
			LinearLayout bottomPageInfoL=(LinearLayout) viewParent3.findViewById(R.id.QuranPage_PageInfo_BottomLay);
			
			int subtractedWidth = (int) DensityConverter.convertDpToPixel(2f, mContext);
			// These are measured heights, so bars not yet measured subtract 0.
			int subtractedHeight = topPageInfoL.getMeasuredHeight()
					+ bottomPageInfoL.getMeasuredHeight()+getStatusBarHeight();

			int width = metrics.widthPixels-subtractedWidth;
			int height = metrics.heightPixels-subtractedHeight;

			float bmapWidth = mBitmap.getWidth();
			float bmapHeight = mBitmap.getHeight();

			// Example: a 1080px-wide screen at density 3 gives 2dp = 6px and width 1074; a
			// 1000x1600 bitmap scales by 1.074 to 1074x1718.
			mRatioMultiplier = (float) width / bmapWidth;
			int newBmapWidth = (int) (mRatioMultiplier * bmapWidth);
			int newBmapHeight = (int) (mRatioMultiplier * bmapHeight);

			// Resize to fit the screen Height
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				while (newBmapHeight > height) {
					// Each pass removes half of the 2dp margin, and at least 1px. With a height
					// limit of 1700, the width steps 1071, 1068, 1065, 1062 and stops at height
					// 1699.
					width -= Math.max(1, subtractedWidth/2);
					mRatioMultiplier = (float) width / bmapWidth;
					newBmapWidth = (int) (mRatioMultiplier * bmapWidth);
					newBmapHeight = (int) (mRatioMultiplier * bmapHeight);
				}

			// The parent's measure specs are ignored, and in landscape only the width is fitted,
			// so the height may exceed the screen.
			setMeasuredDimension(newBmapWidth, newBmapHeight);

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Looks up the platform dimen "status_bar_height" by name and returns 0 when it is not found.
	 */
	public int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The field is stored before the superclass call, so any measure pass that follows sees
		// the new bitmap.
		mBitmap = bitmap;
		super.setImageBitmap(bitmap);
	}


	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null selection means no aya is highlighted.
		if(Constants.getSelectedAya()!=null)
		{
			// Both checks are needed so that only the view on the visible page draws the
			// highlight, not the neighbouring pages the pager keeps alive.
			if(Constants.getSelectedAya().getSelected_PageNumber()==Constants.getCurrentPageNumber()
					&& getPositionFragment()==	Constants.getCurrentPageNumber())
			{
				// Alpha 64 of 255 is about 25% opacity, and the Paint's default fill style fills
				// each rectangle.
				Paint paint=new Paint();
				paint.setColor(Color.RED);
				paint.setStrokeWidth(1f);
				paint.setAlpha(64);
				
				ArrayList<Rectangle> selected_Rectangles=Constants.getSelectedAya().getSelected_Rectangles();
				for (int i = 0; i < selected_Rectangles.size(); i++) {
					Rectangle tempRectangle=selected_Rectangles.get(i);
					// Rectangle coordinates are in bitmap pixels; at a multiplier of 1.062, a left
					// edge of 100 lands at 106.2.
					canvas.drawRect(tempRectangle.getLeft_x()*mRatioMultiplier, tempRectangle.getTop_y()*mRatioMultiplier,
							tempRectangle.getRight_x()*mRatioMultiplier,
							tempRectangle.getBottom_y()*mRatioMultiplier, paint);
				}
			}
		}
		
	}

	public int getPositionFragment() {
		return mPositionFragment;
	}

	/**
	 * Set by the owner to its page index; onDraw compares it with the current page.
	 */
	public void setPositionFragment(int mPositionFragment) {
		this.mPositionFragment = mPositionFragment;
	}

	public float getRatioMultiplier() {
		return mRatioMultiplier;
	}
	
}
