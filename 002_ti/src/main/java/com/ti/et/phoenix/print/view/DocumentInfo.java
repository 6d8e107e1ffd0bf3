package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

/**
 * Draws up to two lines of left text and one line of right text inside the bounds inherited from
 * TIPrintable (x, y, width).
 */
public class DocumentInfo extends com.ti.et.phoenix.print.view.TIPrintable {

	private static final int SPACE_BETWEEN_TEXT = 3;

	private static final int SPACE_BETWEEN_MARGIN = 0;

	// Kinds of area this element can hold
	public static final int HEADER_TYPE = 1;

	public static final int FOOTER_TYPE = 2;

	// The Tabs
	private static final String TAB = "\t";

	private static final String TAB_TO_SPACES = "        ";

	// The Left and Right text to be printed at each area
	String leftText = "";

	String rightText = "";

	// The type of area, used when truncating the left text
	int typeOfInfo;

	/**
	 * Set the type that it will hold
	 * 
	 * @param kindOf
	 *            Integer with the type of hold
	 */
	public void setTypeOfInfo(int kindOf) {
		typeOfInfo = kindOf;
	}

	/**
	 * Get the Left text to print out
	 * 
	 * @return the value of the leftText
	 */
	public String getLeftText() {
		return leftText;
	}

	/**
	 * Get the Right text to print out
	 * 
	 * @return the value of the rightText
	 */
	public String getRightText() {
		return rightText;
	}

	/**
	 * Determine the position of the Right text element
	 */
	private int getRightTextPosition(FontMetrics fm) {
		// Get the Right text into a char array to be calculate the width
		char[] chars = rightText.toCharArray();
		int problemNameWidth = fm.charsWidth(chars, 0, chars.length);

		// Right-aligns the text, so its last character ends at x + width. Example: x=10,
		// width=500, text width 80 gives 430.
		return x + (width - SPACE_BETWEEN_MARGIN - problemNameWidth);
	}

	public void paint(Graphics g) {

		// The graphics object in 2D
		Graphics2D g2 = (Graphics2D) g;

		// Set color to black
		g2.setColor(Color.BLACK);

		// determine number of lines to print
		int i = 1;

		// Get font
		FontMetrics fontMetrics = g2.getFontMetrics();

		// Determine the width to the right text element
		char[] rightChars = rightText.toCharArray();
		// The right text's width is taken off the room given to each left line, so left text is
		// truncated before it would run into the right text.
		int rightTextLength = fontMetrics.charsWidth(rightChars, 0, rightChars.length);

		// Tokenize the left text as the \n will let it print in other line
		StringTokenizer tokenizer = new StringTokenizer(leftText, "\n");
		// StringTokenizer skips empty tokens, so blank lines and a leading or trailing newline
		// take up no line. An empty leftText draws nothing on the left.
		while (tokenizer.hasMoreTokens()) {

			// Get the token and truncate it
			String truncatedString = PrintUtils.truncate(tokenizer.nextToken(), width
					- SPACE_BETWEEN_MARGIN - rightTextLength, fontMetrics, typeOfInfo);

			// Replace the \t to the right number of spaces
			truncatedString = truncatedString.replaceAll(TAB, TAB_TO_SPACES);

			// print out the string
			g2.drawString(truncatedString, x + SPACE_BETWEEN_MARGIN, y + (fontMetrics.getHeight() * i + SPACE_BETWEEN_TEXT
					* (i - 1)));

			// Print at most two lines
			if (++i > 2)
				break;
		}
		// Drawn the right string text
		g2.drawString(rightText, getRightTextPosition(fontMetrics), y + fontMetrics.getHeight());

	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

}
