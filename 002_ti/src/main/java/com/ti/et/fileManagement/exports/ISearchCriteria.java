/*
 * Supplies the keyword and filter lists that filtered directory listings search by.
 */
package com.ti.et.fileManagement.exports;

public interface ISearchCriteria {

	public String[] getKeywords();
	public String[] getFilters();
	public boolean isEmpty();
	
}
