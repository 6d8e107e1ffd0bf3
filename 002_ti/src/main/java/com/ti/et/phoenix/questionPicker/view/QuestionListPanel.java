/*
 * Shows every question kind in a grouped JIDE GroupList, in four groups added in this order:
 * multiple choice, open response, equation, and coordinate points and lists. Selecting a question
 * row fires a QuestionSelectedEvent through the shared QuestionSelectedIterator and records that
 * question in the static mCurrent. Selecting a group header instead restores mCurrent as the
 * selection. A double click inserts mCurrent through a native command and closes the dialog.
 * Because mCurrent is static, the last chosen question carries over to later panels, and
 * selectdDefaultQuestion reselects it.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.jidesoft.list.DefaultGroupableListModel;
import com.jidesoft.list.GroupList;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedEvent;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.questionPicker.questions.CoordinatePointsAndListsQuestions;
import com.ti.et.phoenix.questionPicker.questions.EquationQuestions;
import com.ti.et.phoenix.questionPicker.questions.MultipleChoiceQuestions;
import com.ti.et.phoenix.questionPicker.questions.OpenResponseQuestions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class QuestionListPanel extends javax.swing.JPanel {

	public static final String QUESTION_LIST_NAME_KEY = "questionPicker.dialog.list.name";
	private static final Logger LOG = Logger.getLogger(QuestionListPanel.class.getSimpleName());
	
	private static final long serialVersionUID = -4059253598761061567L;

	private MyQuestionList mQuestionList;
	private JPanel mParent;
	private QuestionSelectedIterator mSelectionIterator;
	/**
	 * Static, so shared by every instance; it stays null until createShapeListModel seeds it with
	 * ABCD_CHOICE, and later it holds the last question selected.
	 */
	private static TemplateInfoProvider mCurrent = null;
	/**
	 * True only after setSelectionInterval selects a question row, and false after a header row is
	 * picked; the double-click insert checks it.
	 */
	private boolean allowInsertOnDC;
	public static int FONT_SIZE;
	private ADocumentApplication mApp;
	
	static {
		// Chinese locales get 13-point question rows, all others get 10; group headers ignore this
		// and always use 12-point bold.
		if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
			FONT_SIZE = 13;
		} else {
			FONT_SIZE = 10;
		}
	}

	public QuestionListPanel(ADocumentApplication app, JPanel parent, QuestionSelectedIterator questionSelectedIterator) {
		this.mApp = app;
		this.mParent = parent;
		this.mSelectionIterator = questionSelectedIterator;
		init();
	}

	private void init() {

		// The model is built first because createShapeListModel also seeds mCurrent, which later
		// selection calls rely on.
		mQuestionList = new MyQuestionList(createShapeListModel());
		configureList(mQuestionList);

		this.setLayout(new BorderLayout());
		this.setBackground(Color.WHITE);

		this.add(new JScrollPane(mQuestionList), BorderLayout.CENTER);
		
		// Width matches the parent, and the height is 65 percent of the parent's preferred height;
		// for example, a parent 600 pixels high gives 390. This requires a non-null parent.
		this.setPreferredSize(new Dimension((int) mParent.getPreferredSize().getWidth(), (int) (mParent.getPreferredSize().getHeight() * 0.65)));
		this.setMaximumSize(new Dimension((int) mParent.getPreferredSize().getWidth(), (int) (mParent.getPreferredSize().getHeight() * 0.65)));
		this.setMinimumSize(new Dimension((int) mParent.getPreferredSize().getWidth(), (int) (mParent.getPreferredSize().getHeight() * 0.65)));
		// The panel itself stays out of the focus cycle, so focus goes to the list inside it.
		this.setFocusable(false);
	}

	private void configureList(GroupList list) {

		list.setLayoutOrientation(JList.VERTICAL);
		list.setCellRenderer(new QuestionCellRenderer());
		list.setGroupCellRenderer(new GroupCellRenderer());
		list.setPreferredColumnCount(10);
	}

	/**
	 * Question list cell renderer. put a margin to the left of the cell.
	 */
	private static class QuestionCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -6726256309793087262L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Passes an empty string to super so the value's toString is not shown; the real text
			// is set from getTypeName below, so each value must be a TemplateInfoProvider.
			JLabel c = (JLabel) super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);

			Font font = new Font(c.getFont().getFontName(), Font.PLAIN, FONT_SIZE);
			c.setFont(font);

			c.setText(((TemplateInfoProvider) value).getTypeName());

			// The 20-pixel left inset indents question rows under their headers, which use a
			// 10-pixel inset.
			c.setBorder(new EmptyBorder(1, 20, 1, 0));
			return c;
		}
	}

	/**
	 * Group cell renderer. put a margin to the left of the group cell.
	 */
	private static class GroupCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 556160009730335427L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// Get the label Header
			JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Create a new Font and apply to the Header
			Font lblFont = c.getFont();
			// Keeps the look-and-feel font family but forces bold 12 point on every header.
			Font newLblFont = new Font(lblFont.getFontName(), Font.BOLD, 12);
			c.setFont(newLblFont);

			// Always bottom with a border
			c.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 0));
			return c;
		}
	}

	/**
	 * Grouped list of questions. A double click inserts the current question;
	 * selecting a group header, or clicking with a modifier key, restores the
	 * current question as the selection.
	 */
	private class MyQuestionList extends GroupList implements FocusListener {

		private static final long serialVersionUID = -1801453401455323166L;

		public MyQuestionList(DefaultGroupableListModel model) {

			super(model);

			this.setFocusable(true);
			this.addFocusListener(this);
			// Single selection matches setSelectionInterval, which acts only when anchor equals
			// lead.
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.setName(mApp.getResourceManager().lookupMessage(QUESTION_LIST_NAME_KEY));

			this.addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent evt) {
					// A press with Ctrl, Shift or Meta is consumed, the selection is cleared and
					// mCurrent is selected again, so modifier clicks cannot move the selection
					// elsewhere.
					if (evt.isControlDown() || evt.isShiftDown() || evt.isMetaDown()) {
						evt.consume();
						clearSelection();
						selectdDefaultQuestion();
					}
				}
				
				public void mouseClicked(MouseEvent evt) {
					// Only a double click on a list that currently has a question row selected
					// inserts; after a header click allowInsertOnDC stays false until a question
					// row is chosen again.
					if (evt.getClickCount() == 2) {
						if (allowInsertOnDC) {
							doInsertAction();
						}
					}
				}

				private void doInsertAction() {
					// A current document controller is required, since its execution context id is
					// dereferenced for the native command.
					DocController mWnd = mApp.focusManager().getCurrentDocController();
					// In publish view, the target card index and problem are prepared before the
					// command is sent.
					if (PublishViewUtilities.isCurrentDocPublishView()) {
						PublishViewUtilities.setCurCardIdxForInsert();
						PublishViewUtilities.activateProblemForPublishView();
					}
					// The insert is dispatched natively against the focused document's context
					// with CMD_AUTOLAUNCH_APPLICATION and the current question's type command. It needs
					// a current document controller.
					ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_AUTOLAUNCH_APPLICATION, mCurrent.getTypeCommand());
					// fire QuestionInPageEvent for NSpire
					if (mApp.getName().equals(Application.NSPIRE_APP)) 
						((NspireFocusManager)mApp.getFocusManager()).getQuestionInPageIterator().fireQuestionInPageEvent(true);
						
					// After the insert in publish view, a generic action carrying a new
					// PublisherInsertNspireObject is recorded, unless the last card is a dummy.
					if(!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView())
					{
						PublisherInsertNspireObject encodedData = new PublisherInsertNspireObject();
						PublishViewWrapper.AddPVDoubleGenericAction(encodedData);
					}
					
					((QuestionPickerPanel)mParent).getParentDialog().dispose();
				}
			});
		}

		// WARNING this method is not setting the selection on range, it is
		// therefore setting the index as the current selected.
		public void setSelectionInterval(int anchor, int lead) {
			// Range selections with anchor different from lead fall through and change nothing.
			// For a question row, the event is fired and mCurrent is updated before super applies
			// the selection. For a header row, the selection is cleared, insert is disabled and
			// mCurrent is reselected.
			if (anchor == lead) {
			
				if (mQuestionList.getModel().getElementAt(anchor) instanceof TemplateInfoProvider) {
				
					TemplateInfoProvider node = (TemplateInfoProvider) getModel().getElementAt(anchor);
					QuestionSelectedEvent evt = new QuestionSelectedEvent(node, 0, node);
					mSelectionIterator.fireQuestionSelectedEvent(evt);
					mCurrent = node;
					allowInsertOnDC = true;
					super.setSelectionInterval(anchor, lead);
				} else {
					
					clearSelection();
					allowInsertOnDC = false;
					selectdDefaultQuestion();
				}
			}

		}

		/**
		 * Reached through setSelectedValue from selectdDefaultQuestion. For a question row, it
		 * fires the event and updates mCurrent but leaves allowInsertOnDC unchanged. Any index,
		 * header or not, is still forwarded to super.
		 */
		public void setSelectedIndex(int index) {

			if (getModel().getElementAt(index) instanceof TemplateInfoProvider) {
				TemplateInfoProvider node = (TemplateInfoProvider) getModel().getElementAt(index);
				QuestionSelectedEvent evt = new QuestionSelectedEvent(node, 0, node);
				mSelectionIterator.fireQuestionSelectedEvent(evt);
				mCurrent = node;
			}
			super.setSelectedIndex(index);
		}

		public void focusGained(FocusEvent event) {
			// The border around the whole panel shows focus, using the look-and-feel highlight
			// color while focused and the control color when focus is lost.
			QuestionListPanel.this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("textHighlight")));
			LOG.finer("FocusGained on component " + event.getSource());
		}

		public void focusLost(FocusEvent event) {
			QuestionListPanel.this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("control")));
			LOG.finer("FocusLost on component " + event.getSource());
		}

		
		/**
		 * Tab while mCurrent is a points-and-lists question moves focus forward, and Shift+Tab
		 * while it is a multiple-choice question moves focus backward. Returning true marks the
		 * key as handled. Other keys go to the default bindings. The strokes are compared by
		 * reference, which relies on KeyStroke returning shared instances.
		 */
		public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
			
			// This controls the focus in case when keys "tab" and "shift+tab" are just been pressed
			if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0) && (mCurrent instanceof CoordinatePointsAndListsQuestions.PointsAndLists)) {
				transferFocus();
				return true;
			} else if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK) && (mCurrent instanceof MultipleChoiceQuestions.MultipleChoice)) {
				transferFocusBackward();
				return true;
			}

			return super.processKeyBinding(ks, e, condition, pressed);
		}
	}

	/**
	 * Creates a group by type
	 * 
	 * @return the grouped list model of all questions
	 */
	private DefaultGroupableListModel createShapeListModel() {

		DefaultGroupableListModel listModel = new DefaultGroupableListModel();

		for (TemplateInfoProvider t : MultipleChoiceQuestions.MultipleChoice.values()) {
			listModel.addElement(t);
			// getSize() - 1 is the index of the element just added; for example, after the third
			// multiple-choice item the size is 3, so index 2 gets the header.
			listModel.setGroupAt(MultipleChoiceQuestions.getHeaderName(), listModel.getSize() - 1);
			// mCurrent is seeded only while it is null, so a question chosen on an earlier panel
			// is kept as the default.
			if (t.equals(MultipleChoiceQuestions.MultipleChoice.ABCD_CHOICE) && (mCurrent==null))
				mCurrent = t;
		}

		for (TemplateInfoProvider t : OpenResponseQuestions.OpenResponse.values()) {
			listModel.addElement(t);
			listModel.setGroupAt(OpenResponseQuestions.getHeaderName(), listModel.getSize() - 1);
		}

		for (TemplateInfoProvider t : EquationQuestions.Equation.values()) {
			listModel.addElement(t);
			listModel.setGroupAt(EquationQuestions.getHeaderName(), listModel.getSize() - 1);
		}
		
		for (TemplateInfoProvider t : CoordinatePointsAndListsQuestions.PointsAndLists.values()) {
			listModel.addElement(t);
			listModel.setGroupAt(CoordinatePointsAndListsQuestions.getHeaderName(), listModel.getSize() - 1);
		}
		
		return listModel;
	}

	/**
	 * Selects the current question in the list, which is the last selected
	 * question or the ABCD multiple choice question by default.
	 */
	public void selectdDefaultQuestion() {

		// setSelectedValue scrolls to the match and selects it through the overridden
		// setSelectedIndex, which also fires the selection event.
		mQuestionList.setSelectedValue(mCurrent, true);
	}

	public void requestQuestionListOnFocus() {
		// Asks for focus within the window only, so focus is not pulled from another window.
		mQuestionList.requestFocusInWindow();
	}

	/**
	 * Drops the list and iterator references and detaches this panel from its parent; the static
	 * mCurrent is left as it is for the next panel.
	 */
	public void shutDown() {

		if (mQuestionList != null) {
			mQuestionList = null;
		}
		if (mSelectionIterator != null) {
			mSelectionIterator = null;
		}
		if (mParent != null) {
			mParent.remove(this);
			mParent = null;
		}

	}
}
