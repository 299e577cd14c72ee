// Stand-in for the swipelistview library, which no registry serves: a plain list whose row
// clicks are reported as front-view clicks; rows are never swiped open, so closing one only
// reports that it is closed.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private BaseSwipeListViewListener swipeListViewListener;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This uses the list's own item-click listener, so the app setting one itself would
		// replace these front-view reports; the library reports front-view clicks from its own
		// touch handling.
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (swipeListViewListener != null)
					swipeListViewListener.onClickFrontView(position);
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		swipeListViewListener = listener;
	}

	/**
	 * fromRight is always false here; the library animates the row shut before reporting that it
	 * closed.
	 */
	public void closeAnimate(int position) {
		if (swipeListViewListener != null)
			swipeListViewListener.onClosed(position, false);
	}
}
