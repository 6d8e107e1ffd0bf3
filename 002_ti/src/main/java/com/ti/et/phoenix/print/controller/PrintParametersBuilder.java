package com.ti.et.phoenix.print.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.model.DocumentInformation;
import com.ti.et.phoenix.print.model.MarginSettings;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.Sheet;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.print.view.Body;
import com.ti.et.phoenix.print.view.CardSheet;
import com.ti.et.phoenix.print.view.DocumentInfo;
import com.ti.et.phoenix.print.view.TIPrintable;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class generates the printable sheets, printable cards,
 * printable header, footer, (if applicable) body. This class
 * is the one responsible to give a graphical appearance to
 * the print controls that were set in the {@link PrintAttribute}.
 *
 */
public class PrintParametersBuilder {

	private static final Logger LOG = Logger.getLogger("PrintParametersBuilder");

	/** The size of the header*/
	public static final int HEADER_SIZE = 40;
	/** The size of the footer*/
	public static final int FOOTER_SIZE = 20;
	
	/** The space between the print areas*/	
	private static final int SPACE_BETWEEN_AREAS = 4;
	/** The vertical space between the problem name row*/	
	private static final int SPACE_PROBLEM_NAME = 16;
	/** The vertical space between the comments */	
	private static final int COMMENTS_SPACE = 30;
	/** The minimun margin size*/	
	private static final int MINIMUN_MARGIN = 18;
	
	/** The print control instance*/
	PrintControl mPrintControl = null;
	/** The print attribute instance*/
	PrintAttribute mPrintAttribute = null;
	
	/**
	 * Initializes the print control and print attribute instances
	 */
	public PrintParametersBuilder(){
		mPrintControl = PrintControl.getINSTANCE();
		mPrintAttribute = mPrintControl.getPrintAttribute();
	}
	
