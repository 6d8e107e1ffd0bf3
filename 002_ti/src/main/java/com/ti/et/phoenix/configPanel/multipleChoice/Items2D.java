package com.ti.et.phoenix.configPanel.multipleChoice;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class Items2D extends JPanel {


	private static final long serialVersionUID = -2196019678343174024L;

	private static final Logger LOG = Logger.getLogger(Items2D.class.getSimpleName());

	private Scrollable2DEditor scrollable2DEditor;

	/** Answer text for this item */
	private String m_answer;

	/** index of this item in the widget */
	private int m_number;

	/** checkbox/radiobutton for selecting the item */
	private JToggleButton currentSelectionComponent;

	/** handles cb selection */
	private ButtonGroup group;
	/** used by radio buttons so there is no selection after the deselection is done */
	private JRadioButton invisibleRB;
	/** one invisible radio button, and through it one group, per parent box */
	private static final Map<NotifiableInterface, JRadioButton> INVISIBLE_RBS = new WeakHashMap<NotifiableInterface, JRadioButton>();

	private static JRadioButton invisibleRBFor(NotifiableInterface parent) {
		// The group is shared by the radio buttons of all Items2D instances of one box.
		// invisibleRB is never added to a panel; selecting it clears the visible selection.
		JRadioButton rb = INVISIBLE_RBS.get(parent);
		if (rb == null) {
			rb = new JRadioButton();
			new ButtonGroup().add(rb);
			INVISIBLE_RBS.put(parent, rb);
		}
		return rb;
	}

	/** handles the button selection and calls the notify Change method */
	CheckBoxListener cbListener;

	private NotifiableInterface mParent;

	/** selection color */
	private static final Color mSelectionColor = new Color(255, 219, 67);

	/** default color, to use when not selected */
	private Color mDefaultColor;

	private static final int MAXIMUM_HEIGHT = 150;

	private static final int MAXIMUM_WIDTH = 200;

	/** to get messages from lang file */
	private IResourceManagement rm;

	/** number of the item in the widget */
	private int namingIndex;


	public Items2D(NotifiableInterface parent, String answer, int number, int namingIndex) {
		super();
		this.namingIndex=namingIndex;
		m_answer =answer;
		m_number = number;
		mParent = parent;
		invisibleRB = invisibleRBFor(parent);
		group = ((DefaultButtonModel) invisibleRB.getModel()).getGroup();

		// mDefaultColor is read after init; the focus listener relies on it only once focus events
		// arrive.
		init();

		//store the default color
		mDefaultColor = getBackground();
	}

	private void init() {
		setOpaque(true);
		// getPreferredSize clamps to the same 200x150 limit.
		setMaximumSize(new Dimension(MAXIMUM_WIDTH, MAXIMUM_HEIGHT));
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		// rm must be set before initButtons, because switchSelectionComponent calls
		// rm.lookupMessage.
		rm = Application.getINSTANCE().getApp().getResourceManager();
		initButtons();
		add(Box.createHorizontalStrut(5));
		initEditor();

	}

	/**
	 * The radio button is not taken out of the shared group here; shutDownItem does that.
	 */
	public void destroy() {
		removeAll();
		scrollable2DEditor.destroy();
		scrollable2DEditor = null;
		mParent= null;
		cbListener= null;
		currentSelectionComponent = null;
		rm = null;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();

		int width = (int) size.getWidth();
		int height = (int) size.getHeight();

		// Each dimension is clamped on its own: for example, 250x100 becomes 200x100.
		if (size.getHeight() > MAXIMUM_HEIGHT) {
			height = MAXIMUM_HEIGHT;
		}
		if (size.getWidth() > MAXIMUM_WIDTH) {
			width = MAXIMUM_WIDTH;
		}

		return new Dimension(width, height);
	}


	private void initEditor( ) {

		scrollable2DEditor = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(), true, true, true);
		scrollable2DEditor.get2DEditor().setFormattedExpression(m_answer,null);
		scrollable2DEditor.get2DEditor().setName(rm.lookupMessage("CP_MC_CORRECTANSWER_FIELD")+namingIndex);
		add(scrollable2DEditor);
	}


	private void initButtons() {
		// Mode 1 gives a checkbox; any other mode gives a radio button. With any other kind of
		// parent, currentSelectionComponent stays null.
		if (mParent instanceof MultipleChoiceAnswerBox) {
			//set the type of checkbox/radiobutton. checkbox when multiple selection is allowed (mode 1)
			switchSelectionComponent( ((MultipleChoiceAnswerBox) mParent).getSelectionMode() == MultipleChoiceAnswerBox.MULTIPLE);
		}
	}

	public Scrollable2DEditor getscrollable2DEditor() {
		return scrollable2DEditor;
	}

	public String getAnswer() {
		return m_answer;
	}

	public void setAnswer(String ansr) {
		m_answer = ansr;
		scrollable2DEditor.get2DEditor().setFormattedExpression(m_answer,null);
		repaint();
	}

	public int getNumber() {
		return m_number;
	}

	public void setNumber(int number) {
		m_number = number;

	}

	public JToggleButton getCheckBox() {
		return currentSelectionComponent;
	}

	/**
	 * sets the selected radiobutton of each item
	 * @param selected
	 */
	public void setSelectedCB(boolean selected) {
		//the radio button is set to selected by the invisibleRB button since it can't be deselected otherwise
		if (currentSelectionComponent instanceof JRadioButton && m_number == 0)
			invisibleRB.setSelected(true);

		// A grouped radio button that is the group's selection ignores setSelected(false).
		// Selecting invisibleRB first releases it, but only item 0 does this.
		currentSelectionComponent.setSelected(selected);
	}


	/**
	 * Checks if the correct selection component is set. It is either a checkbox or a radiobutton.
	 * Sets again the listener for all the components
	 * @param multipleSelection : if the selection allows multiple selection, then should be a checkbox
	 */
	public void switchSelectionComponent(boolean multipleSelection) {		

		// The old radio button must leave the shared group before it is dropped, or the group
		// keeps holding it.
		if (currentSelectionComponent != null) {
			if (currentSelectionComponent instanceof JRadioButton)
				group.remove(currentSelectionComponent);
			
			remove(currentSelectionComponent);
			currentSelectionComponent = null;
		}
		
		if (multipleSelection) {
			currentSelectionComponent = new JCheckBox();
			currentSelectionComponent.setName("Configuration.CheckMarkCheckBox");
		}

		else {
			currentSelectionComponent = new JRadioButton();
			currentSelectionComponent.setName("Configuration.CheckMarkRadioButton");
			group.add(currentSelectionComponent);
		} 
		// namingIndex does not change when items are deleted, so the name stays stable.
		setName(rm.lookupMessage("CP_MC_CORRECTANSWER_ITEM")+namingIndex);
		
		// A fresh component gets a fresh listener, so listeners never pile up on one button.
		cbListener = new CheckBoxListener(mParent, m_number);
		currentSelectionComponent.addActionListener(cbListener);
		
		// setSelected does not fire action events, so Enter toggles the button and then calls the
		// CheckBoxListener directly.
		currentSelectionComponent.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "enter");
		currentSelectionComponent.getActionMap().put("enter", new AbstractAction() {
						private static final long serialVersionUID = 7752425388151470024L;

				public void actionPerformed(ActionEvent e) {
					JToggleButton comp = (JToggleButton)e.getSource();			
					comp.setSelected(!comp.isSelected());

					for (ActionListener listener : comp.getActionListeners()) {
						if (listener!=null && listener instanceof CheckBoxListener) {
							listener.actionPerformed(e);
						}
					}
				}
			});
		currentSelectionComponent.addFocusListener( new FocusListener() {
			
			public void focusLost(FocusEvent e) {
				currentSelectionComponent.setBackground(mDefaultColor);				
			}
			
			public void focusGained(FocusEvent e) {
						currentSelectionComponent.setBackground(mSelectionColor);
			}
		});

		// Index 0 keeps the button to the left of the strut and the editor.
		add( currentSelectionComponent, 0);

	}

	/**
	 * Call this before discarding an item, so its radio button leaves its box's shared group.
	 */
	public void shutDownItem(){
		if (currentSelectionComponent instanceof JRadioButton)
			group.remove(currentSelectionComponent);
	}

}
