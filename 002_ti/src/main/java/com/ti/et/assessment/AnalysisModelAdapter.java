package com.ti.et.assessment;

/**
 * Adapter class for receiving {@link AnalysisModelEvent}s. The methods in this
 * class forward to {@link #analysisModelChanged(AnalysisModelEvent)}, which
 * does nothing. Subclasses override the methods they are interested in.
 * 
 * @see AnalysisModelEvent
 * @see AnalysisModelListener
 */
public class AnalysisModelAdapter implements AnalysisModelListener {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.assessment.AnalysisModelListener#itemModelAdded(com.ti.et.assessment
	 * .AnalysisModelEvent)
	 */
	public void itemModelAdded(AnalysisModelEvent evt) {
		// Each event method forwards here, so a subclass that overrides only analysisModelChanged
		// receives every kind of event.
		analysisModelChanged(evt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.assessment.AnalysisModelListener#itemModelRemoved(com.ti.et.assessment
	 * .AnalysisModelEvent)
	 */
	public void itemModelRemoved(AnalysisModelEvent evt) {
		analysisModelChanged(evt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.assessment.AnalysisModelListener#studentResultsModelAdded(com
	 * .ti.et.assessment.AnalysisModelEvent)
	 */
	public void studentResultsModelAdded(AnalysisModelEvent evt) {
		analysisModelChanged(evt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.assessment.AnalysisModelListener#studentResultsModelRemoved
	 * (com.ti.et.assessment.AnalysisModelEvent)
	 */
	public void studentResultsModelRemoved(AnalysisModelEvent evt) {
		analysisModelChanged(evt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.assessment.AnalysisModelListener#analysisDataChanged(com.
	 * ti.et.assessment.AnalysisModelEvent)
	 */
	public void analysisDataChanged(AnalysisModelEvent evt) {
		analysisModelChanged(evt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.assessment.AnalysisModelListener#assignmentChanged(com.ti.et
	 * .assessment.AnalysisModelEvent)
	 */
	public void assignmentChanged(AnalysisModelEvent evt) {
		analysisModelChanged(evt);
	}

	/**
	 * Notification that the Assessment Analysis Model is undergoing a change.
	 * This method provides a unified entry point for receiving any assessment
	 * analysis event. This method is called from all other methods in this
	 * class.
	 * 
	 * @param evt
	 *            the assessment analysis model change event that triggered this
	 *            notification
	 * @see #itemModelAdded(AnalysisModelEvent)
	 * @see #itemModelRemoved(AnalysisModelEvent)
	 * @see #studentResultsModelAdded(AnalysisModelEvent)
	 * @see #studentResultsModelRemoved(AnalysisModelEvent)
	 * @see #analysisDataChanged(AnalysisModelEvent)
	 * @see #assignmentChanged(AnalysisModelEvent)
	 */
	public void analysisModelChanged(AnalysisModelEvent evt) {
	}
}
