/*
 * Label UI that replaces Swing's plain ellipsis clipping with a Filename.truncate version of the
 * same text that fits the clipped width. Unclipped text is returned unchanged.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.eps.util.Filename;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

public class MyLabelUI extends BasicLabelUI
{

	private String clipString = "...";

	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon,
			Rectangle viewR, Rectangle iconR, Rectangle textR)
	{
		String labelString = super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);

		// If the label has been clipped, then try to give it a more appropriate
		// ending than an ellipsis
		if (labelString.endsWith(clipString) || labelString.endsWith("\u2026"))
		{
			String truncatedText = text;
			// The width Swing chose for the clipped string becomes the target the truncated name
			// must fit.
			int availableWidth = fontMetrics.stringWidth(labelString);
			int  textWidth;
			int textLength = text.length();

			// Each pass measures the current candidate and then builds one a character shorter, so
			// the loop ends one step after the first candidate that fits.
			do
			{
				textWidth = fontMetrics.stringWidth(truncatedText);
				try
				{
					truncatedText = Filename.truncate(text, textLength--, true);
				}
				catch (Exception e)
				{
					// If truncation fails, only the ellipsis is shown.
					truncatedText = clipString;
					break;
				}
			}
			while (textWidth > availableWidth);

			labelString = truncatedText;
		}

		return labelString;
	}
}
