package com.ti.et.assessment.utilities;

import java.util.ArrayList;
import java.util.List;

public class AssessmentUtilities {
	/**
	 * A function to split a response into a list of component response strings
	 * In a normal weighted response there should be no semicolons (;) in the response string that are not separating component responses
	 * For fill-in-the-blank assignments, the response could be a semicolon, in which case if it were surrounded in quotes we want to remove it
	 * @param responseString - The full response string a student left for this assignment
	 * @return List of strings containing responses to each component
	 */
	public static String[] splitResponseIntoContributionStrings(String responseString) {
		// Quote characters are kept in the returned pieces; only semicolons outside an open quote
		// split. Example: a;"b;c";d gives a, "b;c", d. An unclosed quote keeps every later
		// semicolon in the last piece.
		int i = 0;
		int start = 0;
		boolean inQuotes = false;
		List<String> contributions = new ArrayList<String>();

		// If the response is empty, send back an empty list
		if((responseString == null) || (responseString.length() == 0)) {
			return new String[0];
		}

		// Loop through the response character by character
		for(i=0; i<responseString.length(); i++) {
			switch(responseString.charAt(i)) {
				case '"':
					// Found a quotation, switch whether or not we're in a quotation
					inQuotes = !inQuotes;
					break;
				case ';':
					// Only add the contribution if we're not inside quotes
					if(!inQuotes) {
						// The contribution starts where it left off, and goes through to this semicolon, add to list
						contributions.add(responseString.substring(start, i));
						// Set where we will continue from up to the next semicolon
						start = i + 1;
					}
					break;
			}
		}
		// Add the last component
		contributions.add(responseString.substring(start));

		// Return as a string array
		return contributions.toArray(new String[contributions.size()]);
	}
}
