package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The main settings panel and dialog manager. Displays a list of options and the matching panel.
 * Subclasses supply the label and behavior of an additional special button.
 */
@SuppressWarnings("serial")
public abstract class SettingsDialog extends EscapeDialog {

	/**
	 * The list of list view items.
	 */
	private JList mPageList;

	/**
	 * Whether or not the dialog GUI components have been initialized.
	 */
	private boolean mBInitialized;

	/**
	 * The OK button, whose visibility depends on whether the scratchpad is open.
	 */
	private JButton mOkButton;

	/**
	 * The main panel containing the various settings page.
	 */
	private JPanel mPageViewingPanel;

	/**
	 * The list of item names to place in the list view
	 */
	private DefaultListModel mListModel;

	/**
	 * The list of settings panes to display.
	 */
	protected Vector<SettingsPage> mSettingsList;

	/**
	 * The settings object being manipulated.
	 */
	protected Settings mSettings;

	/**
	 * The settings dialog needs the doc object for knowing if scrathpad is
	 * running
	 */
	Document mDoc;

	/**
	 * Construct the settings dialog with the given reference window and document.
	 * 
	 * @param parentFrame
	 *          the parent frame which this modal dialog is relative to
	 * @param settings
	 *          the Settings object to view and manipulate
	 * @param doc
	 *          the document being manilulated
	 */
	public SettingsDialog(JFrame parentFrame, Settings settings, Document doc) {
		// The page list and model start empty; addSettingsPage must be called at least once before
		// showDialog, or the title lookup in initGui fails.
		super(parentFrame);
		mSettings = settings;
		mSettingsList = new Vector<SettingsPage>();
		mListModel = new DefaultListModel();
		mDoc = doc;
	}