	/**
	 * The builder generates the sheets that will be printed
	 * 
	 * @return A vector of {@link Sheet} containing the list of printable pages
	 */
	public Vector<Sheet> buildSheets(){
		Vector<Sheet> printableSheets = new Vector<Sheet>();
		
		// One inner vector per problem, in problem order; buildSheets counts problems and cards
		// from 1 as it walks them.
		Vector<Vector<TICard>> problems = mPrintControl.getProblems();
		
		RangeSettings rangeSettings = mPrintAttribute.getRangeSettings();
		
		//Getting the execution context used to query the sheet information
		int execContext = Application.getINSTANCE().getDocumentApp().
							focusManager().getCurrentDocController().
									getExecContext().getId();
		
		//determines the first problem having into account the range settings
		TICard firtsCard = (TICard)rangeSettings.getFirst();
		// Only used when the range mode is not ALL_PAGES, and must then be non-null because its
		// problem ID and card order are read.
		TICard lastCard = (TICard)rangeSettings.getLast();
		
		//initial and final p and q
		int startProblem = 1;
		int startCard = 1;
		// By default the range runs from card 1 of problem 1 to the last card of the last problem.
		int endProblem = mPrintControl.getNumberOfProblems();
		int endCard = mPrintControl.getLastCard();
		
		//Validate the range settings
		if (mPrintAttribute.getRangeSettings().getMode() != RangeSettings.MODE.ALL_PAGES){
			startProblem = firtsCard.getProblemID();
			startCard = firtsCard.getCardOrder();
			endProblem = lastCard.getProblemID();
			endCard = lastCard.getCardOrder();
		}
		
		int sheetID = 1;
		
		//Treat the print all differently
		if (mPrintAttribute.getPrintAll()){
			DocumentInformation document = null;
			int currentProblem = 0;
			//create a layout for each sheet
			for (int i = 1; i <= mPrintControl.getNumberOfSheets(); i++){
				boolean is_first_card = false;

				//Check for valid cells
				document = PrintWrapper.getSheetInfo(execContext, i);				
				if (document.getProblemNumber() < startProblem ||
						(document.getProblemNumber()== startProblem && 
								document.getCardNumber() < startCard  )){
					// Sheets before the range start are skipped but still consume a native index;
					// printable sheet IDs stay consecutive from 1.
					continue;
				}

				if ((document.getProblemNumber() == endProblem && 
						document.getCardNumber() > endCard ) ||
						(document.getProblemNumber() > endProblem )){
					// Sheets are assumed to be ordered by problem and card, so the first one past
					// the range end ends the loop.
					break;
				}
				//one card per sheet, located at position (0, 0)
				Sheet sheet = new Sheet(sheetID++);
				TICard card = new TICard(i, document.getProblemNumber( ) , new Point(0, 0));
				card.setCardOrder(document.getCardNumber());

				// A card is flagged first whenever its problem number rises above the last one
				// seen, so the first card of every problem in range is marked.
				if (document.getProblemNumber() > currentProblem){
					currentProblem = document.getProblemNumber();
					is_first_card = true;
				}

				card .setIsFistCardInList(is_first_card);
				sheet.addCard(card);
				printableSheets.add(sheet);
			}
			return printableSheets;
		}
		
		int pagesPerSheet = mPrintAttribute.getPagesPerSheetSettings().getValue();
		boolean groupByProblem =  mPrintAttribute.getGroupPagesByProblemSettings().getValue();
		
		// 1 or 2 pages use one column; more use two. For example, 4 pages give 2 columns by 2
		// rows, and 2 pages give 1 column by 2 rows.
		int columns = pagesPerSheet <= 2 ? 1 : 2;
		int rows = pagesPerSheet / columns;
		int card_x = 0;
		int card_y = 0;
					
		//layout value 0 swaps columns and rows
		if (mPrintAttribute.getLayoutSettings().getValue().intValue() == 0) {
			int temp = columns;
			columns = rows;
			rows = temp;
		}
		
		//problem and card counters
		int i = 0, j = 0;
		sheetID = 1;
		// A sheet starts when it is created and is added to the result only once it fills up or
		// the range ends.
		Sheet sheet = new Sheet(sheetID);

		//Traversed list of problems
		for (Vector<TICard> problem : problems) {
			i++;
			if (i < startProblem) {
				continue;
			}
			
			j = 0;
			
			//For each problem
			for (TICard card : problem) {
				j++;
				//skip the cards before the start of the range
				if ((i == startProblem) && (j < startCard)) {
					continue;
				}
				
				// The flag is reset first because card objects are reused from the print control
				// across builds.
				card.setIsFistCardInList(false);
				
				//the first card of the range and the first card of
				//each following problem are flagged as first cards
				if (((i == startProblem) && (j == startCard)) || 
						((i != startProblem) && (j == 1)) ){
					card.setIsFistCardInList(true);
				}
				
				// Cards fill left to right, then top to bottom; a full grid closes the sheet and
				// starts the next one with a new ID.
				card.setCardPosition(card_x++, card_y);
				sheet.addCard(card);
				
				//go to the next row
				if (card_x >= columns) {
					card_x = 0;
					if (++card_y >= rows) {
						card_y = 0;
						printableSheets.add(sheet);
						sheet = new Sheet(++sheetID);
					}
				}
				
				// Once the card at the range end has been placed, the remaining cards of the
				// problem are skipped.
				if (i >= endProblem && j >= endCard){
					break;
				}
				
			}
			
			if (i < endProblem) {
				// With grouping on, a partly filled row is left blank so the next problem starts
				// on a new row, and on a new sheet if that row was the last.
				if (card_x != 0 && groupByProblem) {
					if (++card_y >= rows) {
						card_y = 0;
						printableSheets.add(sheet);
						sheet = new Sheet(++sheetID);
					}
					
					card_x = 0;
				}
			} else {
				// A sheet is added at the range end only if it holds cards; a sheet filled exactly
				// by the last card was already added.
				if (card_x != 0 || card_y != 0) {
					printableSheets.add(sheet);
				}
				break;
			}
		}
		
		LOG.info(printableSheets.size() + " printable sheets were created.");	
		
		return printableSheets;
	}
	
	
	
