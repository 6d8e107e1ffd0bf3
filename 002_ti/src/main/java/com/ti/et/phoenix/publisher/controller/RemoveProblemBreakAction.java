/*
 * Deletes one problem break on request. The static field is shared by every instance, so whichever
 * code calls SetProblemBreak picks the break that any RemoveProblemBreakAction will remove.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.event.ActionEvent;

/**
 * Removes the problem break whose context menu was opened last (set by SetProblemBreak).
 */
public class RemoveProblemBreakAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172478L;

	private static ProblemBreak problemBreak;

	public RemoveProblemBreakAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	public static void SetProblemBreak(ProblemBreak target) {
		problemBreak = target;
	}

	public static ProblemBreak getProblemBreak() {
		return problemBreak;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (problemBreak != null) {
			ProblemBreak target = problemBreak;
			// The field is cleared before the delete, so running the action again does nothing
			// until SetProblemBreak is called again.
			problemBreak = null;
			target.deleteProblemBreakAction();
		}
	}
}
