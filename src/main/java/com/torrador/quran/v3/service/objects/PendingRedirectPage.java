/*
 * Holds a page to navigate to, plus whether the jump came from a bookmark and that bookmark's
 * colour string; the one-argument constructor leaves fromBookmark false and colorBookmark null.
 */
package com.torrador.quran.v3.service.objects;

public class PendingRedirectPage {
	int page;
	/**
	 * Boxed Boolean, so the three-argument constructor or the setter can store null here instead
	 * of true or false.
	 */
	Boolean fromBookmark = false;
	String colorBookmark = null;
	
	public PendingRedirectPage(int page) {
		this.page = page;
	}
	
	public PendingRedirectPage(int page, Boolean fromBookmark, String colorBookmark) {
		this.page = page;
		this.fromBookmark = fromBookmark;
		this.colorBookmark = colorBookmark;
	}
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	public Boolean getFromBookmark() {
		return fromBookmark;
	}
	
	public void setFromBookmark(Boolean fromBookmark) {
		this.fromBookmark = fromBookmark;
	}
	
	public String getColorBookmark() {
		return colorBookmark;
	}
	
	public void setColorBookmark(String colorBookmark) {
		this.colorBookmark = colorBookmark;
	}
}
