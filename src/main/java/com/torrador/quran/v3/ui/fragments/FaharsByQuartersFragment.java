package com.torrador.quran.v3.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.objects.Quarter;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.ArrayList;

/**
 * UI Fragment to display the Indices sorted by quarters
 */
public class FaharsByQuartersFragment extends Fragment {

	// List View elemnt
	ListView lv;

	// List of Quarters data records
	private ArrayList<Quarter> QuartersData = new ArrayList<Quarter>();

	// custom array adapter for Quarter list
	private QuartersAdapter adapterQuarters;

	// Constructor
	public FaharsByQuartersFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// create View and ListView object from UI
		View mView = inflater.inflate(R.layout.fahares_by_quarters, container,
				false);
		// UpdateQuartersList calls lv.setAdapter, so lv must be assigned before it runs.
		lv = (ListView) mView.findViewById(R.id.FaharesQuarters_List);

		// Set list item click listener
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position indexes QuartersData, the same list handed to the adapter, so it matches
			// the clicked row.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Get current quarter aya ID to Get all Aya
				// information
				int AyaID = QuartersData.get(position).getAyaID();

				Aya mAya = HelperQuranDB.getHelperQuranDB(getActivity())
						.getAyaData(AyaID);

				// Sora number
				int soraNum = mAya.getSoraNum();
				// Aya number
				int ayaNum = mAya.getAyaNum();
				// Aya Page num
				int pageNum = mAya.getPageNum();

				// Get the Aya Position data from Database
				ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB
						.getHelperAyaPositionDB(getActivity())
						.getRectanglesOfAya(soraNum, ayaNum);

				// Update selected Aya to design for it
				Constants.setSelectedAya(SelectedAya.getInstance(pageNum,
						soraNum, ayaNum, tempSelected_Rectangles));

