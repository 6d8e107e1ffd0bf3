package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.ISearchCriteria;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Implementation of a Search Criteria. 
 * @see ISearchCriteria
 */
public class SearchCriteria implements ISearchCriteria{
	private String[] keywords=null;
	private String[] filters=null;
	
	/**
	 * Constructor
	 * @param keywordStr Keywords separated by spaces
	 * @param level0 Level 0 search filter information
	 * @param level1 Level 1 search filter information
	 * @param level2 Level 2 search filter information
	 */
	public SearchCriteria(String keywordStr, String level0, String level1, String level2){
		setKeywords(keywordStr);
		setFilters(level0, level1, level2);
	}

	/**
	 * Constructor
	 * @param keywordStr Keywords separated by spaces
	 * @see ISearchCriteria
	 */
	public SearchCriteria(String keywordStr){
		setKeywords(keywordStr);
	}
	
	/**
	 * Constructor
	 * @param level0 Level 0 search filter information
	 * @param level1 Level 1 search filter information
	 * @param level2 Level 2 search filter information
	 * @see ISearchCriteria
	 */
	public SearchCriteria(String level0, String level1, String level2){
		setFilters(level0, level1, level2);
	}
	
	/**
	 * Constructor
	 */
	public SearchCriteria(){
	}
	
	/**
	 * Set the keywords to use in this search
	 * @param keywordStr Keywords separated by spaces
	 */
	
	public void setKeywords(String keywordStr){
		// A null string leaves the existing keywords unchanged.
		if(keywordStr!=null){
			keywordStr=keywordStr.trim();
			String[] tmp=null;
			// A string fully wrapped in quotes becomes a single keyword with the quotes removed;
			// otherwise it is split on single spaces and empty pieces are dropped.
			if(keywordStr.length()>1&&keywordStr.startsWith("\"")&&keywordStr.endsWith("\""))
			{
				tmp=new String[1];
				tmp[0]=keywordStr.substring(1,keywordStr.length()-1);
			}
			else
				tmp=keywordStr.split(" ");
			List<String> list=new LinkedList<String>();
			for(int i=0; i<tmp.length;i++){
				if(!(tmp[i].trim().equals(""))){
					list.add(tmp[i]);
				}
			}
			// An empty list produces an empty array.
			keywords=list.toArray(new String[0]);
		}
	}
	
	/**
	 * Set the keywords to use in this search
	 * @param keywordStr Keywords separated by spaces
	 * @param acceptQuoted whether quoted phrases are kept as single keywords
	 */
	
	public void setKeywords(String keywordStr, boolean acceptQuoted){
		// A set removes duplicate keywords, and the result has no defined order.
		Set<String> set=new HashSet<String>();
		if (!acceptQuoted){
			setKeywords(keywordStr);
			return;
		}
		else if (keywordStr!=null&&(!keywordStr.trim().equals(""))&&(!keywordStr.replaceAll("\"","").trim().equals(""))){ 
		
			StringBuilder sb = new StringBuilder(keywordStr);

			
			int countQuotes=0;int lastQuoteCheck=0;
			for(int i=0; i<keywordStr.length();i++)
				if(keywordStr.charAt(i)=='"')countQuotes++;
			
			int[] quotesPositionsArray= new int[countQuotes];
			int q=0;
			for(int i=0; i<keywordStr.length();i++){
				if (keywordStr.charAt(i)=='"'){
					quotesPositionsArray[q]=i;
					q++;
				}
			}
			lastQuoteCheck = countQuotes;
			//if there's an odd numbers of quotes, skip last one
			if(quotesPositionsArray.length % 2 !=0){
				lastQuoteCheck--;
			}
			// Quote pairs are handled from last to first so that deleting from sb does not shift
			// the positions of earlier pairs. Example: in a "b c" d the phrase "b c" is taken out,
			// leaving a  d to split.
			for(int i=lastQuoteCheck-1; i>=0; i--){
				int end=quotesPositionsArray[i];i--;
				int start=quotesPositionsArray[i];
				set.add(keywordStr.substring(start, end+1).trim().replaceAll("\"",""));
				sb.delete(start, end+1);
			}
			if(!sb.toString().trim().equals("")){
				String[] splitOfNoQuotedKeywords=sb.toString().split(" ");
			
				set.addAll(Arrays.asList(splitOfNoQuotedKeywords));
			}
			
		  }
		set.remove("");
	  // With no usable text the set is empty and the result is an empty array.
	  keywords = set.toArray(new String[0]);
	}
	
	/**
	 * Set the level information for this search.
	 * @param level0 Level 0
	 * @param level1 Level 1
	 * @param level2 Level 2
	 */
	public void setFilters(String level0, String level1, String level2){
		filters=new String[3];
		filters[0]=level0;
		filters[1]=level1;
		filters[2]=level2;
	}

	/**
	 * Get the filters (levels) used in this search
	 * @return The filters specified
	 */
	public String[] getFilters() {
		return filters;
	}

	/**
	 * Get the list of keywords to search
	 * @return The keywords specified
	 */
	
	public String[] getKeywords() {
		return keywords;
	}
	
	/**
	 * Is this search criteria considered empty?
	 * @return True if it is considered empty, false otherwise.
	 */
	
	public boolean isEmpty(){
		// Empty means no keywords and either no filters or all three levels null.
		if(((keywords == null) || (keywords.length == 0)) &&
			((filters == null) || ((filters[0] == null) && (filters[1] == null) && (filters[2] == null)))){
			return true;
		}
		return false;
	}
	
}
