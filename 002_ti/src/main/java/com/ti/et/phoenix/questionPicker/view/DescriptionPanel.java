package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedEvent;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedListener;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DescriptionPanel extends javax.swing.JPanel implements QuestionSelectedListener {

	private static final Logger LOG = Logger.getLogger(DescriptionPanel.class.getSimpleName());
	
	private static final long serialVersionUID = 4938847480491390680L;

	private JLabel mDescriptionIcon;
	private JTextArea mDescriptionArea;
	private JScrollPane mScrollpane;
	private QuestionSelectedIterator mSelectionIterator;
	private JPanel mParent;
	private int mPanelWidth;
	private int mPanelHeight;
	private ADocumentApplication mApp;

	/**
	 * Creates new form DescriptionPanel
	 */

	public DescriptionPanel(ADocumentApplication app, JPanel parent, QuestionSelectedIterator selectionIterator) {
		LOG.finer("Generating a new Description Panel");
		mApp = app;
		mSelectionIterator = selectionIterator;
		this.mParent = parent;
		if (mParent != null) {
			// The panel height is a fraction of the parent's preferred height
			mPanelHeight = (int) (this.mParent.getPreferredSize().getHeight() * 0.15);
			// The height is 13% of the parent's preferred height; for example, 400 gives 52. It
			// stays 0 when there is no parent.
			mPanelHeight = (int) (this.mParent.getPreferredSize().getHeight() * 0.13);
		}

		init();
		layoutComponents();
	}

	/**
	 * This method is responsable for put all components on a JPanel and apply layouts
	 */
	private void layoutComponents() {

		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setPreferredSize(new Dimension(mPanelWidth, mPanelHeight));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(Box.createHorizontalStrut(5));
		this.add(mDescriptionIcon);
		this.add(Box.createHorizontalStrut(5));
		this.add(mScrollpane);
	}

	/**
	 * The icon and text area are built before registering as a listener, so update() never sees
	 * them unset. The selection iterator must not be null here.
	 */
	private void init() {

		// Description Icon
		initDescriptionIcon();
		// Description Text Area
		initDescriptionTextArea();
		// Registering on signl to listen for update events
		this.mSelectionIterator.addQuestionSelectionListener(this);

		this.setFocusable(false);
	}

	private void initDescriptionTextArea() {

		this.mDescriptionArea = new JTextArea();

		this.mDescriptionArea.setLineWrap(true);
		this.mDescriptionArea.setWrapStyleWord(true);
		this.mDescriptionArea.setEditable(false);
		this.mDescriptionArea.setAutoscrolls(false);
		this.mDescriptionArea.setFocusable(false);
		
		this.mDescriptionArea.setOpaque(false);
		// This look-and-feel client property, together with setOpaque(false), keeps the text area
		// transparent over the panel background.
		this.mDescriptionArea.putClientProperty("Synthetica.opaque", Boolean.FALSE);

		// Horizontal scrolling is never shown; long text relies on line and word wrap instead.
		mScrollpane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.mScrollpane.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.mScrollpane.setViewportView(mDescriptionArea);

	}

	private void initDescriptionIcon() {

		this.mDescriptionIcon = new JLabel();
		this.mDescriptionIcon.setBackground(Color.black);
		this.mDescriptionIcon.setAlignmentY(TOP_ALIGNMENT);
	}

	/**
	 * Responsable for updating the Description Panel when a QuestionSelectedEvent is
	 * dispatched. This happen when a diferent question is selected from the Question
	 * list
	 * 
	 * @param evt
	 *            a QuestionSelectedEvent which returns the new QuestionTemplateInfo to be
	 *            added on the Document controller
	 */

	public void update(QuestionSelectedEvent evt) {
		
		TemplateInfoProvider provider = evt.getSelectedTemplate();
		// A null selection leaves the previous icon and description on screen.
		if(provider!=null){
			LOG.finer("Updating on Description Panel due to a change on selected question");
			this.mDescriptionIcon.setIcon(evt.getSelectedTemplate().getTypeIcon());
			this.mDescriptionArea.setText(evt.getSelectedTemplate().getTypeDescription());
			// The caret is reset so a new, long description is shown from its first line.
			this.mDescriptionArea.setCaretPosition(0);
		}else{
			LOG.warning("Cannot update description panel due to the selected question is null");
		}

		

	}
	
	public void shutDown(){
		this.mDescriptionArea=null;
		this.mDescriptionIcon=null;
		this.mSelectionIterator=null;
		if(mParent!=null){
			mParent.remove(this);
			mParent=null;
		}
	}

}
