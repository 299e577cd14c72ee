// Stand-in for the mobidevelop SplitPaneLayout, which no registry serves: a vertical split of two
// children with a draggable splitter between them. The first child is above the splitter; a
// drag moves the splitter, and its release reports one custom event.
package com.mobidevelop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class SplitPaneLayout extends ViewGroup {

	public interface OnCustomEventListener {
		void onEvent();
	}

	/** Set by the listener while it moves the splitter itself. */
	public boolean isDone = false;

	private float splitterPositionPercent = 1f;
	private int splitterSize = 0;
	private boolean dragging = false;
	private OnCustomEventListener customEventListener;
	private final Paint splitterPaint = new Paint();

	/**
	 * None of the XML attributes are read here, so splitter size and position come only from the
	 * setters; the library reads orientation, splitter size, position and background from them.
	 */
	public SplitPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		splitterPaint.setColor(Color.GRAY);
		setWillNotDraw(false);
	}

	public void setCustomEventListener(OnCustomEventListener listener) {
		customEventListener = listener;
	}

	public float getSplitterPositionPercent() {
		return splitterPositionPercent;
	}

	public void setSplitterPositionPercent(float percent) {
		splitterPositionPercent = Math.max(0f, Math.min(1f, percent));
	}

	public void setSplitterSize(int size) {
		splitterSize = size;
	}

	private int splitterTop(int height) {
		return Math.max(0, Math.min(height - splitterSize, (int) (height * splitterPositionPercent) - splitterSize / 2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int top = splitterTop(height);
		int[] heights = { top, Math.max(0, height - top - splitterSize) };
		for (int i = 0; i < Math.min(2, getChildCount()); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heights[i], MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int top = splitterTop(height);
		if (getChildCount() > 0)
			getChildAt(0).layout(0, 0, width, top);
		if (getChildCount() > 1)
			getChildAt(1).layout(0, top + splitterSize, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (splitterSize > 0) {
			int top = splitterTop(getHeight());
			canvas.drawRect(0, top, getWidth(), top + splitterSize, splitterPaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_DOWN && isOnSplitter(event.getY());
	}

	private boolean isOnSplitter(float y) {
		int top = splitterTop(getHeight());
		return splitterSize > 0 && y >= top && y <= top + splitterSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = isOnSplitter(event.getY());
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				setSplitterPositionPercent(event.getY() / getHeight());
				requestLayout();
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				setSplitterPositionPercent(event.getY() / getHeight());
				requestLayout();
				if (customEventListener != null)
					customEventListener.onEvent();
			}
			return true;
		}
		return false;
	}

}