				// Update pending redirect page
				Constants.setPendingRedirectPage(new PendingRedirectPage(
						pageNum));
			}
		});

		// Update the Quarter List from Database
		UpdateQuartersList();

		// returns the View
		return mView;
	}

	/**
	 * Method to Update the Quarter List from Database
	 */
	public void UpdateQuartersList() {

		// Fetch the Quarter data from Database
		QuartersData = HelperQuranDB.getHelperQuranDB(getActivity())
				.GetAllQuarters();

		// Assign the custom array adapter to list
		adapterQuarters = new QuartersAdapter(getActivity(), QuartersData);

		// update the the list adapter
		lv.setAdapter(adapterQuarters);
	}

	/**
	 * Custom Adapter class for the Quarters list
	 */
	public class QuartersAdapter extends BaseAdapter {

		// The activity context and Quarters list data
		private Context context;
		ArrayList<Quarter> lstData;

		/**
		 * Constructor of the customize Adapter
		 * 
		 * @param myContext
		 *            : the context used to inflate rows
		 * @param items
		 *            : List of quarters data
		 */
		public QuartersAdapter(Context myContext, ArrayList<Quarter> items) {
			this.context = myContext;
			// The list reference is kept as given, so it is the same list held in QuartersData.
			lstData = items;
		}

		@Override
		public int getCount() {
			// An empty quarter list shows no rows.
			return lstData.size();
		}

		@Override
		public Quarter getItem(int position) {
			return lstData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row ID is the quarter's database ID, not its position, and reaches onItemClick
			// as the id argument.
			return lstData.get(position).getID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row, so every view found below belongs to the layout chosen
			// for this position.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Controls references variables
			View rowView = null;
			LinearLayout layImage = null;
			TextView tvQuarterPageNum = null;
			TextView tvQuarterSuraNameAndAyaNum = null;
			TextView tvQuarterAyaText = null;

			// Get the Row layout
			if (lstData.get(position).getQuarterNum() == 1) {

				// Rows of the first quarter land at positions 0, 8, 16 … and 4, 12, 20 … only if
				// the list holds eight quarters per part in order from position 0. Position 8
				// gives 9 mod 8 = 1 (part title row) and position 4 gives 5 (hezb title row); a
				// first-quarter row at any other position gets neither layout.
				int moduloResult = modulo(position + 1, 8);

				// Set the row with part title
				if (moduloResult == 1) {
					rowView = inflater.inflate(
							R.layout.fahares_by_quarters_part_start_row,
							parent, false);

					// Set part title
					int index = lstData.get(position).getPartNum() - 1;

					// The part number is one-based and the names array is zero-based: part 1 reads
					// element 0.
					TextView tvPartTitle = (TextView) rowView
							.findViewById(R.id.FaharesQuartersPartStartRow_PartStart);
					tvPartTitle
							.setText(setRowTitle(getResources().getString(
									R.string.part), index));

					FontsUtils.SetDroidKufiRegualr(getActivity(), tvPartTitle);

					layImage = (LinearLayout) rowView
							.findViewById(R.id.FaharesQuartersPartStartRow_Layimage);
					tvQuarterPageNum = (TextView) rowView
							.findViewById(R.id.FaharesQuartersPartStartRow_PageNum);
					tvQuarterSuraNameAndAyaNum = (TextView) rowView
							.findViewById(R.id.FaharesQuartersPartStartRow_SuraNameAndAyaNum);
					tvQuarterAyaText = (TextView) rowView
							.findViewById(R.id.FaharesQuartersPartStartRow_AyaText);

				} else if (moduloResult == 5) {

					// Set the row with half of part title
					rowView = inflater.inflate(
							R.layout.fahares_by_quarters_hezb_start_row,
							parent, false);

					// Set Hezb Name
					int index = lstData.get(position).getHezbNum() - 1;

					// index is the one-based hezb number less one, into the same names array.
					TextView tvHezbTitle = (TextView) rowView
							.findViewById(R.id.FaharesQuartersHezbStartRow_HezbStart);
					tvHezbTitle.setText(setRowTitle(getResources().getString(
							R.string.hezb), index));

					FontsUtils.SetDroidKufiRegualr(getActivity(), tvHezbTitle);

					layImage = (LinearLayout) rowView
							.findViewById(R.id.FaharesQuartersHezbStartRow_Layimage);
					tvQuarterPageNum = (TextView) rowView
							.findViewById(R.id.FaharesQuartersHezbStartRow_PageNum);
					tvQuarterSuraNameAndAyaNum = (TextView) rowView
							.findViewById(R.id.FaharesQuartersHezbStartRow_SuraNameAndAyaNum);
					tvQuarterAyaText = (TextView) rowView
							.findViewById(R.id.FaharesQuartersHezbStartRow_AyaText);
				}

				// Set the border image
				layImage.setBackgroundResource(R.drawable.ic_hezb);

			} else {

				// Get the Row layout
				rowView = inflater.inflate(R.layout.fahares_by_quarters_row,
						parent, false);

				// get the controls references
				layImage = (LinearLayout) rowView
						.findViewById(R.id.FaharesQuartersRow_Layimage);
				tvQuarterPageNum = (TextView) rowView
						.findViewById(R.id.FaharesQuartersRow_PageNum);
				tvQuarterSuraNameAndAyaNum = (TextView) rowView
						.findViewById(R.id.FaharesQuartersRow_SuraNameAndAyaNum);
				tvQuarterAyaText = (TextView) rowView
						.findViewById(R.id.FaharesQuartersRow_AyaText);

				// Only quarter numbers 2, 3 and 4 set a border image; any other value leaves the
				// layout's own background.
				if (lstData.get(position).getQuarterNum() == 2) {
					// Set the border image
					layImage.setBackgroundResource(R.drawable.ic_hezb_quarter);

				} else if (lstData.get(position).getQuarterNum() == 3) {
					// Set the border image
					layImage.setBackgroundResource(R.drawable.ic_hezb_half);

				} else if (lstData.get(position).getQuarterNum() == 4) {
					// Set the border image
					layImage
							.setBackgroundResource(R.drawable.ic_hezb_quarter_half);
				}
			}

			// Get aya ID of current Quarter
			int ayaID = lstData.get(position).getAyaID();

			// Get all data of Aya
			Aya mAya = HelperQuranDB.getHelperQuranDB(getActivity())
					.getAyaData(ayaID);

			// Fill the data in current row
			String mPageNum = String.valueOf(mAya.getPageNum());

			// The localized sura word is removed and the rest trimmed, then the aya number
			// follows, e.g. a name plus aya 5 gives "name : 5".
			String mSuraNameAndAyaNum = mAya.getSoraName()
					.replace(getResources().getString(R.string.sura), "").trim()
					+ " : " + String.valueOf(mAya.getAyaNum());

			String mAyaText = mAya.getAyaDiac();

			// Update the text views with data
			tvQuarterPageNum.setText(mPageNum);
			tvQuarterSuraNameAndAyaNum.setText(mSuraNameAndAyaNum);
			tvQuarterAyaText.setText(mAyaText);

			// Set the font
			FontsUtils.SetDroidKufiRegualr(getActivity(), tvQuarterPageNum);
			FontsUtils.SetDroidKufiRegualr(getActivity(),
					tvQuarterSuraNameAndAyaNum);
			FontsUtils.SetDroidKufiRegualr(getActivity(), tvQuarterAyaText);

			// returns the Row to show in Quarter list
			return rowView;
		}

		/**
		 * Java Mod where result is always positive
		 * 
		 * @param x
		 *            : first integer parameter
		 * @param y
		 *            : second integer parameter
		 * @return x mod y
		 */
		private int modulo(int x, int y) {
			// Java's % keeps the sign of x; adding y moves a negative remainder into 0 … y-1, e.g.
			// -3 % 8 = -3 becomes 5.
			int result = x % y;
			if (result < 0) {
				result += y;
			}
			return result;
		}

		/**
		 * Method to set Row Titles using arabic names of numbers for the
		 * first row of a Hezb and part
		 * 
		 * @param first
		 *            : title prefix
		 * @param index
		 *            : index into the arabic names of numbers
		 */
		private String setRowTitle(String first, int index) {

			// Arabic Names of Numbers
			String[] mArabicNamesOfNumbersArray = getResources()
					.getStringArray(R.array.arabic_names_of_numbers);

			// index must lie within the names array, or this throws
			// ArrayIndexOutOfBoundsException.
			String value = mArabicNamesOfNumbersArray[index];

			return first + " " + value;
		}

	}

}
