/*
 * Callbacks for AnalysisModelEvent notifications: items or student results added and removed, and
 * changes to the analysis data or the assignment.
 */
package com.ti.eps.assessment;

import java.util.EventListener;

public interface AnalysisModelListener extends EventListener {
	void itemModelAdded(AnalysisModelEvent e);

	void itemModelRemoved(AnalysisModelEvent e);

	void studentResultsModelAdded(AnalysisModelEvent e);

	void studentResultsModelRemoved(AnalysisModelEvent e);

	void analysisDataChanged(AnalysisModelEvent e);

	void assignmentChanged(AnalysisModelEvent e);
}
