package com.ti.et.phoenix.print;

import com.ti.et.phoenix.print.view.DocumentInfo;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.FontMetrics;

public class PrintUtils {

	public static final String ELLIPSIS = "\u2026";
	/**
	 * Static state shared by both truncate overloads and every thread; the 4-argument overload
	 * reads the flag the 3-argument call just set.
	 */
	private static boolean truncate = false;
	
	/**
	 * Shortens the text until it fits the given width, ending it with an
	 * ellipsis when it was cut.
	 */
	public static String truncate(String text, int maxWidth, FontMetrics fontMetrics){
		String returnVal = text;
		char[] chars = text.toCharArray();
		int charsLength = chars.length;
		int problemNameWidth = fontMetrics.charsWidth(chars, 0, charsLength);
		try {
			truncate = false;
			// Drops one trailing character per pass until the text fits; empty text never enters
			// the loop.
			while ((problemNameWidth > maxWidth) && (charsLength > 0)) {
				charsLength--;
				problemNameWidth = fontMetrics.charsWidth(chars, 0, charsLength);
				truncate =true;
			}
			returnVal = new String(chars, 0, charsLength);
			// Replaces the last 2 kept characters with the ellipsis, e.g. 10 kept chars become 8
			// plus the ellipsis. With 2 or fewer kept there is no ellipsis, and the result can
			// exceed maxWidth once the ellipsis is added.
			if (truncate && charsLength > 2) {
				returnVal = returnVal.substring(0, returnVal.length() - 2) + ELLIPSIS;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnVal;
	}
	
	/**
	 * Truncates the names to fit the paper
	 * @param text
	 * @param maxWidth
	 * @param fontMetrics
	 * @param typeOfInfo
	 * @return
	 */
	public static String truncate(String text, int maxWidth, FontMetrics fontMetrics, int typeOfInfo){
		String truncatedString = PrintUtils.truncate(text,
				maxWidth, fontMetrics);
		// for this type of info, a truncated name keeps the file extension after the ellipsis
		if(typeOfInfo == DocumentInfo.FOOTER_TYPE && truncate ){
			// Removes 6 more chars and appends the ellipsis, a dot and the looked-up extension;
			// the result may again exceed maxWidth.
			if( truncatedString.length() > 6 )
				truncatedString = truncatedString.substring(0, truncatedString.length() - 6) + ELLIPSIS + "." + MessageUtils.lookupMessage( "documentSaveDialog.fileFilter.ext" );
		}	
		return truncatedString;
	}


}
