/*
 * Builds a fixed-size dialog on the application's main frame around one QuestionPickerPanel, doing
 * all setup in the constructor. showDialog re-packs the dialog, gives the question list focus and
 * shows it. Escape, the window's close button and direct dispose calls all reach the overridden
 * dispose, which shuts the panel down before the dialog is released.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

public class QuestionPickerDialog {
	private static final String QUESTION_PICKER_DIALOG_KEY = "questionPicker.dialog";
    private static final int DIALOG_WIDTH = 400;
    private static final int DIALOG_HEIGHT = 520;
    private EscapeDialog mDialog;
    private QuestionPickerPanel mquestionPickerPanel;
	private static final long serialVersionUID = 5398914424880438817L;	
	private ADocumentApplication mApp;

	public QuestionPickerDialog( ADocumentApplication app) {
		mApp = app;
		init();
	}

	public QuestionPickerDialog( IDocumentApplication app) {
		// At runtime the argument must be an ADocumentApplication, or this cast throws
		// ClassCastException.
		mApp = (ADocumentApplication) app;
		init();
	}

	
	private void init() {
		mDialog = new EscapeDialog(mApp.getMainFrame(), true) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void dialogInit() {
				super.dialogInit();
				JLayeredPane layeredPane = getLayeredPane();
				// Binding on the layered pane with WHEN_IN_FOCUSED_WINDOW makes Escape work
				// whichever child has focus.
				layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"close-it");
				layeredPane.getActionMap().put("close-it", new AbstractAction() {

					private static final long serialVersionUID = 2655437119768086127L;

					public void actionPerformed(ActionEvent evt) {
						dispose();
					}
				});

			}
			@Override
		    public void dispose() {    	    
				// Each close path ends here, since the Escape action and DISPOSE_ON_CLOSE both
				// call this dispose.
				if(mquestionPickerPanel != null ) mquestionPickerPanel.shutDown();
		        super.dispose();	        
		    }
		};
		mDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		mDialog.setTitle(MessageUtils.lookupMessage(QUESTION_PICKER_DIALOG_KEY + ".title"));
		mDialog.setName(MessageUtils.lookupMessage(QUESTION_PICKER_DIALOG_KEY + ".name"));
		// Must be set before the panel is built, because QuestionPickerPanel copies this size as
		// its own.
		mDialog.setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		mquestionPickerPanel = new QuestionPickerPanel(mApp,mDialog);
		mDialog.getContentPane().add(mquestionPickerPanel);
		mDialog.pack();
		mDialog.setLocationRelativeTo(mDialog.getParent());
		mDialog.setResizable(false);  
		// Enter then fires the insert button; this needs the panel's buttons, so it runs after the
		// panel is created.
		mDialog.getRootPane().setDefaultButton(mquestionPickerPanel.getButtonsPanel().getInsertQuestionButton());
	}

	 public void showDialog() {
		 mDialog.pack();
		 mquestionPickerPanel.getQuestionPanel().requestQuestionListOnFocus();
		 mDialog.setVisible(true); 
	}

	
}
