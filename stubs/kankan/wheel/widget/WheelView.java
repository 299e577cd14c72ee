// Stand-in for the kankan wheel widget, which no registry serves: it holds its current item,
// shows that item's view and reports changes of it; it does not scroll.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends FrameLayout {

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The count is ignored here; the library keeps it to size the wheel.
	 */
	public void setVisibleItems(int count) {
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		currentItem = 0;
		showCurrentItem();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			showCurrentItem();
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, currentItem);
		}
	}

	private void showCurrentItem() {
		removeAllViews();
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0)
			addView(viewAdapter.getItem(currentItem, null, this));
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Stored but never called here, as nothing scrolls; the library calls them when a scroll
	 * starts and ends.
	 */
	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}
}
