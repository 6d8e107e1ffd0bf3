/*
 * Stacks a question list, a description and a button row vertically, and hands all three the same
 * QuestionSelectedIterator. The constructor's call order matters: the parent's size and background
 * are copied first, the iterator is created before the sub-panels that receive it, layout follows,
 * and the default question is selected last, once the list exists. shutDown is the teardown called
 * from the dialog's dispose.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.utils.EscapeDialog;

import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class QuestionPickerPanel extends JPanel {

	private static final long serialVersionUID = 5887431749190480649L;
	private QuestionListPanel mQuestionList;
	private DescriptionPanel mDescriptionPanel;
	private ButtonsPanel mButtonsPanel;
	private QuestionSelectedIterator mQuestionSelectedIterator;
	private JDialog mParent;
	private ADocumentApplication mApp;

	/**
	 * Package-private, so only classes in this package, such as QuestionPickerDialog, can create
	 * it.
	 */
	QuestionPickerPanel( ADocumentApplication app , JDialog parent) {
		mApp = app;
		mParent = parent;
		init();
		loadListeners();
		loadPanels();
		layoutComponents();
		selectDefaultQuestion();
	}

	private void selectDefaultQuestion() {
		mQuestionList.selectdDefaultQuestion();
	}

	private void layoutComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(mQuestionList);
		add(Box.createVerticalStrut(10));
		add(mDescriptionPanel);
		add(Box.createVerticalStrut(10));
		add(mButtonsPanel);
		invalidate();
	}

	private void loadListeners() {
		mQuestionSelectedIterator = new QuestionSelectedIterator();
		setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
	}

	private void loadPanels() {
		mQuestionList = new QuestionListPanel( mApp , this,
					mQuestionSelectedIterator);
		mDescriptionPanel = new DescriptionPanel( mApp , this, mQuestionSelectedIterator);
		mButtonsPanel = new ButtonsPanel( mApp , this,mQuestionSelectedIterator);		
		

	}

	private void init() {
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setPreferredSize(new Dimension(mParent.getPreferredSize().getSize()));
		setBackground(mParent.getBackground());
	}

	public ButtonsPanel getButtonsPanel() {
		return mButtonsPanel;
	}

	public QuestionListPanel getQuestionPanel() {
		return mQuestionList;
	}

	public void shutDown() {
		// Sub-panels are shut down before the shared iterator reference is cleared and the panel
		// leaves the dialog.
		mQuestionList.shutDown();		
		mButtonsPanel.shutDown();
		mDescriptionPanel.shutDown();
		mQuestionSelectedIterator = null;
		mParent.remove(this);
	}

	public EscapeDialog getParentDialog() {
		// Throws ClassCastException unless the parent is an EscapeDialog, as it is when
		// QuestionPickerDialog builds this panel.
		return (EscapeDialog) mParent;
	}
}
