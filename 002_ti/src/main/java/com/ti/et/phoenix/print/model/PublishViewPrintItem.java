/*
 * Wraps a page number so print items can be ordered by it.
 */
package com.ti.et.phoenix.print.model;

/**
 * Class that defines methods to make page number comparable
 * 
 * 
 */
public class PublishViewPrintItem implements IPrintItem {

	/** the page number */
	private int pageNumber;

	public PublishViewPrintItem(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Casts other, so a different IPrintItem type throws ClassCastException; equal page numbers
	 * give false here and in isLessThan.
	 */
	public boolean isGreaterThan(IPrintItem other) {
		PublishViewPrintItem item = (PublishViewPrintItem) other;
		if (this.pageNumber > item.getPageNumber()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLessThan(IPrintItem other) {
		PublishViewPrintItem item = (PublishViewPrintItem) other;
		if (this.pageNumber < item.getPageNumber()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		// Concatenating with the empty string yields the decimal page number, for example "7".
		return "" + pageNumber;
	}
}
