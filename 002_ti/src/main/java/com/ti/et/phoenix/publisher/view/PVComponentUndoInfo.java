package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.List;

import javax.swing.text.StyledDocument;

/**
 * Snapshot of where a publish-view component was (problem, card, sheet, bounds, z-order, index) so
 * an undo can put it back; path, videoUrl or the styled document is filled in only for the
 * matching component type.
 */
public class PVComponentUndoInfo {
	private int previousProblemNumber;
	private int previousCardNumber;
	private int previousSheet;
	private Point previousLocation ;
	private Dimension previousSize;
	private int previousZOrder;
	private int previousIndexInPage;
	private ProblemBreak.ComponentType compType;
	private int prevActiveCardIdx;
	private boolean sheetAdded;
	
	public int getPrevActiveCardIdx() {
		return prevActiveCardIdx;
	}

	public void setPrevActiveCardIdx(int prevActiveCardIdx) {
		this.prevActiveCardIdx = prevActiveCardIdx;
	}

	//add if needed for other compType...
	private String path;
	private URL videoUrl;
	private StyledDocument PvTextPaneDoc;
	
	
	public int getPreviousProblemNumber() {
		return previousProblemNumber;
	}
	
	public void setPreviousProblemNumber(int previousProblemNumber) {
		this.previousProblemNumber = previousProblemNumber;
	}
	
	public int getPreviousCardNumber() {
		return previousCardNumber;
	}
	
	public void setPreviousCardNumber(int previousCardNumber) {
		this.previousCardNumber = previousCardNumber;
	}
	
	public int getPreviousSheet() {
		return previousSheet;
	}
	
	public void setPreviousSheet(int previousSheet) {
		this.previousSheet = previousSheet;
	}
	
	public Point getPreviousLocation() {
		return previousLocation;
	}
	
	public void setPreviousLocation(Point previousLocation) {
		this.previousLocation = previousLocation;
	}
	
	public Dimension getPreviousSize() {
		return previousSize;
	}
	
	public void setPreviousSize(Dimension previousSize) {
		this.previousSize = previousSize;
	}
	
	public int getPreviousIndexInPage() {
		return previousIndexInPage;
	}

	public boolean isSheetAdded() {
		return sheetAdded;
	}

	public void setPreviousIndexInPage(int previousIndexInPage) {
		this.previousIndexInPage = previousIndexInPage;
	}

	public ProblemBreak.ComponentType getCompType() {
		return compType;
	}

	public void setCompType(ProblemBreak.ComponentType compType) {
		this.compType = compType;
	}

	/**
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType
	 * @param prevCardIdx
	 * @param sheetAdded
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, int prevCardIdx, boolean sheetAdded) {
		this.previousProblemNumber = previousProblemNumber;
		this.previousCardNumber = previousCardNumber;
		this.previousSheet = previousSheet;
		this.previousLocation = previousLocation;
		this.previousSize = previousSize;
		this.previousZOrder = previousZOrder;
		this.previousIndexInPage = indexInPage;
		this.compType = previousCompType;
		this.prevActiveCardIdx = prevCardIdx;
		this.sheetAdded = sheetAdded;
		
	}
	
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, boolean sheetAdded) {
		// Constructors without a card index use 0 for it.
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
		previousSize, previousZOrder, indexInPage, previousCompType, 0, sheetAdded);
		
	}
	/**
	 * added for image delete undo
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType
	 * @param sheetAdded
	 * @param  path for image file to use to recreate on undo after deletion
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, String path, boolean sheetAdded) {
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
				previousSize, previousZOrder, indexInPage, previousCompType, 0, sheetAdded);
		// Assigned after the chained constructor, which does not set path.
		this.path = path;
	}
	
	/**
	 * added for image delete undo
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType
	 * @param path
	 * @param prevCardIdx
	 * @param sheetAdded
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, String path, int prevCardIdx, boolean sheetAdded) {
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
				previousSize, previousZOrder, indexInPage, previousCompType, prevCardIdx, sheetAdded);
		this.path = path;
	}
	/**
	 * added for video delete undo
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType Video
	 * @param videoUrl videoUrl stored in case of undoing delete
	 * @param sheetAdded
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, URL videoUrl, boolean sheetAdded) {
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
				previousSize, previousZOrder, indexInPage, previousCompType, 0, sheetAdded);
		this.videoUrl = videoUrl;
	}
	/**
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType
	 * @param videoUrl
	 * @param prevCardIdx
	 * @param sheetAdded
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, URL videoUrl, int prevCardIdx, boolean sheetAdded) {
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
				previousSize, previousZOrder, indexInPage, previousCompType, prevCardIdx, sheetAdded);
		this.videoUrl = videoUrl;
	}
	/**
	 * added 4 undo for undoing text field
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType
	 * @param TextPaneDoc
	 * @param sheetAdded
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, StyledDocument TextPaneDoc, boolean sheetAdded) {
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
				previousSize, previousZOrder, indexInPage, previousCompType, 0, sheetAdded);
		this.PvTextPaneDoc = TextPaneDoc;
	}

	/**
	 * @param previousProblemNumber
	 * @param previousCardNumber
	 * @param previousSheet
	 * @param previousLocation
	 * @param previousSize
	 * @param previousZOrder
	 * @param indexInPage
	 * @param previousCompType
	 * @param TextPaneDoc
	 * @param prevCardIdx
	 * @param sheetAdded
	 */
	public PVComponentUndoInfo(int previousProblemNumber,
			int previousCardNumber, int previousSheet, Point previousLocation,
			Dimension previousSize, int previousZOrder, int indexInPage, ProblemBreak.ComponentType previousCompType, StyledDocument TextPaneDoc, int prevCardIdx, boolean sheetAdded) {
		this (previousProblemNumber, previousCardNumber, previousSheet, previousLocation,
				previousSize, previousZOrder, indexInPage, previousCompType,prevCardIdx, sheetAdded);
		this.PvTextPaneDoc = TextPaneDoc;
	}

	public String getImgPath() {
		return path;
	}
	
	public void setImgPath(String path) {
		this.path = path;
	}
	
	public URL getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(URL vidUrl) {
		this.videoUrl = vidUrl;
	}

	public StyledDocument getPvTextPaneDoc() {
		return PvTextPaneDoc;
	}

	public void setPvTextPaneDoc(StyledDocument doc) {
		PvTextPaneDoc = doc;
	}
	
	/**
	 * Returns the previous sheet, creating report pages up to it if they no longer exist.
	 */
	public PublishViewPage  getSheet() {
		// Always works against the document in focus at the time of the call, not the one the
		// snapshot came from.
		DocController   mWnd = Application.getINSTANCE().getDocumentApp()
		.focusManager().getCurrentDocController();
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		List<PublishViewPage> reportPages = pagePanel.getReportPages();
		PublishViewPage sheet = null;
	    try {
			// previousSheet counts from 1; the list index counts from 0.
			sheet = reportPages.get(previousSheet - 1);
		} catch (IndexOutOfBoundsException e) {
			// Creates pages until the list holds previousSheet entries; for example, with 2 pages
			// and previousSheet 4, two pages are added. This relies on createNewReportPage
			// appending to this same list. If previousSheet is below 1, the retry throws again.
			for(int j = reportPages.size(); j < previousSheet ; j++) {
				pagePanel.createNewReportPage();
			}
			sheet = reportPages.get(previousSheet - 1);
		}
		
		return sheet;
	}

	public void setPreviousZOrder(int previousZOrder) {
		this.previousZOrder = previousZOrder;
	}

	public int getPreviousZOrder() {
		return previousZOrder;
	}
	
	
	
}
