package com.ti.et.assessment;

import java.util.EventObject;

/**
 * Event that is fired by an {@link AssessmentAnalysisModel} when an
 * {@link ItemModel} or {@link StudentResultsModel} has been added to or removed
 * from the assessment analysis or when the analysis as a whole has undergone
 * some other change.
 * 
 * @see AnalysisModelListener
 */
public class AnalysisModelEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Left at 0 by the source-only constructor, not -1, so 0 cannot be told apart from the first
	 * row there.
	 */
	protected int rowNum;
	/**
	 * At most one of item and results is set, depending on which constructor was used; the other
	 * stays null.
	 */
	protected ItemModel item;
	protected StudentResultsModel results;

	/**
	 * Constructor for AnalysisModelEvent.
	 * 
	 * @param source
	 *            the source {@link AssessmentAnalysisModel}
	 */
	public AnalysisModelEvent(AssessmentAnalysisModel source) {
		super(source);
	}

	/**
	 * Constructor for AnalysisModelEvent.
	 * 
	 * @param source
	 *            the source of the model event
	 * @param item
	 *            the affected {@link ItemModel} if one can be determined
	 *            (otherwise <code>null</code>)
	 * @param rowNum
	 *            the row index of the item within its containing assessment, or
	 *            -1 if the item is not part of an {@link AssessmentItemModel} .
	 *            For a row insertion event, indicates the index of the first
	 *            row inserted; for a row deletion event, indicates the index of
	 *            the first (lowest) row removed.
	 */
	public AnalysisModelEvent(AssessmentAnalysisModel source, ItemModel item, int rowNum) {
		super(source);
		this.item = item;
		this.rowNum = rowNum;
	}

	/**
	 * Constructor for AnalysisModelEvent.
	 * 
	 * @param source
	 *            the source of the model event
	 * @param results
	 *            the affected {@link StudentResultsModel} if one can be
	 *            determined (otherwise <code>null</code>)
	 * @param rowNum
	 *            the row index of the affected results, or -1 if n/a
	 */
	public AnalysisModelEvent(AssessmentAnalysisModel source, StudentResultsModel results, int rowNum) {
		super(source);
		this.results = results;
		this.rowNum = rowNum;
	}

	/**
	 * Returns the assessment analysis model that was the source of this event.
	 * 
	 * @return the AssessmentAnalysisModel instance that was originally the
	 *         source of this event
	 * @see #getSource
	 */
	public AssessmentAnalysisModel getAssessmentAnalysisModel() {
		// The field holds whatever was passed to the constructor; every constructor takes an
		// AssessmentAnalysisModel, so the cast holds.
		return (AssessmentAnalysisModel) source;
	}

	/**
	 * Returns the {@link StudentResultsModel} that was either added to or
	 * removed from the assessment analysis or <code>null</code> if no student
	 * results were added or removed.
	 * 
	 * @return the student results model that was added or removed
	 */
	public StudentResultsModel getStudentResultsModel() {
		return results;
	}

	/**
	 * Returns the {@link ItemModel} that was either added to or removed from
	 * the assessment analysis or <code>null</code> if no item was added or
	 * removed.
	 * 
	 * @return the item model that was added or removed
	 */
	public ItemModel getItemModel() {
		return item;
	}

	/**
	 * Returns the row index of the item within its containing assessment, or -1
	 * if the item is not part of an {@link AssessmentItemModel}. For a row
	 * insertion event, indicates the index of the first row inserted; for a row
	 * deletion event, indicates the index of the first (lowest) row removed.
	 * 
	 * @return the row index or -1 if n/a
	 */
	public int getRowNum() {
		return rowNum;
	}
}
