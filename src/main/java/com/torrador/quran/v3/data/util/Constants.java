/*
 * Holds the app's shared mutable state in static fields, so every caller reads and writes one copy
 * without creating an instance. That state covers the page count, current and last page, the
 * page-name index, a pending redirect, the selected aya and category, night mode and a stored
 * Context. It also builds storage paths under the internal data directory and under a fixed folder
 * on external storage, each ending in a separator so a file name can be appended directly. The
 * chosen book of each category is kept in SharedPreferences and resolved through
 * HelperQuranDataDB. Helpers build reversed zero-padded page names, map a list position back to a
 * page number, remove repeats from integer lists and supply Arabic-Indic numerals.
 */
package com.torrador.quran.v3.data.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.torrador.quran.v3.data.objects.BookOfQuranData;
import com.torrador.quran.v3.data.objects.CategoryOfQuranData;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Final with only static members, so all state lives in class fields for as long as the class is
 * loaded.
 */
public final class Constants {

	/**
	 * Default page count; setNumberOfPages replaces it, while buildPagesIndexes takes its count as
	 * a parameter instead of reading this field.
	 */
	private static int numberOfPages=611;
	private static int ayaServicesTabsNumber=4;
	/**
	 * Null until setIndexedPages runs, which getIndexedPagesLength depends on.
	 */
	private static String[] indexedPages;
	private static int currentPageNumber=1;
	/**
	 * Starts at -1, while currentPageNumber starts at 1, until setLastPageNumber is called.
	 */
	private static int lastPageNumber=-1;
	private static PendingRedirectPage mPendingRedirectPage=null;
	private static SelectedAya selectedAya=null;
	private static CategoryOfQuranData SelectedCategoryOfQuranData;
	private static Boolean nightMode=false;
	
	
	// The data directory appended to itself, giving "/data/data/"
	static String startPartOfDataPath= Environment.getDataDirectory()
			.getAbsolutePath()+  		Environment.getDataDirectory()
			.getAbsolutePath()+File.separator;
	
	public static int getNumberOfPages() {
		return numberOfPages;
	}



	public static void setNumberOfPages(int pnumberOfPages) {
		numberOfPages=pnumberOfPages;
	}
	


	/**
	 * @return the ayaServicesTabsNumber
	 */
	public static int getAyaServicesTabsNumber() {
		return ayaServicesTabsNumber;
	}



	/**
	 * @param ayaServicesTabsNumber the ayaServicesTabsNumber to set
	 */
	public static void setAyaServicesTabsNumber(int ayaServicesTabsNumber) {
		// Qualified with the class name because the parameter shadows the static field; the
		// setters for nightMode and importantContext do the same.
		Constants.ayaServicesTabsNumber = ayaServicesTabsNumber;
	}



	public static String[] getIndexedPages() {
		return indexedPages;
	}
	
	public static int getIndexedPagesLength() {
		// Precondition: setIndexedPages must already have stored a non-null array, or this throws
		// NullPointerException.
		return indexedPages.length;
	}



	public static void setIndexedPages(String[] pindexedPages) {
		indexedPages=pindexedPages;
	}



	public static int getCurrentPageNumber() {
		return currentPageNumber;
	}



	public static void setCurrentPageNumber(int pcurrentPageNumber) {
		currentPageNumber=pcurrentPageNumber;
	}



	public static int getLastPageNumber() {
		return lastPageNumber;
	}



	public static void setLastPageNumber(int plastPageNumber) {
		lastPageNumber=plastPageNumber;
	}



	public static PendingRedirectPage getPendingRedirectPage() {
		return mPendingRedirectPage;
	}

	public static void setPendingRedirectPage(PendingRedirectPage pPendingRedirectPage) {
		mPendingRedirectPage=pPendingRedirectPage;
	}



	public static SelectedAya getSelectedAya() {
		return selectedAya;
	}



	public static void setSelectedAya(SelectedAya pSelectedAya) {
		selectedAya=pSelectedAya;
	}

	/**
	 * @return the selectedCategoryOfQuranData
	 */
	public static CategoryOfQuranData getSelectedCategoryOfQuranData() {
		return SelectedCategoryOfQuranData;
	}



