/*
 * Formats a date as two-digit month/day/year through one SimpleDateFormat shared by all callers.
 */
package com.ti.et.myfilesws.previewpane.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormater {

	
	private static SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yy");

	
	public static String formatDate(Date date){
		return formater.format(date);
	}
	
}
