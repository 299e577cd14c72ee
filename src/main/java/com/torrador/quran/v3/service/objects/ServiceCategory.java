/*
 * Reads Quran data categories through HelperQuranDataDB, getting the helper from the given Context
 * on each call, and can return all categories in reversed sorted order.
 */
package com.torrador.quran.v3.service.objects;

import android.content.Context;

import com.torrador.quran.v3.data.objects.CategoryOfQuranData;
import com.torrador.quran.v3.data.util.HelperQuranDataDB;

import java.util.Collections;
import java.util.LinkedList;

public class ServiceCategory {
	
	public LinkedList<CategoryOfQuranData> getAllCategoriesOfQuranData(Context context) {
		return HelperQuranDataDB.getHelperQuranDataDB(context).getAllCategoriesOfQuranData();
	}
	
	public LinkedList<CategoryOfQuranData> ReverseAllCategories(Context context){
		LinkedList<CategoryOfQuranData> AllCats = getAllCategoriesOfQuranData(context);
		// Sorts by the categories' natural (Comparable) order and then reverses, giving descending
		// order; both steps act in place on the list the helper returned.
		Collections.sort(AllCats);
		Collections.reverse(AllCats);
		return AllCats;
	}
	
	
	public CategoryOfQuranData getCategoryOfQuranData(Context context, int CategoryID) {
		return HelperQuranDataDB.getHelperQuranDataDB(context).getCategoryOfQuranData(CategoryID);
	}
	
	public CategoryOfQuranData getTopCategoryOfQuranData(Context context) {
		return HelperQuranDataDB.getHelperQuranDataDB(context).getTopCategoryOfQuranData();
	}

}
