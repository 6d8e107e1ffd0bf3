package com.ti.et.phoenix.print.model;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Retrieves the current page format, basically any paper related, from the user settings after the print dialog
 * 
 * 
 */
public class PageMediaSettings implements Settings {

	// constructor
	public PageMediaSettings() {
	}
	/**
	 * Builds a PageFormat from the dialog's attributes. Sizes are in 1/72 inch units. If no media
	 * size is resolved, the default Paper is kept.
	 */
	public PageFormat getPageFormat(PrintRequestAttributeSet requestAttributeSet) {
		//create a default page format which will be changed according to user settings .
		PageFormat pageFormat = new PageFormat();

		/*
		 * creating a paper object with some default values which will be
		 * altered according to page format
		 */
		Paper pap = pageFormat.getPaper();
		/*
		 * getting media specification from user system
		 */
		Media requestedMedia = (Media)requestAttributeSet.get(javax.print.attribute.standard.Media.class);
		MediaSizeName media = (requestedMedia instanceof MediaSizeName) ? (MediaSizeName)requestedMedia : null;
		// Only a MediaSizeName resolves to a size. Another Media subtype, such as a tray,
		// leaves the default Paper in place.
		MediaSize ms = MediaSize.getMediaSizeForName(media);
		MediaPrintableArea mediaarea = (MediaPrintableArea)requestAttributeSet.get(javax.print.attribute.standard.MediaPrintableArea.class);
		// Paper and PageFormat measure in points, so inches are multiplied by 72. For example, an
		// 8.5 × 11 inch sheet becomes 612 × 792.
		double inch = MetricAmount.INCH_TO_PIXEL_FACTOR;
		//if the media is found then page format is set as appertaining to the media
		if(ms != null){

			double paperWidth = ms.getX(javax.print.attribute.standard.MediaPrintableArea.INCH)*inch;
			double paperHeight = ms.getY(javax.print.attribute.standard.MediaPrintableArea.INCH)*inch;
			pap.setSize(paperWidth, paperHeight);
			//if the printable area of the paper is found from media
			if(mediaarea != null){
				pap.setImageableArea(mediaarea.getX(javax.print.attribute.standard.MediaPrintableArea.INCH)*inch,
						mediaarea.getY(javax.print.attribute.standard.MediaPrintableArea.INCH)*inch,
						mediaarea.getWidth(javax.print.attribute.standard.MediaPrintableArea.INCH)*inch,
						mediaarea.getHeight(javax.print.attribute.standard.MediaPrintableArea.INCH)*inch);
			}
			else{
				// With no printable area given, a 1 inch margin is used on each side. For example,
				// 612 × 792 gives an imageable area of 468 × 648 at offset (72, 72).
				pap.setImageableArea(inch,inch, paperWidth-2*inch, paperHeight-2*inch);
			}
			pageFormat.setPaper(pap);
		}
		OrientationRequested orientation = (OrientationRequested)requestAttributeSet.get(javax.print.attribute.standard.OrientationRequested.class);
		//set the user defined orientation in the page format
		if(orientation != null){
			// Only LANDSCAPE and PORTRAIT are mapped. Any other requested orientation keeps the
			// PageFormat default.
			if(orientation.getValue() == OrientationRequested.LANDSCAPE.getValue()){
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
			}
			else if(orientation.getValue() == OrientationRequested.PORTRAIT.getValue()){
				pageFormat.setOrientation(PageFormat.PORTRAIT);
			}
		}
		return pageFormat;
	}
	public Object getValue() throws IllegalArgumentException {
		return null;
	}
	public void reset() throws IllegalStateException {

	}
	public void setValue(Object newValue) {

	}
	public Object getSavedValue() {
		return null;
	}
	public void setSavedValue() {

	}
}
