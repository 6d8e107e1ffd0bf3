/*
 * Holds one card placement on a publish view sheet: card and problem numbers, sheet number, size,
 * position and z-order. NspireComponentList reads and writes these package-private fields directly
 * by index, while the three grouped setters fill them as XML is parsed.
 */
package com.ti.et.phoenix.publisher.model;

public class NspireListElement {
	
	int cardNumber;
	int problemNumber;
	/**
	 * One-based: NspireComponentList picks report pages with sheetNumber - 1, so sheet 1 is page
	 * 0.
	 */
	int sheetNumber;
	int width;
	int height;
	int coordX;
	int coordY;
	int zOrder;
	
	/**
	 * Used primarily to set the attributes after reading the XML
	 */
	public NspireListElement ()	{
		// Every field stays zero until the grouped setters below fill values from the parsed XML.
		this.cardNumber = 0;
		this.problemNumber = 0;
		this.sheetNumber = 0;
		this.width = 0;
		this.height = 0;
		this.coordX = 0;
		this.coordY = 0;
		this.zOrder = 0;
	}
	
	public NspireListElement(int cardNumber, int problemNumber, int sheetNumber, 
			int width, int height, int coordX, int coordY, int zOrder)	{
		
		this.cardNumber = cardNumber;
		this.problemNumber = problemNumber;
		this.sheetNumber = sheetNumber;
		this.width = width;
		this.height = height;
		this.coordX = coordX;
		this.coordY = coordY;
		this.zOrder = zOrder;
	}
	
	public void setDrawPanelAttributes (int sheetNumber) {
		this.sheetNumber = sheetNumber;
	}
	
	public void setComponentAttributes(int width, int height, int coordX, int coordY, int zOrder) {
		this.width = width;
		this.height = height;
		this.coordX = coordX;
		this.coordY = coordY;
		this.zOrder = zOrder;
	}

	public void setCardViewerAttributes (int cardNumber, int problemNumber) {
		this.cardNumber = cardNumber;
		this.problemNumber = problemNumber;
	}
}