	/**
	 * @param pSelectedCategoryOfQuranData the selectedCategoryOfQuranData to set
	 */
	public static void setSelectedCategoryOfQuranData(
			CategoryOfQuranData pSelectedCategoryOfQuranData) {
		SelectedCategoryOfQuranData = pSelectedCategoryOfQuranData;
	}



	public static BookOfQuranData getSavedBookOfCategory(Context pContext,CategoryOfQuranData pCategory){
		// Looked up first because it is the default when no book has been saved for this category,
		// so a category with no saved entry yields its top book.
		int topBookID= 
				HelperQuranDataDB.getHelperQuranDataDB(pContext).getTopBookIDOfQuranData(pCategory);	
		int savedBookID;
		SharedPreferences saved_values = pContext.getSharedPreferences("SavedBookOfLibrary", Context.MODE_PRIVATE);
		// The key is the fixed prefix plus the category ID, so category 7 reads
		// "idBookOfCategory7"; the "SavedBookOfLibrary" file holds one saved book per category.
		savedBookID=saved_values.getInt("idBookOfCategory"+pCategory.getCategoryID(), topBookID);
		return HelperQuranDataDB.getHelperQuranDataDB(pContext).getBookOfQuranData(savedBookID);
	}
	
	public static Boolean setSavedBookOfCategory(Context pContext,CategoryOfQuranData pCategory,int pBookID){
		SharedPreferences saved_values = pContext.getSharedPreferences("SavedBookOfLibrary", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saved_values.edit();
		editor.putInt("idBookOfCategory"+pCategory.getCategoryID(), pBookID);
		// Writes the same key that getSavedBookOfCategory reads; commit writes synchronously and
		// returns whether the write succeeded, which is handed back to the caller.
		return editor.commit();
	}



	/**
	 * @return the nightMode
	 */
	public static Boolean getNightMode() {
		// Boxed Boolean that starts false; setNightMode accepts null, which this then returns
		// unchanged.
		return nightMode;
	}



	/**
	 * @param nightMode the nightMode to set
	 */
	public static void setNightMode(Boolean nightMode) {
		Constants.nightMode = nightMode;
	}



	public static String getInternalDataBasesPath(Context pContext){
		// Joins the doubled data-directory prefix, the package name and a subfolder; the two
		// sibling methods below differ only in the subfolder name.
		return 
				startPartOfDataPath+pContext.getPackageName()+
				File.separator + "databases"+File.separator;
	}
	
	public static String getInternalDataBasesPathOfTempAmazonReaders(Context pContext){
		return 
				startPartOfDataPath+pContext.getPackageName()+
				File.separator + "Temp AmazonDB Readers"+File.separator;
	}
	
	public static String getInternalPagesPath(Context pContext){
		return 
				startPartOfDataPath+pContext.getPackageName()+
				File.separator + "pages"+File.separator;
	}
	
	public static String getSdCardDataBasesPath(){
		
		// Built from the external storage root on every call, so it follows whatever Environment
		// reports at that moment.
		return
				Environment.getExternalStorageDirectory()
						.getAbsolutePath()+File.separator+"Quran AlSaadean"+
				File.separator+"databases"+File.separator;
	}
	
	public static String getSdCardTempPath(){
		
		return
				Environment.getExternalStorageDirectory()
						.getAbsolutePath()+File.separator+"Quran AlSaadean"+
				File.separator+"temp"+File.separator;
	}
	
	public static String getSdCardPagesPath(){
		
		return
				Environment.getExternalStorageDirectory()
						.getAbsolutePath()+File.separator+"Quran AlSaadean"+
				File.separator+"pages"+File.separator;
	}
	
	public static String getSdCardSoundsPath(){
		
		return
				Environment.getExternalStorageDirectory()
						.getAbsolutePath()+File.separator+"Quran AlSaadean"+
				File.separator+"Sound"+File.separator;
	}
	
	// Zero-padded page names in reverse order: the last slot holds "001"
	public static String[] buildPagesIndexes(int pnumberOfPages){
		// j counts pages up from 1 while i walks the array down from the end, so index i always
		// holds page pnumberOfPages - i.
		int j=1;
		String[] strIndxs = new String[pnumberOfPages];
		for(int i=pnumberOfPages-1;i>=0;i--){
			// Pads to three digits only below 100; from 100 upward the number is used as is. For
			// pnumberOfPages = 3 the result is {"003","002","001"}. A pnumberOfPages of 0 gives an
			// empty array, and a negative one throws NegativeArraySizeException.
			strIndxs[i]=j<10?"00"+j: j < 100?"0"+j:j+"";
			j++;
		}
		return strIndxs;
	}
	
	public static int getPagePosition(int plength,int pPosition) {	
		// Simplifies to plength - pPosition, undoing the layout of buildPagesIndexes: with plength
		// 611, position 0 gives page 611 and position 610 gives page 1.
		return (plength-1)-pPosition+1;		
	}
	
	/**
	 * Null until the first GetArabicNumsList call fills it.
	 */
	static List<String> arabicNums = null;
    
    /**
     * Removes Duplicate Data from a passed ArrayList<Integer>.
     * @param al list of integers
     * @return List of Integers without any duplicates
     */
    public static ArrayList<Integer> DistinctIntegerArrayList(ArrayList<Integer> al)
    {
        // create a temporary hashset containing values from the passed array
        HashSet<Integer> hs = new HashSet<Integer>();
        // Copying into the set drops repeats, so [3,1,3] leaves 3 and 1; a null list throws
        // NullPointerException here.
        hs.addAll(al);
        al.clear();
        // Clearing and refilling changes the caller's list in place and returns that same object;
        // the order afterwards is the HashSet's iteration order, not the input order.
        al.addAll(hs);
        return al;
    }
	
	public static List<String> GetArabicNumsList()
	{
		 // Builds the table on the first call only and reuses it afterwards, so every caller
		 // shares the same list.
		 if (arabicNums==null){
			String[] tempArabicNums={
		"٠","١","٢","٣","٤","٥","٦","٧","٨","٩","١٠","١١",
		"١٢","١٣","١٤","١٥","١٦","١٧","١٨","١٩","٢٠","٢١",
		"٢٢","٢٣","٢٤","٢٥","٢٦","٢٧","٢٨","٢٩","٣٠","٣١",
		"٣٢","٣٣","٣٤","٣٥","٣٦","٣٧","٣٨","٣٩","٤٠","٤١",
		"٤٢","٤٣","٤٤","٤٥","٤٦","٤٧","٤٨","٤٩","٥٠","٥١",
		"٥٢","٥٣","٥٤","٥٥","٥٦","٥٧","٥٨","٥٩","٦٠","٦١",
		"٦٢","٦٣","٦٤","٦٥","٦٦","٦٧","٦٨","٦٩","٧٠","٧١",
		"٧٢","٧٣","٧٤","٧٥","٧٦","٧٧","٧٨","٧٩","٨٠","٨١",
		"٨٢","٨٣","٨٤","٨٥","٨٦","٨٧","٨٨","٨٩","٩٠","٩١",
		"٩٢","٩٣","٩٤","٩٥","٩٦","٩٧","٩٨","٩٩","١٠٠","١٠١",
		"١٠٢","١٠٣","١٠٤","١٠٥","١٠٦","١٠٧","١٠٨","١٠٩","١١٠","١١١",
		"١١٢","١١٣","١١٤","١١٥","١١٦","١١٧","١١٨","١١٩","١٢٠","١٢١",
		"١٢٢","١٢٣","١٢٤","١٢٥","١٢٦","١٢٧","١٢٨","١٢٩","١٣٠","١٣١",
		"١٣٢","١٣٣","١٣٤","١٣٥","١٣٦","١٣٧","١٣٨","١٣٩","١٤٠","١٤١",
		"١٤٢","١٤٣","١٤٤","١٤٥","١٤٦","١٤٧","١٤٨","١٤٩","١٥٠","١٥١",
		"١٥٢","١٥٣","١٥٤","١٥٥","١٥٦","١٥٧","١٥٨","١٥٩","١٦٠","١٦١",
		"١٦٢","١٦٣","١٦٤","١٦٥","١٦٦","١٦٧","١٦٨","١٦٩","١٧٠","١٧١",
		"١٧٢","١٧٣","١٧٤","١٧٥","١٧٦","١٧٧","١٧٨","١٧٩","١٨٠","١٨١",
		"١٨٢","١٨٣","١٨٤","١٨٥","١٨٦","١٨٧","١٨٨","١٨٩","١٩٠","١٩١",
		"١٩٢","١٩٣","١٩٤","١٩٥","١٩٦","١٩٧","١٩٨","١٩٩","٢٠٠","٢٠١",
		"٢٠٢","٢٠٣","٢٠٤","٢٠٥","٢٠٦","٢٠٧","٢٠٨","٢٠٩","٢١٠","٢١١",
		"٢١٢","٢١٣","٢١٤","٢١٥","٢١٦","٢١٧","٢١٨","٢١٩","٢٢٠","٢٢١",
		"٢٢٢","٢٢٣","٢٢٤","٢٢٥","٢٢٦","٢٢٧","٢٢٨","٢٢٩","٢٣٠","٢٣١",
		"٢٣٢","٢٣٣","٢٣٤","٢٣٥","٢٣٦","٢٣٧","٢٣٨","٢٣٩","٢٤٠","٢٤١",
		"٢٤٢","٢٤٣","٢٤٤","٢٤٥","٢٤٦","٢٤٧","٢٤٨","٢٤٩","٢٥٠","٢٥١",
		"٢٥٢","٢٥٣","٢٥٤","٢٥٥","٢٥٦","٢٥٧","٢٥٨","٢٥٩","٢٦٠","٢٦١",
		"٢٦٢","٢٦٣","٢٦٤","٢٦٥","٢٦٦","٢٦٧","٢٦٨","٢٦٩","٢٧٠","٢٧١",
		"٢٧٢","٢٧٣","٢٧٤","٢٧٥","٢٧٦","٢٧٧","٢٧٨","٢٧٩","٢٨٠","٢٨١",
		"٢٨٢","٢٨٣","٢٨٤","٢٨٥","٢٨٦","٢٨٧","٢٨٨","٢٨٩","٢٩٠","٢٩١",
		"٢٩٢","٢٩٣","٢٩٤","٢٩٥","٢٩٦","٢٩٧","٢٩٨","٢٩٩","٣٠٠","٣٠١",
		"٣٠٢","٣٠٣","٣٠٤","٣٠٥","٣٠٦","٣٠٧","٣٠٨","٣٠٩","٣١٠","٣١١",
		"٣١٢","٣١٣","٣١٤","٣١٥","٣١٦","٣١٧","٣١٨","٣١٩","٣٢٠","٣٢١",
		"٣٢٢","٣٢٣","٣٢٤","٣٢٥","٣٢٦","٣٢٧","٣٢٨","٣٢٩","٣٣٠","٣٣١",
		"٣٣٢","٣٣٣","٣٣٤","٣٣٥","٣٣٦","٣٣٧","٣٣٨","٣٣٩","٣٤٠","٣٤١",
		"٣٤٢","٣٤٣","٣٤٤","٣٤٥","٣٤٦","٣٤٧","٣٤٨","٣٤٩","٣٥٠","٣٥١",
		"٣٥٢","٣٥٣","٣٥٤","٣٥٥","٣٥٦","٣٥٧","٣٥٨","٣٥٩","٣٦٠","٣٦١",
		"٣٦٢","٣٦٣","٣٦٤","٣٦٥","٣٦٦","٣٦٧","٣٦٨","٣٦٩","٣٧٠","٣٧١",
		"٣٧٢","٣٧٣","٣٧٤","٣٧٥","٣٧٦","٣٧٧","٣٧٨","٣٧٩","٣٨٠","٣٨١",
		"٣٨٢","٣٨٣","٣٨٤","٣٨٥","٣٨٦","٣٨٧","٣٨٨","٣٨٩","٣٩٠","٣٩١",
		"٣٩٢","٣٩٣","٣٩٤","٣٩٥","٣٩٦","٣٩٧","٣٩٨","٣٩٩","٤٠٠","٤٠١",
		"٤٠٢","٤٠٣","٤٠٤","٤٠٥","٤٠٦","٤٠٧","٤٠٨","٤٠٩","٤١٠","٤١١",
		"٤١٢","٤١٣","٤١٤","٤١٥","٤١٦","٤١٧","٤١٨","٤١٩","٤٢٠","٤٢١",
		"٤٢٢","٤٢٣","٤٢٤","٤٢٥","٤٢٦","٤٢٧","٤٢٨","٤٢٩","٤٣٠","٤٣١",
		"٤٣٢","٤٣٣","٤٣٤","٤٣٥","٤٣٦","٤٣٧","٤٣٨","٤٣٩","٤٤٠","٤٤١",
		"٤٤٢","٤٤٣","٤٤٤","٤٤٥","٤٤٦","٤٤٧","٤٤٨","٤٤٩","٤٥٠","٤٥١",
		"٤٥٢","٤٥٣","٤٥٤","٤٥٥","٤٥٦","٤٥٧","٤٥٨","٤٥٩","٤٦٠","٤٦١",
		"٤٦٢","٤٦٣","٤٦٤","٤٦٥","٤٦٦","٤٦٧","٤٦٨","٤٦٩","٤٧٠","٤٧١",
		"٤٧٢","٤٧٣","٤٧٤","٤٧٥","٤٧٦","٤٧٧","٤٧٨","٤٧٩","٤٨٠","٤٨١",
		"٤٨٢","٤٨٣","٤٨٤","٤٨٥","٤٨٦","٤٨٧","٤٨٨","٤٨٩","٤٩٠","٤٩١",
		"٤٩٢","٤٩٣","٤٩٤","٤٩٥","٤٩٦","٤٩٧","٤٩٨","٤٩٩","٥٠٠","٥٠١",
		"٥٠٢","٥٠٣","٥٠٤","٥٠٥","٥٠٦","٥٠٧","٥٠٨","٥٠٩","٥١٠","٥١١",
		"٥١٢","٥١٣","٥١٤","٥١٥","٥١٦","٥١٧","٥١٨","٥١٩","٥٢٠","٥٢١",
		"٥٢٢","٥٢٣","٥٢٤","٥٢٥","٥٢٦","٥٢٧","٥٢٨","٥٢٩","٥٣٠","٥٣١",
		"٥٣٢","٥٣٣","٥٣٤","٥٣٥","٥٣٦","٥٣٧","٥٣٨","٥٣٩","٥٤٠","٥٤١",
		"٥٤٢","٥٤٣","٥٤٤","٥٤٥","٥٤٦","٥٤٧","٥٤٨","٥٤٩","٥٥٠","٥٥١",
		"٥٥٢","٥٥٣","٥٥٤","٥٥٥","٥٥٦","٥٥٧","٥٥٨","٥٥٩","٥٦٠","٥٦١",
		"٥٦٢","٥٦٣","٥٦٤","٥٦٥","٥٦٦","٥٦٧","٥٦٨","٥٦٩","٥٧٠","٥٧١",
		"٥٧٢","٥٧٣","٥٧٤","٥٧٥","٥٧٦","٥٧٧","٥٧٨","٥٧٩","٥٨٠","٥٨١",
		"٥٨٢","٥٨٣","٥٨٤","٥٨٥","٥٨٦","٥٨٧","٥٨٨","٥٨٩","٥٩٠","٥٩١",
		"٥٩٢","٥٩٣","٥٩٤","٥٩٥","٥٩٦","٥٩٧","٥٩٨","٥٩٩","٦٠٠","٦٠١",
		"٦٠٢","٦٠٣","٦٠٤"
			};
			// Arrays.asList gives a fixed-size view over the array, where index n holds n in
			// Arabic-Indic digits from 0 to 604; set works, but add or remove throws
			// UnsupportedOperationException.
			arabicNums=Arrays.asList(tempArabicNums);
		}
		return arabicNums;
	}
	
	/**
	 * Null until setImportantContext is called; the getter returns whatever was last stored,
	 * including null.
	 */
	private static Context importantContext=null;

	/**
	 * @return the importantContext
	 */
	public static Context getImportantContext() {
		return importantContext;
	}

	/**
	 * @param importantContext the importantContext to set
	 */
	public static void setImportantContext(Context importantContext) {
		Constants.importantContext = importantContext;
	}
	

}
