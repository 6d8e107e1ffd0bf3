/*
 * Builds the row that holds the Insert and Cancel buttons of the question picker. The Insert
 * button is driven by an InsertQuestionAction, which is registered on the shared
 * QuestionSelectedIterator so it hears each selection change. Cancel disposes the picker's dialog.
 * The constructor runs init before layoutComponents because layout adds the buttons that init
 * creates, and shutDown later drops these references and detaches the panel from its parent.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.InsertQuestionAction;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonsPanel extends JPanel {
	
	private static final Logger LOG = Logger.getLogger(ButtonsPanel.class.getSimpleName());
	
	private static final long serialVersionUID = 1284622166038109362L;
	private final static String INSERT_BUTTON_KEY = "questionPicker.insertButton";
	private final static String CANCEL_BUTTON_KEY = "questionPicker.cancelButton";
	
	private InsertQuestionAction mInsertQuestionAction;
	private JButton mInsertQuestionButton;
	private CancelButton mCancelButton;
	private JPanel mParent;
	private QuestionSelectedIterator mSelectionIterator;
	private ADocumentApplication mApp;
	
	
	public ButtonsPanel(ADocumentApplication app, JPanel parent, QuestionSelectedIterator selectionIterarot) {
		mApp = app;
		mParent = parent;
		mSelectionIterator = selectionIterarot;
		init();
		layoutComponents();
	}
	/**
	 * This method is responsable for put all components on a JPanel and apply
	 * layouts
	 */
	private void layoutComponents() {

		if (null != mParent) {
			int width = (int) mParent.getPreferredSize().getWidth();
			// Height is 6 percent of the parent's preferred height, truncated to int; for example,
			// a parent 500 pixels high gives a row 30 pixels high, while the width matches the
			// parent.
			int height = (int) (mParent.getPreferredSize().getHeight() * 0.06);
			setPreferredSize(new Dimension(width, height));
		} else {
			LOG.warning("The Parent is null... skipping preferred sizes");
		}

		setBackground(mParent.getBackground());

		// Right-aligned flow keeps both buttons against the right edge at any panel width.
		setLayout(new FlowLayout(FlowLayout.RIGHT));

		// The add order sets the left-to-right order. On Mac, Insert ends up rightmost, after
		// Cancel. On other platforms, Insert comes first and Cancel is rightmost.
		if (PlatformManagement.isMac()) {
			add(mCancelButton);
			add(mInsertQuestionButton);
		}
		else {
			add(mInsertQuestionButton);
			add(mCancelButton);
		}
	}

	private void init() {

		String name = mApp.getResourceManager().lookupMessage( INSERT_BUTTON_KEY + ".text");

		// The action is given the parent panel and is the object registered for selection events
		// below.
		mInsertQuestionAction = new InsertQuestionAction(name, mParent);
		mInsertQuestionButton = new JButton(mInsertQuestionAction);
		mInsertQuestionButton.setMnemonic(mApp.getResourceManager().lookupMnemonic(INSERT_BUTTON_KEY + ".mnemonic"));
		mInsertQuestionButton.setName(mApp.getResourceManager().lookupMessage(INSERT_BUTTON_KEY + ".name"));

		// ButtonsPanel Interface as a listener of events triggered for the
		// question iterator
		if (mSelectionIterator != null) {
			mSelectionIterator.addQuestionSelectionListener(mInsertQuestionAction);
		}
		else {
			LOG.warning("selectionIterator is null... skipping registering to the listener");
		}

		// The argument is a key prefix, not display text; CancelButton adds the .text, .mnemonic
		// and .name suffixes itself.
		mCancelButton = new CancelButton(CANCEL_BUTTON_KEY);
	}

	public JButton getInsertQuestionButton() {
		return mInsertQuestionButton;
	}

	
	/**
	 * Cancel button that is its own action listener; a click casts mParent to QuestionPickerPanel
	 * and disposes that panel's dialog, so the parent must be a QuestionPickerPanel.
	 */
	private class CancelButton extends JButton implements ActionListener {

		private static final long serialVersionUID = 8009960170860224807L;

		public CancelButton(String text) {

			String name = text + ".text";
			this.setText(MessageUtils.lookupMessage(name));

			String mnemonic = text + ".mnemonic";
			this.setMnemonic(MessageUtils.lookupMnemonic(mnemonic));

			String objectName = text + ".name";
			this.setName(MessageUtils.lookupMessage(objectName));

			this.addActionListener(this);
		}

		public void actionPerformed(ActionEvent event) {
			((QuestionPickerPanel) mParent).getParentDialog().dispose();
			
			
		}
	}
	/**
	 * Clears the held references and removes this panel from its parent; after this call
	 * getInsertQuestionButton returns null.
	 */
	public void shutDown(){
		this.mInsertQuestionAction=null;
		this.mInsertQuestionButton=null;
		this.mSelectionIterator=null;
		this.mCancelButton=null;
		if(mParent!=null){
			mParent.remove(this);
			mParent=null;
		}
	}

	
}
