package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Point;
import java.util.List;
import java.util.Vector;

/**
 * Flat list of card placements read from a saved file; each entry is turned into a card component
 * on its sheet once the report pages exist.
 */
public class NspireComponentList {
	
	/** Vector to store NspireComponents*/
	List<NspireListElement> list;
	/**
	 * Tracks the index of the newest entry, so it equals list size minus one while only the add
	 * methods change it; starts at -1 for an empty list.
	 */
	private int lastInsertedObjIndex;
	protected PublishViewPanel mParent;
	
	/**
	 * The parent panel supplies the report pages and the document controller when components are
	 * rebuilt.
	 */
	public NspireComponentList (PublishViewPanel parent)
	{
		this.mParent = parent;
		list = new Vector<NspireListElement>();
		lastInsertedObjIndex = -1;
	}
	
	/**
	 * Adds NspireObject and its attributes to the current list
	 * @param cardNumber
	 * @param problemNumber
	 * @param sheetNumber
	 * @param width
	 * @param height
	 * @param coordX
	 * @param coordY
	 * @param zOrder
	 */
	public void addListElement (int cardNumber, int problemNumber, int sheetNumber, int width, int height,
					int coordX, int coordY, int zOrder)
	{
		// Both add methods increment the index in step with appending, which keeps
		// lastInsertedObjIndex pointing at the new entry.
		NspireListElement element = new NspireListElement(cardNumber, problemNumber, sheetNumber, width, height,
							coordX, coordY, zOrder);
		++lastInsertedObjIndex;
		list.add(element);
	}
	
	/**
	 * Adds NspireListElement to the list while parsing the XML
	 * and sets its attributes while deserializing card viewer
	 * @return NspireListElement
	 */
	public NspireListElement addListElement ()	{
		// Entries start with every field zero and are filled in through the index-based setters or
		// the element's own setters while parsing.
		NspireListElement element = new NspireListElement();
		++lastInsertedObjIndex;
		list.add(element);
		return element;
	}
	
	/**
	 * Gets the element from the list
	 * @param index
	 * @return NspireListElement
	 */
	private NspireListElement getNspireListElementIndex (int index) {
		return list.get(index);
	}

	/**
	 * Alternative to size() of the list, used to add the attributes while deserializing 
	 * @return lastInsertedObjIndex
	 */
	public int getLastInsertedObjIndex() {
		// Used during deserialization to address the entry just added; a value of -1 means nothing
		// has been added.
		return lastInsertedObjIndex;
	}
	/**
	 * Overwriting this breaks the link to the list size, so callers that use it must keep the two
	 * consistent.
	 */
	public void setLastInsertedObjIndex(int idx) {
		lastInsertedObjIndex= idx;
	}
	
	/**
	 * Getters and setters to access elements in the list and set their attributes
	 */
	public int getCardNumberFromCard (int index) {
		return getNspireListElementIndex(index).cardNumber;
	}
	public int getProblemNumber(int index) {
		return getNspireListElementIndex(index).problemNumber;
	}
	public int getSheetNumber (int index) {
		return getNspireListElementIndex (index).sheetNumber;
	}
	public int getWidth (int index) {
		return getNspireListElementIndex(index).width;
	}
	public int getHeight (int index) {
		return getNspireListElementIndex(index).height;
	}
	public int getZOrder (int index) {
		return getNspireListElementIndex(index).zOrder;
	}
	public int getCoordX (int index) {
		return getNspireListElementIndex(index).coordX;
	}
	public int getCoordY (int index) {
		return getNspireListElementIndex(index).coordY;
	}
	public void setCardNumberFromCard(int index, int cardNumber) {
		getNspireListElementIndex(index).cardNumber = cardNumber;
	}
	public void setProblemNumber (int index, int problemNumber) {
		getNspireListElementIndex(index).problemNumber = problemNumber;
	}
	public void setSheetNumber (int index, int sheetNumber) {
		getNspireListElementIndex(index).sheetNumber = sheetNumber;
	}
	public void setWidth (int index, int width) {
		getNspireListElementIndex(index).width = width;
	}
	public void setHeight (int index, int height) {
		getNspireListElementIndex(index).height = height;
	}
	public void setCoordX (int index, int coordX) {
		getNspireListElementIndex(index).coordX = coordX;
	}
	public void setCoordY (int index, int coordY) {
		getNspireListElementIndex(index).coordY = coordY;
	}
	public void setZOrder(int index, int zOrder) {
		NspireListElement list = getNspireListElementIndex(index);
		list.zOrder = zOrder;
	}
	public void setmParent(PublishViewPanel publishViewPanel) {
		mParent = publishViewPanel;	
	}
	
	/**
	 * Adds the NspireApp components using the parsed XML and the list created
	 */
	public void setComponentsUsingListNTnsFile ()
	{
		// Report pages must be created before this runs, because each entry is looked up by its
		// sheet number.
		List<PublishViewPage> reportPages = mParent.getPagePanel().getReportPages();
		DrawPanel currentDrawPanel = null;
		PublishViewComponent tempPublishViewComponent = null;
		NspireObject nspireObject = null;
		int i;
		
		for(i=0; i < list.size(); ++i)
		{
			// Sheet numbers are one-based, so sheet 1 maps to page index 0; a sheet number of 0 or
			// beyond the page count throws.
			currentDrawPanel = reportPages.get(this.getSheetNumber(i)-1).getDrawPanel();
			
			nspireObject = getNewNspireObject(i);
			
			// Get attributes from the list
			
			Point coords = new Point (this.getCoordX(i), this.getCoordY(i));
			int width = this.getWidth(i);
			int height = this.getHeight(i);
			int zOrder = this.getZOrder(i);
			
			// Adds the Object from the list to the PublishViewComponent
			tempPublishViewComponent = nspireObject.addToComponent(coords, currentDrawPanel, width, height);
			// The z-order is only saved on the component here, because addToComponent places it in
			// the layered pane without applying it.
			tempPublishViewComponent.setSavedZOrder(zOrder);
		}
	}

	/**
	 * Each call builds a new card viewer and registers it with the mediator, so it should be made
	 * once per entry.
	 */
	public NspireObject getNewNspireObject(int index) {
		return new NspireObject(this.getProblemNumber(index), this.getCardNumberFromCard(index), this.mParent.getmWnd());
	}
}
