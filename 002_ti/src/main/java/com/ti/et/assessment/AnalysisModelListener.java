package com.ti.et.assessment;

import java.util.EventListener;

/**
 * The listener interface for receiving {@link AnalysisModelEvent}s.
 * 
 * @see AnalysisModelEvent
 */
public interface AnalysisModelListener extends EventListener {
	/**
	 * Notification that an {@link ItemModel} has just been added to the
	 * assessment analysis.
	 * 
	 * @param evt
	 *            the analysis model change event that triggered this
	 *            notification
	 */
	void itemModelAdded(AnalysisModelEvent evt);

	/**
	 * Notification that an {@link ItemModel} has just been removed from the
	 * assessment analysis or an item has been rearranged within the assessment
	 * analysis.
	 * 
	 * @param evt
	 *            the analysis model change event that triggered this
	 *            notification
	 */
	void itemModelRemoved(AnalysisModelEvent evt);

	/**
	 * Notification that a {@link StudentResultsModel} has just been added to
	 * the assessment analysis.
	 * 
	 * @param evt
	 *            the analysis model change event that triggered this
	 *            notification
	 */
	void studentResultsModelAdded(AnalysisModelEvent evt);

	/**
	 * Notification that a {@link StudentResultsModel} has just been removed
	 * from the assessment analysis.
	 * 
	 * @param evt
	 *            the analysis model change event that triggered this
	 *            notification
	 */
	void studentResultsModelRemoved(AnalysisModelEvent evt);

	/**
	 * Called whenever the assignment aggregate analysis data is recalculated.
	 * 
	 * @param evt
	 *            the analysis model change event that triggered this
	 *            notification
	 */
	void analysisDataChanged(AnalysisModelEvent evt);

	/**
	 * Notification that the assignment has just been changed by adding or
	 * deleting an assignment, questions, question items, students or student
	 * responses.
	 * 
	 * @param evt
	 *            the analysis model change event that triggered this
	 *            notification
	 */
	void assignmentChanged(AnalysisModelEvent evt);
}
