// Stand-in for the bookworm tab control, which no registry serves: a radio button of a
// RadioGroup that stands for one tab.
package at.bookworm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabControlButton extends RadioButton {

	public TabControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