	/**
	 * Initialize the GUI components. This should only get run once.
	 */
	private void initGui() {

		// The list shows mListModel, whose entries are added in the same order as mSettingsList. A
		// list index therefore picks the matching page.
		mPageList = new JList(mListModel);
		mPageList.setName("SettingsList");
		mPageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mPageList.setBorder(BorderFactory.createEtchedBorder());

		mPageViewingPanel = new JPanel();
		// This is final so the selection listener below can capture it and switch cards.
		final CardLayout cardLayout = new CardLayout();
		mPageViewingPanel.setLayout(cardLayout);

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(20, 20, 0, 0);
		gbc.fill = GridBagConstraints.VERTICAL;

		add(mPageList, gbc);

		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(20, 5, 0, 20);
		add(mPageViewingPanel, gbc);

		mPageList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// This relies on mListModel and mSettingsList having the same length and order,
				// which addSettingsPage keeps by appending to both.
				SettingsPage page = mSettingsList.get(mPageList.getSelectedIndex());
				setTitle(page.getTitle());
				// The page is reloaded from mSettings on every selection. Values edited on the
				// page but not yet confirmed with OK are replaced by the stored settings.
				page.loadSettings(mSettings);
				// The card key is page.getName(), the same key used when the card is added at the
				// end of initGui. Both must stay equal or the card will not switch.
				cardLayout.show(mPageViewingPanel, page.getName());
			}
		});

		Box box = Box.createHorizontalBox();
		// the following is for the rolling back to old behaviour on change for
		// font or graph display requirements
		// On click of this button settings as saved previously is recovered.
		// The click of soecia button is interpreted by the concrete subclass.
		JButton specialButton = TIDialogButton(getSpecialButtonName());
		specialButton.setName("SpecialPB");
		specialButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				invokeSpecialButtonAction();
			}
		});

		// the following is for resetting to factory default. The reset changes take effect immediately.
		JButton resetToDefaultsButton = TIDialogButton(MessageUtils.lookupMessage("settingsDialog.resetToDefaultsButton"));
		resetToDefaultsButton.setName("ResetToDefaultsPB");
		resetToDefaultsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset to defaults acts only after an explicit OK. Cancel or closing the prompt
				// leaves everything unchanged.
				int returnVal = JOptionPane.showConfirmDialog(getOwner(),
																											MessageUtils.lookupMessage("settingsDialog.confirmDialog.resetToDefaultsMessage"),
																											MessageUtils.lookupMessage("settingsDialog.confirmDialog.resetToDefaultsTitle"),
																											JOptionPane.OK_CANCEL_OPTION);
				if (returnVal != JOptionPane.OK_OPTION) {
					return;
				}
				// The pages are refilled from one factory-default instance, and the application is
				// given a second one. The reset is applied at once, independent of the dialog's OK
				// and Cancel buttons.
				Settings settings = Settings.getFactoryDefaultSettings();
				for (SettingsPage sp : mSettingsList) {
					sp.loadSettings(settings);
				}
				Application.getINSTANCE().setSystemSettings(Settings.getFactoryDefaultSettings());
			}
		});

		JButton okButton = TIDialogButton(MessageUtils.lookupMessage("settingsDialog.okButton"));
		okButton.setName("OKPB");
		mOkButton = okButton;
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});

		JButton cancelButton = TIDialogButton(MessageUtils.lookupMessage("settingsDialog.cancelButton"));
		cancelButton.setName("CancelPB");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});

		// Fill the bottom button panel
		box.add(Box.createHorizontalGlue());
		box.add(specialButton);
		box.add(resetToDefaultsButton);
	
		/* Order of btns is OS specific
		 * Mac: Cancel then OK
		 * Other: OK then Cancel */
		if (PlatformManagement.isMac()) {
			box.add(cancelButton);
			box.add(okButton);
		} else {
			box.add(okButton);
			box.add(cancelButton);
		}

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(20, 20, 20, 20);
		add(box, gbc);

		setModal(true);
		// The default button is set in showDialog, together with the OK visibility.

		// firstElement throws NoSuchElementException if no page was added.
		setTitle(mSettingsList.firstElement().getTitle());

		// Cards are added only once, because initGui runs only once. A page added after the first
		// showDialog appears in the list but has no card to show.
		for (SettingsPage sp : mSettingsList) {
			mPageViewingPanel.add(sp.getContents(), sp.getName());
		}

	}

	/**
	 * Display the modal settings dialog. If it has not been initialized, initialize components first.
	 */
	public void showDialog() {
		if (!mBInitialized) {
			initGui();
			mBInitialized = true;
		}

		// OK is hidden when the native side reports the scratchpad open for this document's
		// execution context. Only the value 1 counts as open. Enter triggers OK only when shown.
		if (ApplWrapper.IsScratchPadOpen(mDoc.getWnd().getExecContext().getId()) == 1){
			mOkButton.setVisible(false);
			getRootPane().setDefaultButton(null);
		} else {
			mOkButton.setVisible(true);
			getRootPane().setDefaultButton(mOkButton);
		}

		// Every opening reloads all pages from mSettings, so edits discarded with Cancel do not
		// reappear.
		for (SettingsPage sp : mSettingsList) {
			sp.loadSettings(mSettings);
		}

		// The dialog is hidden before it is re-packed and re-centred on the owner. Because it is
		// modal, setVisible(true) blocks until OK, Cancel or escape hides it again.
		setVisible(false);
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * Invoked when OK button is pressed.
	 */
	protected void onOK() {
		for (SettingsPage sp : mSettingsList) {
			// Each page may return a different Settings object. That result is passed to the next
			// page and finally kept for the next loadSettings, so page order decides which object
			// is kept.
			mSettings = sp.persistSettings(mSettings);
		}
		setVisible(false);
	}

	/**
	 * Invoked when cancel button is pressed.
	 */
	protected void onCancel() {
		// Nothing is persisted on cancel. The pages are reloaded from mSettings the next time the
		// dialog is shown.
		setVisible(false);
	}

	/**
	 * Get the name to be displayed on the special button. Concrete subclasses should specify a meaningful name.
	 * 
	 * @return An String containing the name to display on the special button
	 */
	protected abstract String getSpecialButtonName();

	/**
	 * Handles the click of the special button. Concrete subclasses should describe appropriate behavior in this method.
	 */
	protected abstract void invokeSpecialButtonAction();

	/**
	 * Add a page to this settings dialog. This do not have to be added in any particular order.
	 * 
	 * @param page
	 *          the page to add
	 */
	public void addSettingsPage(SettingsPage page) {
		mListModel.addElement(page.getName());
		mSettingsList.add(page);
	}

        /**
         * This creates a button with a fixed preferred and minimum size so the bottom row lines
         * up. Mac buttons are 130 by 26 and others are 120 by 26.
         */
        public JButton TIDialogButton(String buttonLabel) {
            Dimension buttonDimension;
            if (PlatformManagement.isMac()) {
                buttonDimension = new Dimension(130, 26);
            } else {
                buttonDimension = new Dimension(120, 26);
            }
            JButton dialogButton = new JButton(buttonLabel);
            dialogButton.setPreferredSize(buttonDimension);
            dialogButton.setMinimumSize(buttonDimension);
            return dialogButton;
        }
}
