/*
 * Shows one page of a paged reader as a scrollable image, with a header that gives the part
 * number, sura name and page number. The pager position is kept in the arguments Bundle under
 * KEY_POSITION and mapped to a page number through Constants.getIndexedPages(). onCreateView
 * builds the views and a gesture detector, then calls Build to load the page image and header
 * text. refreshNightMode, scroll, invalidateResizableImageView and recycle act on an existing
 * fragment's image view, and scroll also reads the selected aya kept in Constants.
 */
package com.torrador.quran.v3.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.AyaPositionDbHelper;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.ui.util.DecodeBitmapFile;
import com.torrador.quran.v3.ui.util.DensityConverter;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.torrador.quran.v3.ui.util.PageGestureListener;
import com.torrador.quran.v3.ui.widget.ResizableImageView;

import java.io.File;
import java.util.Collections;

public class QuranFragment extends SherlockFragment {

	Context mContext;
	AyaPositionDbHelper mAyaPositionDbHelper;
	View pageHost;
	RelativeLayout QuranPage_parentLay;
	TextView tvQuranPage_PageInfo_PartName;
	TextView tvQuranPage_PageInfo_SoraName;
	TextView tvQuranPage_PageInfo_PageNum;
	ScrollView scroll;
	ResizableImageView pageResizableImageView;
	int mPosition;
	/**
	 * This is the argument key for the pager position, and both onCreateView and Build read it
	 * back with -1 as the default.
	 */
	public static String KEY_POSITION = "position";
	public QuranFragment() {}

