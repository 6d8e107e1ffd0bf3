package com.ti.et.phoenix.print.model;

import java.util.Vector;

/**
 * 
 * The sheet class for use with the data model, handles cards and page per sheet
 * info
 * 
 * 
 */
public class Sheet {

	// private data members

	private Integer mSheetID;
	/**
	 * mCardsDirty becomes true on any add or clear and is never cleared in this class.
	 */
	private Vector<TICard> mCards = new Vector<TICard>();
	private Boolean mCardsDirty = false;
	private PagesPerSheetSettings mPagesXSheet;

	/**
	 * Constructor, with ID
	 * 
	 * @param sheetID
	 *            Integer id
	 */
	public Sheet(Integer sheetID) {
		mSheetID = sheetID;
	}

	/**
	 * Clears out cards
	 */
	public void resetCards() {
		mCards.clear();
		mCardsDirty = true;
	}

	/**
	 * Tells us whether or not cards have been set
	 * 
	 * @return boolean True if cards have been set, false if not
	 */
	public boolean hasCards() {
		return mCards.size() > 0;
	}

	/**
	 * Mutator for mCards, adds one card at a time instead of handing over a
	 * list
	 * 
	 * @param card
	 *            New card
	 */
	public void addCard(TICard card) {
		// A null card is ignored and does not mark the sheet dirty.
		if (null != card) {
			mCardsDirty = true;
			mCards.add(card);
		}
	}

	/**
	 * Accessor for mCards, returns list of cards
	 * 
	 * @return Vector<TICard> List of cards
	 */
	public Vector<TICard> getCards() {
		// Returns the live Vector, so changes made by the caller bypass the dirty flag.
		return mCards;
	}

	/**
	 * Accessor for pages per sheet settings
	 * 
	 * @returns PagesPerSheetSettings pages per sheet
	 */
	public PagesPerSheetSettings getPagesXSheet() {
		return mPagesXSheet;
	}

	/**
	 * Mutator for pages per sheet settings
	 * 
	 * @param pagesXSheet
	 *            PagesPerSheetSettings pages per sheet settings
	 */
	public void setPagesXSheet(PagesPerSheetSettings pagesXSheet) {
		// A null argument is ignored. Once set, the settings can never be cleared back to null.
		if (null != pagesXSheet) {
			mPagesXSheet = pagesXSheet;
		}
	}

	/**
	 * Tell us whether or not and pages per sheet settings have been set
	 * 
	 * @returns boolean True if pages per sheet has been set, false if not
	 */
	public boolean hasPagesXSheet() {
		return (null != mPagesXSheet);
	}

	/**
	 * Accessor for mSheetID
	 * 
	 * @return Integer sheet ID
	 */
	public Integer getId() {
		return mSheetID;
	}

	/**
	 * Tells whether the cards of the sheet have been changed
	 * 
	 * @return Boolean True if cards were added or cleared, false if not
	 */
	public Boolean isCardDirty() {
		return mCardsDirty;
	}

}
