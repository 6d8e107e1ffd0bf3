/*
 * Carries one change notification from an AssessmentAnalysisModel to its listeners. Each
 * constructor takes the source model, and then either an item or a student results entry, together
 * with its row number. Fields not set by the chosen constructor stay null, and the row stays 0.
 */
package com.ti.eps.assessment;

import java.util.EventObject;

public class AnalysisModelEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	protected int rowNum;
	protected ItemModel item;
	protected StudentResultsModel results;

	public AnalysisModelEvent(AssessmentAnalysisModel source) {
		super(source);
	}

	public AnalysisModelEvent(AssessmentAnalysisModel source, ItemModel item, int rowNum) {
		super(source);

		this.item = item;
		this.rowNum = rowNum;
	}

	public AnalysisModelEvent(AssessmentAnalysisModel source, StudentResultsModel results, int rowNum) {
		super(source);

		this.results = results;
		this.rowNum = rowNum;
	}

	public AssessmentAnalysisModel getAssessmentAnalysisModel() {
		// The cast holds because every constructor passes an AssessmentAnalysisModel as the
		// source.
		return (AssessmentAnalysisModel) source;
	}

	public StudentResultsModel getStudentResultsModel() {
		return results;
	}

	public ItemModel getItemModel() {
		return item;
	}

	public int getRowNum() {
		return rowNum;
	}
}
