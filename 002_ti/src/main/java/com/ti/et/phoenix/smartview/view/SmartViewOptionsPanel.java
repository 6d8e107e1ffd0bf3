/*
 * Builds the toolbar strip above the emulator: a split button with one keypad-type submenu per
 * emulator, each holding three color radio items, plus, in teacher and classroom editions, a combo
 * box picking one of three emulator views and an always-on-top check box. The constructor builds
 * the pieces in order: button, combo, check box. Picking a view in the combo runs actionPerformed,
 * then switchEmulatorViewTo, which resets the three view flags and restoreHanheldOnly, fires an
 * EmulatorViewChangedEvent through the focus manager and shows the check box only in handheld-only
 * view. Toggling the check box reaches the AlwaysOnTopController through itemStateChanged.
 */
package com.ti.et.phoenix.smartview.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.smartview.actions.ChangeKeypadModeAction;
import com.ti.et.phoenix.smartview.controller.AlwaysOnTopController;
import com.ti.et.phoenix.smartview.controller.EmulatorView;
import com.ti.et.phoenix.smartview.controller.EmulatorViewChangedEvent;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

/**
 * Smart View Options Panel class
 */
public class SmartViewOptionsPanel extends JPanel implements ActionListener,
		ItemListener {

	// ... Constants ............................................................
	private final static Logger LOG = Logger
			.getLogger(SmartViewOptionsPanel.class.getSimpleName());

	private static final long serialVersionUID = -7231050233162535800L;

	// ... Variables ............................................................

	private JComboBox combo;

	/**
	 * Created only in teacher and classroom editions; in other editions it stays null.
	 */
	private JCheckBox alwaysInFront;

	/**
	 * Together with the two flags below it, this describes the current view; switchEmulatorViewTo
	 * sets exactly one of the three. With no stored view, createComboBox picks handheldSideScreen.
	 */
	private boolean handheldOnly = false;

	private boolean handheldSideScreen = false;

	private boolean keypadSideScreen = false;

	/**
	 * Combo item accepted last; actionPerformed puts the combo back to it when the modal manager
	 * consumes the action.
	 */
	private Object currentItem;

	private NspireApplication mApp;

	private NspireFocusManager mFocusManager;

	private IResourceManagement mResourceManager;

	/**
	 * Set by switchEmulatorViewTo to true exactly when the switch enters or leaves handheld-only
	 * view; for example, going from handheld-only to HH_PLUS_SIDE sets it true.
	 */
	private boolean restoreHanheldOnly;

	/**
	 * Pixel gaps; the left space is also the FlowLayout horizontal gap, and all four feed
	 * getSmartViewOptionsPanelSize.
	 */
	final int PANEL_LEFT_SPACE = 5;
	final int PANEL_TOP_SPACE = 5;
	final int PANEL_BOTTOM_SPACE = 5;
	final int PANEL_SPACING_COMPONENTS = 5;

	// Set when an emulator view change is being rendered.
	private boolean mRenderingView = false;

	private JideSplitButton keyPadOptionsButton;

	private int mKeypadType;

	private int mColor;

	/**
	 * A single group spans every keypad submenu, so selecting a color under one keypad type
	 * deselects any color chosen under another.
	 */
	private ButtonGroup keypadColorGroup;

	/**
	 * These arrays are indexed by the emulator's position in the emulator list and are sized one
	 * past getEmulatorListCount.
	 */
	private JMenuItem normalColorKeypad[];

	private JMenuItem highContrastColorKeypad[];

	private JMenuItem outlineColorKeypad[];

	private JMenu keypadModeItem[];

	/**
	 * The labels are item1 handheld only, item2 keypad plus side screen, item3 handheld plus side
	 * screen.
	 */
	private ComboBoxItemLabel item3;

	private ComboBoxItemLabel item1;

	private ComboBoxItemLabel item2;

	private EmulatorManager mEmulatorManager;

	/**
	 * The constant order must match the combo order item1, item2, item3, because
	 * switchEmulatorViewTo selects by ordinal.
	 */
	public enum View {
		HH_ONLY, KEYPAD_PLUS_SIDE, HH_PLUS_SIDE
	};

	// ... Constructor ...........................................................
	public SmartViewOptionsPanel(NspireApplication app) {
		// The resource manager and emulator manager must be set before init, which uses both.
		mApp = app;
		mFocusManager = (NspireFocusManager) mApp.focusManager();
		mResourceManager = mApp.getResourceManager();
		mEmulatorManager = new EmulatorManager(app);
		init();
	}

	// ... Methods ............................................................

	/**
	 * Initializes the UI
	 */
	private void init() {

		// These stored values are only kept for the getters and setters; nothing else in this
		// class reads them.
		mKeypadType = EmulatorManager.getStoredEmulatorType();
		mColor = EmulatorManager.getStoredEmulatorColor();

		// Sets separation space between components
		setLayout(new FlowLayout(FlowLayout.LEFT, PANEL_LEFT_SPACE, 4));

		// When the look and feel defines no such key, the color is null and the default background
		// stays.
		Color color = UIManager.getColor("Synthetica.defaultBackground");
		if (color != null) {
			setBackground(color);
		}

		// create the keypad options button
		createButtons();
		// create the combo box
		createComboBox();
		// create the check box
		createCheckBox();

	}

	public EmulatorManager getEmulatorManager() {
		return mEmulatorManager;
	}

	/**
	 * Creates the check box.
	 */
	public void createCheckBox() {
		// Other editions get no check box, so alwaysInFront remains null.
		if (ProductConfig.isTeacherEdition()
				|| ProductConfig.isClassroomEdition()) {
			// creating the checkbox
			alwaysInFront = new JCheckBox(
					mResourceManager.lookupMessage("action.alwaysOnTop.text"));
			alwaysInFront.setName("chkbxSmartViewAlwaysInFront");

			// adding a itemListener to handel the selection and deselection
			// event
			alwaysInFront.addItemListener(this);

			// The box is added to the panel only when the stored view is handheldOnly; otherwise
			// it is built disabled and left out until switchEmulatorViewTo adds it.
			String emulatorView = UserPropertyManagement
					.getUserProperty("EmulatorView");
			if (emulatorView != null && emulatorView.equals("handheldOnly")) {
				alwaysInFront.setEnabled(true);
				add(alwaysInFront);
			} else {
				alwaysInFront.setEnabled(false);
			}
		}
	}

	/**
	 * create Sub Menu Item
	 * 
	 * @param keypadType
	 * @return the color sub menu
	 */
	private JMenu createColorSubMenu(String keypadType, int option, int index) {
		// get the localized name of the key pad
		keypadModeItem[index] = new JMenu(keypadType);
		// The option code builds the resource keys; with a hypothetical option 2 the submenu name
		// key is "keypad.2.name".
		keypadModeItem[index].setName(mResourceManager
				.lookupMessage("keypad." + option + ".name"));
		// Each radio item takes its properties from a ChangeKeypadModeAction bound to this option
		// and one color type.
		normalColorKeypad[index] = new JRadioButtonMenuItem(
				new ChangeKeypadModeAction(mApp,
						KeypadMode.COLOR_TYPES[0],
						KeypadMode.COLOR_NORMAL, option));
		normalColorKeypad[index].setName(mResourceManager
				.lookupMessage("keypad." + option + "."
						+ KeypadMode.COLOR_NORMAL + ".name"));
		highContrastColorKeypad[index] = new JRadioButtonMenuItem(
				new ChangeKeypadModeAction(mApp,
						KeypadMode.COLOR_TYPES[1],
						KeypadMode.COLOR_CONTRAST, option));
		highContrastColorKeypad[index].setName(mResourceManager
				.lookupMessage("keypad." + option + "."
						+ KeypadMode.COLOR_CONTRAST + ".name"));
		outlineColorKeypad[index] = new JRadioButtonMenuItem(
				new ChangeKeypadModeAction(mApp,
						KeypadMode.COLOR_TYPES[2],
						KeypadMode.COLOR_OUTLINE, option));
		outlineColorKeypad[index].setName(mResourceManager
				.lookupMessage("keypad." + option + "."
						+ KeypadMode.COLOR_OUTLINE + ".name"));

		keypadModeItem[index].add(normalColorKeypad[index]);
		keypadModeItem[index].add(highContrastColorKeypad[index]);
		keypadModeItem[index].add(outlineColorKeypad[index]);

		keypadColorGroup.add(normalColorKeypad[index]);
		keypadColorGroup.add(highContrastColorKeypad[index]);
		keypadColorGroup.add(outlineColorKeypad[index]);

		return keypadModeItem[index];
	}

	/**
	 * Method to create the buttons
	 */
	public void createButtons() {

		ImageIcon icon = mResourceManager.createImageIcon(mResourceManager
				.lookupMessage("emulatorPanel.contextMenu.icon"));

		// The four arrays share the same length so one index addresses a keypad's submenu and its
		// three color items.
		keypadModeItem = new JMenu[mEmulatorManager.getEmulatorListCount() + 1];
		normalColorKeypad = new JRadioButtonMenuItem[mEmulatorManager
				.getEmulatorListCount() + 1];
		highContrastColorKeypad = new JRadioButtonMenuItem[mEmulatorManager
				.getEmulatorListCount() + 1];
		outlineColorKeypad = new JRadioButtonMenuItem[mEmulatorManager
				.getEmulatorListCount() + 1];
		keypadColorGroup = new ButtonGroup();
		keyPadOptionsButton = new JideSplitButton(icon);
		keyPadOptionsButton.setName("butnSmartViewKeyPadOptions");

		int i = 0;
		// The counter advances with the list, so getEmulatorOptions()[i] must hold the option for
		// the i-th emulator name.
		for (String emulatorName : mEmulatorManager.getEmulatorList()) {
			keyPadOptionsButton.add(createColorSubMenu(emulatorName,
					EmulatorManager.getEmulatorOptions()[i], i));
			i++;
		}

		keyPadOptionsButton.setPreferredSize(new Dimension(35, 20));
		keyPadOptionsButton.setBorderPainted(true);
		keyPadOptionsButton.setAlwaysDropdown(true);
		keyPadOptionsButton.setToolTipText(mResourceManager
				.lookupMessage("keypad.options.button.tooltip"));
		// actionPerformed reacts only to JComboBox sources, so events from this button pass
		// through it unhandled.
		keyPadOptionsButton.addActionListener(this);
		keyPadOptionsButton.setFocusable(false);
		add(keyPadOptionsButton);
	}

	/**
	 * 
	 * Highlights the slected Kyapad Mode Item and set the Colorless or
	 * HighContrast Selection
	 *  
	 */
	public void setSelectedKeypadModeItem(int option, int color) {

		// Defaults to the first keypad when no option matches.
		int keyPadIndex = 0;
		// Every submenu first gets the plain icon, then the matching one is marked; with options
		// {a, b, c} and option b, keyPadIndex ends at 1. The loop needs at least as many submenus
		// as options.
		int keypadOptions[] = EmulatorManager.getEmulatorOptions();
		for (int i = 0; i < keypadOptions.length; i++) {
			keypadModeItem[i].setIcon(mResourceManager
					.createImageIcon(mResourceManager
							.lookupMessage("keypad.menu.radioButtonIcon")));
			if (keypadOptions[i] == option && keypadModeItem[i] != null) {
				keyPadIndex = i;
			}
		}
		ImageIcon icon = mResourceManager
				.createImageIcon(mResourceManager
						.lookupMessage("keypad.menu.radioButtonIcon.selected"));
		keypadModeItem[keyPadIndex].setIcon(icon);

		// The shared button group clears any previous color; a color equal to none of the three
		// constants selects nothing.
		if (color == KeypadMode.COLOR_NORMAL) {
			normalColorKeypad[keyPadIndex].setSelected(true);
		} else if (color == KeypadMode.COLOR_CONTRAST) {
			highContrastColorKeypad[keyPadIndex].setSelected(true);
		} else if (color == KeypadMode.COLOR_OUTLINE) {
			outlineColorKeypad[keyPadIndex].setSelected(true);
		}
	}

	/* JLabel extended class used to format the item displayed in the JComboBox */
	class ComboBoxItemLabel extends JLabel {

		private static final long serialVersionUID = 1L;

		/**
		 * The default combo renderer and actionPerformed both use toString, so they see the
		 * localized title.
		 */
		public String toString() {
			return getText();
		}
	};

	/**
	 * Creates the combo box for choosing the emulator view.
	 */
	public void createComboBox() {

		// Without the combo, the view is fixed to keypad plus side screen and combo stays null;
		// getSmartViewOptionsPanelSize takes a separate branch for this case.
		if (!(ProductConfig.isTeacherEdition() || ProductConfig
				.isClassroomEdition())) {
			keypadSideScreen = true;
			return;
		}
		// extension of a JLabel to be displayed in the combo box
		item1 = new ComboBoxItemLabel();
		item1.setText(mResourceManager
				.lookupMessage("keypad.handheldOnly.dropdown.title"));
		item1.setName("keypad.handheldOnly");

		item2 = new ComboBoxItemLabel();
		item2.setText(mResourceManager
				.lookupMessage("keypad.keypadSideScreen.dropdown.title"));
		item2.setName("keypad.keypadSideScreen");

		item3 = new ComboBoxItemLabel();
		item3.setText(mResourceManager
				.lookupMessage("keypad.handheldSideScreen.dropdown.title"));
		item3.setName("keypad.handheldSideScreen");

		combo = new JComboBox(new Component[] { item1, item2, item3 });
		combo.setName("comboSmartViewKeypadStyle");

		// A stored name maps to its flag and to the title key; for example, "keypadSideScreen"
		// gives "keypad.keypadSideScreen.dropdown.title", which selects item2.
		String viewName = UserPropertyManagement
				.getUserProperty("EmulatorView");
		
		if (viewName != null) {
			if (viewName.equals("handheldOnly")) {
				handheldOnly = true;
			} else if (viewName.equals("keypadSideScreen")) {
				keypadSideScreen = true;
			} else if (viewName.equals("handheldSideScreen")) {
				handheldSideScreen = true;
			}
			// This selection is made before the action listener is added, so it does not run
			// actionPerformed.
			setEmulatorView(mResourceManager.lookupMessage("keypad." + viewName
					+ ".dropdown.title"));
		} else {
			handheldSideScreen = true;
			setEmulatorView(mResourceManager
					.lookupMessage("keypad.handheldSideScreen.dropdown.title"));
		}

		// Records the initial selection as the accepted one.
		currentItem = combo.getSelectedItem();
		// add listener to the combo bos
		combo.addActionListener(this);
		// the combo box starts disabled
		combo.setEnabled(false);

		add(combo);
	}

	/**
	 * Height is one combo height per line. There is one line if button, combo and a showing check
	 * box fit, two if only the check box overflows, and three if button and combo alone overflow.
	 * For example, with width 200, button 35, combo 150 and check box 100: 5+35+5+150+105=300
	 * gives two lines, and 195 keeps two.
	 */
	public Dimension getSmartViewOptionsPanelSize(int widthSVG) {

		// panel height
		int heightLayout = 0;
		int lines;
		int tmpWidth;

		if (!(ProductConfig.isTeacherEdition() || ProductConfig
				.isClassroomEdition())) {
			heightLayout = (int) keyPadOptionsButton.getPreferredSize()
					.getHeight();
			lines = 1;
		} else { // teacher version
			heightLayout = (int) combo.getPreferredSize().getHeight();

			tmpWidth = 0;
			// isShowing is true only when the check box has been added and the panel is displayed.
			if (alwaysInFront.isShowing()) {
				tmpWidth = PANEL_SPACING_COMPONENTS
						+ alwaysInFront.getPreferredSize().width;
			}
			lines = 1;
			// These widths come from getSize, so they are zero until the panel has been laid out.
			if ((PANEL_LEFT_SPACE + keyPadOptionsButton.getSize().width
					+ PANEL_SPACING_COMPONENTS + combo.getSize().width + tmpWidth) > widthSVG) {
				lines = 2;
			}
			if ((PANEL_LEFT_SPACE + keyPadOptionsButton.getSize().width
					+ PANEL_SPACING_COMPONENTS + combo.getSize().width) > widthSVG) {
				lines = 3;
			}
		}
		// Once resizeComponentsLayout has set a preferred size, this returns it, so the width
		// carries over from the earlier call.
		Dimension size = getPreferredSize();
		return new Dimension(size.width, PANEL_TOP_SPACE + (heightLayout
				* lines) + PANEL_BOTTOM_SPACE);

	}

	public void resizeComponentsLayout(Dimension sizeSVG) {
		setPreferredSize(getSmartViewOptionsPanelSize(sizeSVG.width));
	}

	/**
	 * The action listener for the options panel. This is invoked from the
	 * combobox when the dropdown menu has been clicked or the keypad options
	 * button has been clicked
	 */
	public void actionPerformed(ActionEvent e) {
		LOG.finer("Action Performed on Switching panel");
		if (e.getSource() instanceof JComboBox) {
			// When consumeAction returns true, the view is not switched and the combo goes back to
			// currentItem.
			if (!NspireModalManager.consumeAction()) {
				if (!((JComboBox) e.getSource()).getSelectedItem().toString()
						.equals(currentItem)) {
					String event = ((JComboBox) e.getSource()).getSelectedItem()
							.toString();
					// marks that an emulator view is being rendered
					mRenderingView = true;
					// Matching is done on the localized titles, so the three titles must differ.
					if (event
							.equals(mResourceManager
									.lookupMessage("keypad.handheldOnly.dropdown.title"))) {
						LOG.finer("Handheld only selected");
						switchEmulatorViewTo(View.HH_ONLY);
					} else if (event
							.equals(mResourceManager
									.lookupMessage("keypad.keypadSideScreen.dropdown.title"))) {
						LOG.finer("keypad + sideScreen selected");
						switchEmulatorViewTo(View.KEYPAD_PLUS_SIDE);
					} else if (event
							.equals(mResourceManager
									.lookupMessage("keypad.handheldSideScreen.dropdown.title"))) {
						LOG.finer("Handheld + sideScreen selected");
						switchEmulatorViewTo(View.HH_PLUS_SIDE);
					}
					// Stored only after a switch has run, so a consumed action keeps the older
					// item.
					currentItem = combo.getSelectedItem();
				}
			} else {
				( (JComboBox)e.getSource()).setSelectedItem(currentItem);
			}
		}
	}

	/**
	 * 
	 * Switches the emulator view when a view change request has been issued by
	 * this panel it sends a change view event to the focus manager
	 * 
	 * @param view
	 *            the new view
	 */
	public void switchEmulatorViewTo(View view) {

		// The two side-screen cases also clear the check box, which fires itemStateChanged when
		// its state changes.
		switch (view) {
		case HH_ONLY:
			restoreHanheldOnly = (handheldOnly == false);
			handheldOnly = true;
			keypadSideScreen = false;
			handheldSideScreen = false;
			break;
		case HH_PLUS_SIDE:
			restoreHanheldOnly = handheldOnly;
			handheldOnly = false;
			keypadSideScreen = false;
			handheldSideScreen = true;
			setAlwaysOnTop(false);
			break;
		case KEYPAD_PLUS_SIDE:
			restoreHanheldOnly = handheldOnly;
			handheldOnly = false;
			keypadSideScreen = true;
			handheldSideScreen = false;
			setAlwaysOnTop(false);
			break;
		}

		// set the view to fire a change view event
		EmulatorView emulatorView = new EmulatorView();
		emulatorView.setHandhelOnly(handheldOnly);
		emulatorView.setKeypadSideScreen(keypadSideScreen);
		emulatorView.setHanheldSideScreen(handheldSideScreen);

		EmulatorViewChangedEvent event = new EmulatorViewChangedEvent(
				emulatorView);

		mFocusManager.getEmulatorViewListenerIterator().fireEmulatorViewChanged(event);

		// If the view is the handheld then I add the always on top checkbox
		if (handheldOnly) {
			// Container.add first detaches the box from any parent, so repeated handheld-only
			// switches do not add it twice; validate re-lays out the strip.
			add(alwaysInFront);
		} else {
			remove(alwaysInFront);
		}
		validate();
		// I disable the always on top checkbox since only in handheld view it is
		// necessary to enable it
		alwaysInFront.setEnabled(handheldOnly);
		// Keeps the combo in step when the switch comes from outside the combo; this relies on the
		// enum order.
		int index = view.ordinal();

		combo.setSelectedIndex(index);
	}

	public boolean isHandheldOnly() {
		return handheldOnly;
	}

	public boolean isHandheldSideScreen() {
		return handheldSideScreen;
	}

	public boolean isKeypadSideScreen() {
		return keypadSideScreen;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setKeypadType(int type) {
		mKeypadType = type;
	}

	public int getKeypadType() {
		return mKeypadType;
	}

	/**
	 * actionPerformed sets this true before switching; within this class only the setter sets it
	 * back to false.
	 */
	public boolean isRenderingEmulatorView() {
		return mRenderingView;
	}

	public void setRenderingEmulatorView(boolean renderingView) {
		mRenderingView = renderingView;
	}

	public boolean restoreHandhelOnly() {
		return restoreHanheldOnly;
	}

	public void setRestoreHandhelOnly(boolean restoreHHOnly) {
		restoreHanheldOnly = restoreHHOnly;
	}

	public JComboBox getCombo() {
		return combo;
	}

	/**
	 * The item is chosen by its displayed text through getComboBoxItemLabel.
	 */
	public void setEmulatorView(String viewString) {
		combo.setSelectedItem(getComboBoxItemLabel(viewString));
	}

	/**
	 * Text matching neither item2 nor item3 falls back to item1, handheld only.
	 */
	public JLabel getComboBoxItemLabel(String viewString) {
		JLabel item = item1;
		if (item2.getText().equals(viewString)) {
			item = item2;
		} else if (item3.getText().equals(viewString)) {
			item = item3;
		}
		return item;
	}

	/**
	 * setSelected fires itemStateChanged when the state actually changes.
	 */
	public void setAlwaysOnTop(boolean onTop) {
		alwaysInFront.setSelected(onTop);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Any state other than DESELECTED counts as on top.
		AlwaysOnTopController alwaysOnTopController = mApp.getEmulatorDevice()
				.getAlwaysOnTopController();
		Boolean alwaysOnTop = false;
		if (alwaysOnTopController != null) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				alwaysOnTop = false;
			} else {
				alwaysOnTop = true;
			}
			alwaysOnTopController.setAlwaysOnTop(alwaysOnTop);
		}
		// The controller is looked up again and given the same value; if the first lookup returned
		// null, the value is still false here.
		AlwaysOnTopController currentController = mApp.getEmulatorDevice()
				.getAlwaysOnTopController();
		if (currentController != null) {
			currentController.setAlwaysOnTop(alwaysOnTop);
		}
	}
}
