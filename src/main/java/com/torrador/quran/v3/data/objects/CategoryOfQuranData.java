/*
 * Holds a category (id, name, sort value) and makes categories sortable by that sort value through
 * Comparable.
 */
package com.torrador.quran.v3.data.objects;

public class CategoryOfQuranData implements Comparable<CategoryOfQuranData>
{
    private int CategoryID;
    private String CategoryName;
    private int CategorySort;

    public CategoryOfQuranData() {}

    public CategoryOfQuranData(int categoryID, String categoryName, int categorySort)
    {
        CategoryID = categoryID;
        CategoryName = categoryName;
        CategorySort = categorySort;
    }

    public Integer getCategoryID() {
        return CategoryID;
    }
    public void setCategoryID(int categoryID) {
        this.CategoryID = categoryID;
    }

    public String getCategoryName() {

        return CategoryName;
    }
    public void setCategoryName(String categoryName)
    {
        this.CategoryName = categoryName;
    }

    public Integer getCategorySort() {
        return CategorySort;
    }
    public void setCategorySort(int categorySort) {
        this.CategorySort = categorySort;
    }

    /**
     * Orders categories ascending by CategorySort: with sorts 3 and 1, 3.compareTo(1) is positive,
     * so the category with sort 1 comes first. Equal sort values compare as 0 whatever the ids
     * are, so a stable sort such as Collections.sort keeps their input order.
     */
    @Override
    public int compareTo(CategoryOfQuranData another)
    {
        return getCategorySort().compareTo(another.getCategorySort());
    }
}
