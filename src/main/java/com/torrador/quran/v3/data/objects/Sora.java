/*
 * Immutable holder for one sura's number, name, ayat count, first page and type flag with its
 * display text, all set once in the constructor; nothing checks the values.
 */
package com.torrador.quran.v3.data.objects;

/**
 * One row of the Sora table: number, name, count of ayat, first page and its type (true for
 * Meccan, false for Medinan), with the type as text.
 */
public class Sora {

	private int Id;
	private String Name;
	private int AyatCount;
	private int PageNum;
	/**
	 * Type and TypeText describe the same property in two forms, and nothing keeps them
	 * consistent.
	 */
	private boolean Type;
	private String TypeText;

	public Sora(int id, String name, int ayatCount, int pageNum, boolean type, String typeText) {
		Id = id;
		Name = name;
		AyatCount = ayatCount;
		PageNum = pageNum;
		Type = type;
		TypeText = typeText;
	}

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public int getAyatCount() {
		return AyatCount;
	}

	public int getPageNum() {
		return PageNum;
	}

	public boolean getType() {
		return Type;
	}
}
