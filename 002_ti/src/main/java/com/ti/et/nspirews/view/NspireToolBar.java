/*
 * Builds the document workspace tool bar in init, left to right: file buttons, the insert and
 * page-layout drop-downs, three color pickers, undo/redo and, in teacher and classroom editions,
 * send to class. Every button and menu item comes from an action found by key in the application's
 * action manager; a key with no action is skipped. The constructor only stores the application, so
 * init must run once the action manager holds its actions. The drop-downs, pickers and insert
 * items are kept in fields so the update methods can switch them later; before init those fields
 * are null and the update methods do nothing.
 */
package com.ti.et.nspirews.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.document.actions.controller.file.CommProxySendToClassAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.toolpalette.PhxToolBar;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * The tool bar of the document workspace: file buttons, the insert and page-layout drop-downs,
 * the fill, line and text color pickers, undo/redo, and (teacher editions) send to class.
 */
public class NspireToolBar extends PhxToolBar {

	private static final long serialVersionUID = 1L;

	/**
	 * The order of the keys in these arrays is the order of the buttons or menu items.
	 */
	private static final String[] FILE_ACTIONS = { "action.newDocument", "action.openDocument",
			"action.saveDocument" };

	private static final String[] INSERT_PAGE_ACTIONS = { "action.createProblemSpace", "action.insertCard" };

	/**
	 * Slot i of insertAppItems belongs to key i here, so the image item is shown or hidden
	 * together with the application items.
	 */
	private static final String[] INSERT_APP_ACTIONS = { "action.insertScratchPad",
			"action.insertGrapher", "action.insertGeometry", "action.insertTabulator", "action.insertNotepad",
			"action.insertDataStatistics", "action.insertVernierDataQuest", "action.insertImage" };

	private static final String[] EDIT_ACTIONS = { "action.Undo", "action.Redo" };

	private NspireApplication mApp;

	private JideSplitButton insertComboButton;

	private JideSplitButton pageLayoutComboButton;

	private JideSplitButton fillColorPicker;

	private JideSplitButton lineColorPicker;

	private JideSplitButton textColorPicker;

	/**
	 * A slot stays null when its action is missing, which updateInsertSubMenus skips.
	 */
	private JMenuItem[] insertAppItems;

	public NspireToolBar(NspireApplication app) {
		super("nspireToolBar");
		mApp = app;
	}

	/**
	 * Each call adds its buttons again and replaces the kept fields, so it is meant to run once.
	 */
	public void init() {
		for (String key : FILE_ACTIONS) {
			addAction(key);
		}
		addSeparator();

		// Only the icon comes from the insert-page action; the drop-down holds both the page items
		// and the application items.
		insertComboButton = newSplitButton("action.insertCard");
		for (String key : INSERT_PAGE_ACTIONS) {
			MasterBaseAbstractAction action = mApp.getActionManager().getAction(key);
			if (action != null) {
				insertComboButton.add(new JMenuItem(action));
			}
		}
		// Sized to all keys, not to the actions found, so the index stays in step with
		// INSERT_APP_ACTIONS even when one is missing.
		insertAppItems = new JMenuItem[INSERT_APP_ACTIONS.length];
		for (int i = 0; i < INSERT_APP_ACTIONS.length; i++) {
			MasterBaseAbstractAction action = mApp.getActionManager().getAction(INSERT_APP_ACTIONS[i]);
			if (action != null) {
				insertAppItems[i] = new JMenuItem(action);
				insertComboButton.add(insertAppItems[i]);
			}
		}
		addToolBarSplitButton(insertComboButton);

		pageLayoutComboButton = newSplitButton("action.cardLayout1");
		// Layout keys count from 1 up to NUM_OF_LAYOUTS inclusive; with 3 layouts they are
		// action.cardLayout1 to action.cardLayout3.
		for (int i = 1; i <= ADocumentActionManager.NUM_OF_LAYOUTS; i++) {
			MasterBaseAbstractAction action = mApp.getActionManager().getAction("action.cardLayout" + i);
			if (action != null) {
				pageLayoutComboButton.add(new JMenuItem(action));
			}
		}
		addToolBarSplitButton(pageLayoutComboButton);
		addSeparator();

		// newColorButton adds each picker to the bar itself, so there is no addToolBarSplitButton
		// call here as there is for the drop-downs.
		fillColorPicker = newColorButton(mApp.colorPickerManager().getColorPickerFillInstance());
		lineColorPicker = newColorButton(mApp.colorPickerManager().getColorPickerLineInstance());
		textColorPicker = newColorButton(mApp.colorPickerManager().getColorPickerTextInstance());
		addSeparator();

		for (String key : EDIT_ACTIONS) {
			addAction(key);
		}

		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			MasterBaseAbstractAction sendToClass = mApp.getActionManager().getAction("action.sendToClass");
			// The instanceof test is also false for null, so no button is added when the action is
			// missing or of another type.
			if (sendToClass instanceof CommProxySendToClassAction) {
				addSeparator();
				add(((CommProxySendToClassAction) sendToClass).getToolBarButton());
			}
		}
	}

	private void addAction(String key) {
		MasterBaseAbstractAction action = mApp.getActionManager().getAction(key);
		if (action != null) {
			createToolBarButton(action);
		}
	}

	/**
	 * The button is only built here; the caller fills its items and then adds it to the bar. It is
	 * not focusable, so clicking it does not take keyboard focus.
	 */
	private JideSplitButton newSplitButton(String iconActionKey) {
		JideSplitButton button = new JideSplitButton();
		MasterBaseAbstractAction action = mApp.getActionManager().getAction(iconActionKey);
		if (action != null) {
			Icon icon = action.getToolBarIcon();
			button.setIcon(icon);
		}
		button.setFocusable(false);
		return button;
	}

	private JideSplitButton newColorButton(ColorPicker picker) {
		JideSplitButton button = new JideSplitButton();
		// The name is built from the picker's item value, so each color button can be found by
		// name.
		button.setName("butnColor" + picker.getColorItemPicker());
		button.add(picker);
		button.setFocusable(false);
		addToolBarSplitButton(button);
		return button;
	}

	public JideSplitButton getToolBarFillColorPicker() {
		return fillColorPicker;
	}

	public JideSplitButton getToolBarLineColorPicker() {
		return lineColorPicker;
	}

	public JideSplitButton getToolBarTextColorPicker() {
		return textColorPicker;
	}

	public void updateInsertComboButton(boolean enable) {
		if (insertComboButton != null) {
			insertComboButton.setEnabled(enable);
		}
	}

	/**
	 * The application items of the insert drop-down are offered only on a page.
	 */
	public void updateInsertSubMenus(boolean enable) {
		// The items are hidden rather than greyed out; the insert button itself is switched by
		// updateInsertComboButton.
		if (insertAppItems != null) {
			for (JMenuItem item : insertAppItems) {
				if (item != null) {
					item.setVisible(enable);
				}
			}
		}
	}

	public void updatePageLayoutComboButton(boolean enable) {
		if (pageLayoutComboButton != null) {
			pageLayoutComboButton.setEnabled(enable);
		}
	}

	/**
	 * In page-layout view the color pickers follow the text box, not the engine's color commands.
	 */
	public void updateColorMenus4PV(boolean enable) {
		// Only the fill picker is checked, because init creates all three pickers together.
		if (fillColorPicker != null) {
			fillColorPicker.setEnabled(enable);
			lineColorPicker.setEnabled(enable);
			textColorPicker.setEnabled(enable);
		}
	}
}