	/**
	 * Returns an instance of the body
	 * 
	 * @return An instance of the PrintableBody
	 */
	public Body getBody(){				
		MarginSettings marginSettings = mPrintAttribute.getMarginSettings();
		int margin_t = marginSettings.getTopPixelMargin();
		int margin_r = marginSettings.getRightPixelMargin();
		int margin_l = marginSettings.getLeftPixelMargin();
		int margin_b = marginSettings.getBottomPixelMargin();		
		Dimension dimension = mPrintAttribute.getSheetSizeSettings().getMediaSize(SheetSizeSettings.PIXEL);
		int page_w = dimension.width;
		int page_h = dimension.height;
				
		int footer_area_y = 0;
		int footer_area_h = 0;
		int header_area_y = 0;
		int header_area_h = 0;
		int body_area_x = 0;
		int body_area_y = 0;
		int body_area_w = 0;
		int body_area_h = 0;
		int space_problem_name = 0;
		
		//Default to the minimun margin unless the margin is greater than minimun
		footer_area_h = FOOTER_SIZE;
		// Header and footer sit at the fixed minimum margin, not the user margin. For example, on
		// a 792-pixel page the footer starts at 792 - 18 - 20 = 754.
		footer_area_y = page_h - MINIMUN_MARGIN - footer_area_h;
		
		header_area_y = MINIMUN_MARGIN;
		header_area_h = 0;
		
		//Only draw the header if required
		if (mPrintAttribute.getHeaderSettings().getValue()){
			header_area_h = HEADER_SIZE + SPACE_BETWEEN_AREAS;
		}

		if (mPrintAttribute.getPrintAll() && mPrintAttribute.getProblemPageSettings().getValue()){
			space_problem_name = SPACE_PROBLEM_NAME + SPACE_BETWEEN_AREAS;
		}
		
		//body
		body_area_x = margin_l;
		body_area_y = header_area_y + header_area_h + space_problem_name;
		// The user top margin replaces the header block only when it reaches beyond it; the
		// problem-name strip is still added below it.
		if (margin_t > header_area_y + header_area_h){
			body_area_y = margin_t + space_problem_name;
		}		
		body_area_w = page_w - (margin_r + margin_l);
		// With the header on and no problem names: 792 - 62 - 38 - 4 = 688 pixels of body height.
		body_area_h = page_h - body_area_y - space_problem_name - 
			(page_h - footer_area_y) - SPACE_BETWEEN_AREAS;
		// A bottom margin larger than the footer band (38 pixels in the example) replaces the
		// footer band and its gap.
		if (margin_b > page_h - footer_area_y){
			body_area_h = page_h - body_area_y - space_problem_name - margin_b;
		}
		
		Body body = new Body();
		body.setPosition(new Point(body_area_x,body_area_y));
		body.setDimension(new Dimension(body_area_w,body_area_h));
		return body;
	}
	
	
	/**
	 * sheetNumber counts from 1. Returns header (if enabled), footer, body and one CardSheet per
	 * card, or null in publish view or past the last sheet.
	 */
	public Vector<TIPrintable> updateSheet(int sheetNumber){
		Sheet sheet = null;
		if (!mPrintControl.isPublishView()){
			Vector<Sheet> printableSheets = mPrintControl.getPrintableSheets();
			
			if (sheetNumber > printableSheets.size()){
				LOG.info("The page " + sheetNumber + " is invalid, no printables were generated");
				return null;
			}
			
			sheet = printableSheets.get(sheetNumber - 1); 
		} else {
			return null;
		}
		
		Dimension dimension = mPrintAttribute.getSheetSizeSettings().getMediaSize(SheetSizeSettings.PIXEL);
		int pagesPerSheet = mPrintAttribute.getPagesPerSheetSettings().getValue();
		
		if (mPrintAttribute.getPrintAll()){
			// Print-all sheets hold a single card, so the grid is forced to 1 by 1 whatever the
			// pages-per-sheet setting.
			pagesPerSheet = 1;
		}
				
		int page_w = dimension.width;
		int page_h = dimension.height;
				
		int columns = pagesPerSheet <= 2 ? 1 : 2;
		int rows = pagesPerSheet / columns;
		
		MarginSettings marginSettings = mPrintAttribute.getMarginSettings();
		int margin_t = marginSettings.getTopPixelMargin();
		int margin_r = marginSettings.getRightPixelMargin();
		int margin_l = marginSettings.getLeftPixelMargin();
		int margin_b = marginSettings.getBottomPixelMargin();

		Vector<TIPrintable> printables = new Vector<TIPrintable>();
				
		//For each sheet, for each card sheet
		int footer_area_x = 0;
		int footer_area_y = 0;
		int footer_area_w = 0;
		int footer_area_h = 0;
		int header_area_x = 0;
		int header_area_y = 0;
		int header_area_w = 0;
		int header_area_h = 0;
		int body_area_x = 0;
		int body_area_y = 0;
		int body_area_w = 0;
		int body_area_h = 0;
		
		//layout value 0 swaps columns and rows
		if (mPrintAttribute.getLayoutSettings().getValue().intValue() == 0) {
			int temp = columns;
			columns = rows;
			rows = temp;
		}

		// ####### HEADER #######
		// Start of the header - Only draw the header if required
		header_area_x = margin_l;
		header_area_y = MINIMUN_MARGIN;
		header_area_w = page_w - (margin_r + margin_l);
		header_area_h = 0;
		
		//Only draw the header if required
		if (mPrintAttribute.getHeaderSettings().getValue()){
			header_area_h = HEADER_SIZE;
			//add the position, size and the text to the header
			DocumentInfo header = new DocumentInfo();
			// Type 1 marks header info and type 2 marks footer info. The header has a left text
			// only.
			header.setTypeOfInfo(DocumentInfo.HEADER_TYPE);
			header.setLeftText(mPrintAttribute.getHeaderSettings().getHeaderText());
			header.setRightText("");
			header.setPosition(new Point(header_area_x,header_area_y));
			header.setDimension(new Dimension(header_area_w,header_area_h));
			printables.add(header);
		}
		
		// ####### FOOTER #######
		//Start of the footer
		footer_area_h = FOOTER_SIZE;
		footer_area_x = margin_l;
		footer_area_y = page_h - MINIMUN_MARGIN - footer_area_h;
		footer_area_w = page_w - (margin_r + margin_l );
		
		//add the position, size and the text to the footer
		DocumentInfo footer = new DocumentInfo();
		footer.setTypeOfInfo(DocumentInfo.FOOTER_TYPE);
		
		// The page counter on the right is always drawn; only the document name depends on the
		// footer setting.
		if (mPrintAttribute.getFooterSettings().getValue()){
			String documentName = mPrintControl.getDocument().getDocumentFileName();
			footer.setLeftText(documentName);
		}

		int page_id = sheet.getId();
		String ofText = MessageUtils.lookupMessage("printDialog.previewPanel.of.label");
		int totalSheets = mPrintControl.getNumberOfPrintableSheets();
		footer.setRightText(page_id + " " + ofText + " " + totalSheets);
		footer.setPosition(footer_area_x,footer_area_y);
		footer.setDimension(footer_area_w,footer_area_h);
		printables.add(footer);

		// ####### BODY #######
		// Start of the body
				
		body_area_x = margin_l;
		// Matches getBody without the problem-name strip: the header is 40 pixels plus a 4-pixel
		// gap, so the body starts at 18 + 44 = 62.
		body_area_y = header_area_y + header_area_h;
		if (mPrintAttribute.getHeaderSettings().getValue()){
			body_area_y += SPACE_BETWEEN_AREAS;
		}
		
		if (margin_t > body_area_y){
			body_area_y = margin_t;
		}		
		body_area_w = page_w - (margin_r + margin_l);
		body_area_h = page_h - body_area_y - (page_h - footer_area_y) - SPACE_BETWEEN_AREAS;
		if (margin_b > page_h - footer_area_y){
			body_area_h = page_h - body_area_y - margin_b;
		}
		
		Body body = new Body();
		body.setPosition(new Point(body_area_x,body_area_y));
		body.setDimension(new Dimension(body_area_w,body_area_h));		
		printables.add(body);
		
		// ####### CARDS #######
		// Start of the cards
		
		//if you divide body in columns and rows 
		//what is the size of each resulting box
		// each resulting box is defined by {card_x ; card_y ; card_w ; card_h;}
		int card_area_w = body.getWidth() / columns;
		int card_area_h = body.getHeight() / rows ;
				
		int problem_name_space = 0;
		int comments_space = 0;
		
		//always use this to reserve space
		if (mPrintAttribute.getProblemPageSettings().getValue()){
			problem_name_space = SPACE_PROBLEM_NAME + SPACE_BETWEEN_AREAS;
		}
		if (mPrintAttribute.getShowCommentSettings().getValue() && !mPrintAttribute.getPrintAll()) {
			// The comment area overlaps the lower problem-name strip. With both on, 34 - 20 = 14
			// extra pixels are reserved below the card.
			comments_space = COMMENTS_SPACE + SPACE_BETWEEN_AREAS - problem_name_space;
		}

		//cards placed on this sheet
		Vector<TICard> cards = sheet.getCards();
		for(TICard card: cards){
			//(p,q) = pair of components representing the position of 
			//the card in the current layout 
			Point p = card.getCardPosition();

			//creates a frame for the card only  
			int card_w = card_area_w;
			int card_h = card_area_h;

			// start position of the box to contain a card (board + text )
			int card_x = card_area_w * p.x + body.getX();
			int card_y = card_area_h * p.y  + body.getY();
						
			//add a box to the position of each card in order to separate them 
			int space_w = card_w / 10;
			int space_h = 2 ;

			//make card smaller only when there are more columns
			if (columns > 1) {
				card_w -= (space_w) ;
			}
			//make card smaller only when there are more rows
			if (rows > 1) {
				card_h -= (space_h) ;
			}
						
			//reserve space above and below the card for the problem name and comments
			int card_usable_area_y = card_y + problem_name_space;
			// Space is taken from both the top and the bottom of the card. For example, a
			// 340-pixel box with names and comments leaves 340 - 40 - 14 = 286 pixels.
			int card_usable_area_h = card_h - problem_name_space*2 - comments_space;
						
			CardSheet cardSheet = getNewCardSheet();
			cardSheet.setPosition(card_x, card_y);
			cardSheet.setDimension(card_w, card_h);
			cardSheet.setCardSize(card_usable_area_y, card_usable_area_h);
			cardSheet.setCard(card);
			printables.add(cardSheet);			
		}
							
		return printables;
	}
	
	/**
	 * Creation hook for the CardSheet so a subclass can supply its own type.
	 */
	protected CardSheet getNewCardSheet(){
		return new CardSheet();
	}
}