	/**
	 * Only this constructor sets mContext and mAyaPositionDbHelper, which the gesture detector
	 * built in onCreateView uses. The position is stored in the arguments Bundle as well as the
	 * field.
	 */
	public QuranFragment(Context context, int position, AyaPositionDbHelper AyaPositionDbHelper) {
		this.mContext = context;
		this.mPosition = position;
		this.mAyaPositionDbHelper = AyaPositionDbHelper;
		Bundle args = new Bundle();
		args.putInt(KEY_POSITION, position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The position indexes the indexed-pages array, whose entries are page numbers held as
		// strings, so an entry "5" parses to page 5.
		int position = getArguments().getInt(KEY_POSITION, -1);
		if (Integer.parseInt(Constants.getIndexedPages()[position]) == 1
				|| Integer.parseInt(Constants.getIndexedPages()[position]) == 2) {
			pageHost = inflater.inflate(R.layout.quran_page_first_two, container, false);
		} else {
			pageHost = inflater.inflate(R.layout.quran_page_first_two, container, false);
		}

		pageResizableImageView = (ResizableImageView) pageHost.findViewById(R.id.QuranPage_QuranView);
		// Touches on the page image go to this detector, whose listener gets the context, the aya
		// position helper and the image view. The touch handler returns the detector's result to
		// tell the view whether the event was used.
		final GestureDetector gestureDetector = new GestureDetector(mContext, new PageGestureListener(mContext,
				mAyaPositionDbHelper, pageResizableImageView));
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		pageResizableImageView.setOnTouchListener(gestureListener);

		pageResizableImageView.setClickable(true);
		pageResizableImageView.setLongClickable(true);

		QuranPage_parentLay = (RelativeLayout) pageHost.findViewById(R.id.QuranPage_parentLay);
		tvQuranPage_PageInfo_PartName = (TextView) pageHost.findViewById(R.id.QuranPage_PageInfo_PartName);
		tvQuranPage_PageInfo_SoraName = (TextView) pageHost.findViewById(R.id.QuranPage_PageInfo_SoraName);
		tvQuranPage_PageInfo_PageNum = (TextView) pageHost.findViewById(R.id.QuranPage_PageInfo_PageNum);
		scroll = (ScrollView) pageHost.findViewById(R.id.QuranPage_ScrollQuranView);

		// Build runs only after every view field above is bound, because it writes to the image
		// and to all three header labels.
		Build();
		return pageHost;

	}

	@Override
	public void onResume() {
		FontsUtils.SetDroidKufiRegualr(getActivity(), QuranPage_parentLay);
		super.onResume();
	}

	public void Build() {
		int position = getArguments().getInt(KEY_POSITION, -1);

		// This gives the image view its place for this pager position among
		// Constants.getNumberOfPages() pages.
		pageResizableImageView.setPositionFragment(Constants.getPagePosition(Constants.getNumberOfPages(), position));

		File imgFile = new File(Constants.getSdCardPagesPath() + Constants.getIndexedPages()[position] + ".png");
		// If the PNG is missing, the image is left unset, but the header labels below are still
		// filled.
		if (imgFile.exists()) {

			// pages other than the first two get a frame background
			if (Integer.parseInt(Constants.getIndexedPages()[position]) != 1
					&& Integer.parseInt(Constants.getIndexedPages()[position]) != 2) {
				Bitmap myBitmap2 = ((new DecodeBitmapFile()).decodeFile(getResources(), R.drawable.fram_r));
				pageResizableImageView.setBackgroundDrawable(new BitmapDrawable(myBitmap2));
			}
			Bitmap myBitmap = ((new DecodeBitmapFile()).decodeFile(imgFile));
			pageResizableImageView.setImageBitmap(myBitmap);
			// Night mode is applied after the bitmap is set so that the newly shown page follows
			// the current mode.
			refreshNightMode();
		}

		tvQuranPage_PageInfo_PageNum.setText(String.valueOf(Integer.parseInt(Constants.getIndexedPages()[position])));
		// The header shows the part number and sura name of the first aya on this page, looked up
		// by the parsed page number.
		Aya wantedFirstAya = HelperQuranDB.getHelperQuranDB(getActivity()).getPageFirstAyaData(
				Integer.parseInt(Constants.getIndexedPages()[position]));
		tvQuranPage_PageInfo_PartName.setText(String.valueOf(wantedFirstAya.getPartNum()));
		tvQuranPage_PageInfo_SoraName.setText(wantedFirstAya.getSoraName());
	}

	/**
	 * create a row title from a prefix and the arabic name of a number
	 *
	 * @param first
	 *            prefix of the title
	 * @param index
	 *            index of array to get the title
	 * @return the title string
	 */
	private String setRowTitle(String first, int index) {
		// index must lie within the arabic_names_of_numbers array, and for index 2 the result is
		// first, a space and the array's third entry.
		String[] mArabicNamesOfNumbersArray = getResources().getStringArray(R.array.arabic_names_of_numbers);

		String value = mArabicNamesOfNumbersArray[index];
		return first + " " + value;
	}

	public void refreshNightMode() {
		if (pageResizableImageView != null) {

			// Clearing the filter first means that switching night mode off removes an inversion
			// applied earlier.
			pageResizableImageView.setColorFilter(null);

			if (Constants.getNightMode()) {
				// inverts the page colors
				ColorFilter colorFilter_Negative = new ColorMatrixColorFilter(new float[] { -1, 0, 0, 0, 255, 0, -1,
						0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
				// Each colour channel becomes 255 minus its value and alpha is unchanged, so a red
				// of 200 becomes 55 and black text turns white.
				pageResizableImageView.setColorFilter(colorFilter_Negative);
				scroll.setBackgroundColor(getResources().getColor(R.color.black));
			} else {
				scroll.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	public ResizableImageView getPage() {
		return pageResizableImageView;
	}

	public void invalidateResizableImageView() {
		if (pageResizableImageView != null) {
			pageResizableImageView.invalidate();
		}
	}

	public void recycle() {
		if (pageResizableImageView != null) {
			pageResizableImageView.recycle();
			// This releases the page image and drops the frame background that Build may have set.
			pageResizableImageView.setBackgroundDrawable(null);
		}
	}

	public void scroll() {
		invalidateResizableImageView();
		if ((Constants.getSelectedAya() != null) && (Constants.getSelectedAya().getSelected_Rectangles().size() > 0)) {
			{
				// The sort reorders the shared list held in Constants in place, putting the
				// rectangle that compares lowest first.
				Collections.sort(Constants.getSelectedAya().getSelected_Rectangles());
				int y = Constants.getSelectedAya().getSelected_Rectangles().get(0).getTop_y();
				// 140 dp is converted to pixels for the screen density, which is 280 px at density
				// 2, so an aya whose first rectangle has a top of 900 scrolls to 620 and leaves a
				// margin above it.
				float enoughSpace = (int) DensityConverter.convertDpToPixel(140, getSherlockActivity());
				scroll.smoothScrollTo(0, (int) (y - enoughSpace));

			}
		}
	}

}
