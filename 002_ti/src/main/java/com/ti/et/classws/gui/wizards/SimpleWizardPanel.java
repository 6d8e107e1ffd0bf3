package com.ti.et.classws.gui.wizards;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One step of a SimpleWizardDialog: a panel with a title that gives a result when the wizard
 * finishes.
 */
public abstract class SimpleWizardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Thrown by getResult when the step's input does not let the wizard finish. */
	public static class CantContinueException extends Exception {
		private static final long serialVersionUID = 1L;

		public CantContinueException(String message) {
			super(message);
		}
	}

	/**
	 * Empty until setTitle is called; setTitle does not reject null, so getTitle may return null
	 * after that.
	 */
	private String title = "";

	public SimpleWizardPanel() {
		// BorderLayout, so a subclass can fill the step with one component added at CENTER.
		super(new BorderLayout());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Whether the wizard may go on to the next step. */
	public boolean canContinue() {
		// By default every step lets the wizard go on; a step with required input overrides this.
		return true;
	}

	/** Called when the panel is put in a wizard. */
	public void setWizard(SimpleWizardDialog wizard) {
	}

	/** The result of the step. */
	public abstract Object getResult() throws CantContinueException;
}
