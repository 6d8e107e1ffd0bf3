/*
 * Builds and runs a dialog for choosing the documents folder, the emulated keypad model, the
 * faceplate colour and, in teacher and classroom editions, the emulator view and an
 * always-in-front setting. The constructor builds every control once through dialogUI, whose steps
 * must run in order because later ones use components made by earlier ones. Each showDialog call
 * first reloads the controls from the emulator panel and the stored folder through updateSettings.
 * OK validates the typed folder; if the folder changed, it stores it in platform settings, user
 * properties and native code and then refreshes the library. OK then fires a keypad-mode change
 * and applies the view settings. Cancel only restores the folder text and hides the dialog.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SmartViewOptionsDialog implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = -5687749837139525775L;
	private static final Logger LOG = Logger.getLogger("SmartViewOptionsDialog");

	/**
	 * Application the dialog reads emulator state from and applies keypad, folder and view changes
	 * to.
	 */
	private NspireApplication mApp;
	private JButton oKButton;
	private JButton cancelButton;
	private JButton browseButton;
	/**
	 * Editable documents-folder path: filled from the stored folder on each show, replaced by
	 * Browse, and read and validated on OK.
	 */
	private JTextField mJTextField;
	private JLabel folderLabel;
	private JLabel productLabel;
	private JComboBox productCombo;
	private JLabel faceplateLabel;
	private JComboBox faceplateCombo;

	private JLabel viewLabel; // teacher and classroom edition only
	private JComboBox viewCombo; // teacher and classroom edition only
	private JCheckBox frontCheckBox; //view in front

	/**
	 * Replaced by a new chooser on every Browse click through initJFileChooser.
	 */
	public JFileChooser mJFileChooser;

	private EscapeDialog mDialog;
	/**
	 * Start folder computed for the chooser; the chooser itself opens on this folder's parent.
	 */
	private File mLibraryFolder = null;
	/**
	 * View title in effect when the dialog was last shown or applied; OK applies the view only
	 * when the combo selection differs from it.
	 */
	private String originalView;
	/**
	 * Emulator panel that supplies the keypad list, current keypad type, colour and view; it is
	 * set only when the application has an emulator device.
	 */
	private SmartViewOptionsPanel emulatorPanel;
	private boolean frontCheckBoxSelected;

	/**
	 * Localized titles of the three emulator views; updateSettings maps handheld-only,
	 * keypad-side-screen and handheld-side-screen to indexes 0, 1 and 2, and the view listener
	 * tests index 0's title to enable the always-in-front box.
	 */
	private static final String[] KEYPAD_TYPES = { MessageUtils.lookupMessage("keypad.handheldOnly.dropdown.title"),
			MessageUtils.lookupMessage("keypad.keypadSideScreen.dropdown.title"),
			MessageUtils.lookupMessage("keypad.handheldSideScreen.dropdown.title") };

	public SmartViewOptionsDialog(NspireApplication app) {
		mApp = app;
		initDialog();
	}

	/**
	 * Runs before dialogUI because createComponents reads the emulator list and the current view
	 * from emulatorPanel.
	 */
	public void initDialog() {
		NspireEmulatorDevice mEmulatorDevice = mApp.getEmulatorDevice();
		if (mEmulatorDevice != null) {
			emulatorPanel = mEmulatorDevice.getSwitchingPanel();
		}
		dialogUI();
	}

	/**
	 * Order matters: initText needs folderLabel from createComponents to attach itself, and
	 * setLayoutComponents places the text field and all three buttons, so it runs after their init
	 * methods; pack follows so sizes reflect the placed components.
	 */
	private void dialogUI() {
		createComponents();
		initText();
		initOKButton();
		initBrowseButon();
		initCancelButton();
		setLayoutComponents();
		mDialog.pack();
		mDialog.setLocationRelativeTo(mDialog.getParent());
		mDialog.setResizable(false);
		oKButton.requestFocusInWindow();
		// pressing <Enter> invokes the default button's callback -
		// the listener attached to the OK button
		mDialog.getRootPane().setDefaultButton(oKButton);
	}

	private void createComponents() {

		// The main frame is the owner, so setLocationRelativeTo(getParent()) later centres the
		// dialog over it.
		mDialog = new EscapeDialog(Application.getINSTANCE().getMainFrame(), true);

		mDialog.setName(MessageUtils.lookupMessage("SmartViewOptionsDialog.name"));
		// Teacher and classroom editions get a taller minimum height (220 against 170) to fit the
		// extra view row and check box.
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			mDialog.setTitle(MessageUtils.lookupMessage("SmartViewOptionsDialog.te.title"));
			mDialog.setMinimumSize(new Dimension(450, 220));
		} else {
			mDialog.setTitle(MessageUtils.lookupMessage("SmartViewOptionsDialog.title"));
			mDialog.setMinimumSize(new Dimension(450, 170));
		}

		folderLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.folder"));
		folderLabel.setDisplayedMnemonic(MessageUtils.lookupMnemonic("SmartViewOptionsDialog.folder.mnemonic"));

		productLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.keypad"));
		productLabel.setDisplayedMnemonic(MessageUtils.lookupMnemonic("SmartViewOptionsDialog.keypad.mnemonic"));

		// Keypad choices come from the emulator manager; OK maps the selected index into
		// EmulatorManager.getEmulatorOptions, so the two lists have to keep the same order.
		productCombo = new JComboBox(emulatorPanel.getEmulatorManager().getEmulatorList());

		faceplateLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.faceplate"));
		faceplateLabel.setDisplayedMnemonic(MessageUtils.lookupMnemonic("SmartViewOptionsDialog.faceplate.mnemonic"));

		// Faceplate index i stands for colour i + 1 on OK, and colour c is shown as COLOR_TYPES[c
		// - 1] by updateSettings; e.g. index 0 is colour 1.
		faceplateCombo = new JComboBox(KeypadMode.COLOR_TYPES);

		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {

			viewLabel = new JLabel(MessageUtils.lookupMessage("SmartViewOptionsDialog.view"));
			viewLabel.setDisplayedMnemonic(MessageUtils.lookupMnemonic("SmartViewOptionsDialog.view.mnemonic"));
			viewCombo = new JComboBox(KEYPAD_TYPES);
			// Selected before the listener is attached, so no action event fires here; the check
			// box's starting enabled state is set by hand further down instead.
			viewCombo.setSelectedItem(emulatorPanel.getCombo().getSelectedItem());
			viewLabel.setLabelFor(viewCombo);
			// Only the handheld-only view can be kept in front; switching to another view disables
			// the box and clears it, so OK applies false for those views.
			viewCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox cb = (JComboBox) e.getSource();
					String viewSelected = (String) cb.getSelectedItem();

					if (viewSelected.equals(MessageUtils.lookupMessage("keypad.handheldOnly.dropdown.title"))) {
						frontCheckBox.setEnabled(true);
					} else {
						frontCheckBox.setEnabled(false);
						frontCheckBox.setSelected(false);
					}
				}
			});
			// Created after the listener that uses it; the listener runs only on later user
			// selections, when the box already exists.
			frontCheckBox = new JCheckBox(MessageUtils.lookupMessage("SmartViewOptionsDialog.alwaysFront"));
			if (viewCombo.getSelectedItem().equals(MessageUtils.lookupMessage("keypad.handheldOnly.dropdown.title"))) {
				frontCheckBox.setEnabled(true);
			} else {
				frontCheckBox.setEnabled(false);
			}

		}
	}

	/**
	 * Builds a three-column grid, with labels right-aligned in column 0, inputs in column 1 and
	 * Browse in column 2 of the folder row; the buttons row goes below.
	 */
	private void setLayoutComponents() {
		final Dimension PAD_DIMENSION = new Dimension(40, 10);

		Container contentPane = mDialog.getContentPane();
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.insets = new Insets(2, 0, 4, 4);	
		con.anchor = GridBagConstraints.EAST;
		con.gridy = 0;
		mainPanel.add(folderLabel, con);
		con.gridy = 1;
		mainPanel.add(productLabel, con);
		con.gridy = 2;
		mainPanel.add(faceplateLabel, con);

		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			con.gridy = 3;
			mainPanel.add(viewLabel, con);
		}

		con.insets = new Insets(2, 0, 4, 0);
		con.anchor = GridBagConstraints.WEST;
		con.gridx = 1;
		con.gridy = 0;
		mainPanel.add(mJTextField, con);
		con.gridy = 1;
		// From the keypad row on, inputs span to the last column and fill horizontally, so the
		// combos stretch under both the text field and Browse.
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(productCombo, con);
		con.gridy = 2;
		mainPanel.add(faceplateCombo, con);

		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			con.gridy = 3;
			mainPanel.add(viewCombo, con);
			con.insets = new Insets(0, 0, 0, 0);
			con.gridy = 4;
			mainPanel.add(frontCheckBox, con);
		}
		// Browse keeps the REMAINDER width and fill set above; only its column, row and left inset
		// change.
		con.insets = new Insets(2, 4, 4, 0);
		con.gridx = 2;
		con.gridy = 0;
		mainPanel.add(browseButton, con);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
		Dimension buttonDimension = new Dimension(100, 26);
		final Dimension DEFAULT_BUTTON_SPACING = new Dimension(4, 4);
		// Row height is 26 + 4 * 4 = 42 pixels; the width of 10 acts only as a minimum, since the
		// SOUTH region stretches the panel across the dialog.
		Dimension dimension = new Dimension(10, buttonDimension.height + 4 * DEFAULT_BUTTON_SPACING.height);
		buttonsPanel.setPreferredSize(dimension);
		buttonsPanel.setMinimumSize(dimension);

		// Glue pushes the buttons to the right; on Mac, Cancel precedes OK, and elsewhere OK comes
		// first with Cancel after a 4-pixel gap.
		buttonsPanel.add(Box.createHorizontalGlue());
		if (PlatformManagement.isMac()) {
			buttonsPanel.add(cancelButton);
		}
		buttonsPanel.add(oKButton);

		buttonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));

		if (!PlatformManagement.isMac()) {
			buttonsPanel.add(cancelButton);
		}

		contentPane.add(mainPanel, BorderLayout.EAST);
		contentPane.add(buttonsPanel, BorderLayout.SOUTH);
		// Added with no constraint, so the BorderLayout places this 40 by 10 pad in the centre,
		// beside the main panel on the east.
		contentPane.add(Box.createRigidArea(PAD_DIMENSION));

	}

	/**
	 * Creates the folder field with the stored documents folder as both text and tooltip; the
	 * mouse listeners keep the tooltip matched to the text as it is edited.
	 */
	private void initText() {

		String temporal = PlatformManagement.getApplicationDocumentsFolder();
		if (temporal == null) // on startup the folder can be unset
			temporal = "";
		mJTextField = new JTextField(temporal);
		mJTextField.setPreferredSize(new Dimension(200, 20));
		mJTextField.setEditable(true);
		mJTextField.setAutoscrolls(true);
		mJTextField.setFocusable(true);
		mJTextField.setToolTipText(temporal);
		mJTextField.addMouseListener(this);
		mJTextField.addMouseMotionListener(this);

		folderLabel.setLabelFor(mJTextField);

	}

	private void initOKButton() {
		oKButton = new JButton(MessageUtils.lookupMessage("SmartViewOptionsDialog.ok"));
		// Exceptions escaping the OK handler are printed instead of reaching the event thread; the
		// Browse and Cancel handlers do the same.
		oKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOKAction(e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

		});

	}

	private void initBrowseButon() {
		browseButton = new JButton(MessageUtils.lookupMessage("SmartViewOptionsDialog.browse"));
		browseButton.setMnemonic(MessageUtils.lookupMnemonic("SmartViewOptionsDialog.browse.mnemonic"));
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doBrowseAction();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});

	}

	private void initCancelButton() {
		cancelButton = new JButton(MessageUtils.lookupMessage("SmartViewOptionsDialog.cancel"));
		cancelButton.setName("CancelPB");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doCancelAction();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});

	}

	/**
	 * Builds a fresh chooser, shows it over the main frame and copies the chosen folder path into
	 * the text field.
	 */
	private void doBrowseAction() {
		initJFileChooser();
		// Stays CANCEL_OPTION if the chooser is missing or throws, so the text field is left
		// unchanged in those cases.
		int rVal = JFileChooser.CANCEL_OPTION;
		try {
			if (mJFileChooser != null)
				rVal = mJFileChooser.showDialog(Application.getINSTANCE().getMainFrame(), mJFileChooser.getApproveButtonText());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		if (rVal == TIFileChooser.APPROVE_OPTION) {
			File selectedFolder = mJFileChooser.getSelectedFile();
			// On Mac, if the returned folder does not exist but its parent has the same name, the
			// parent is used; e.g. /Users/a/Docs/Docs gives /Users/a/Docs. If the names differ,
			// the field keeps its old text.
			if (!selectedFolder.exists() && PlatformManagement.isMac()) {
				String nameSelectedFolder = selectedFolder.getName();
				File fatherFolder = new File(selectedFolder.getParent());
				if (fatherFolder.getName().equals(nameSelectedFolder))
					mJTextField.setText(fatherFolder.getPath());
			} else {
				mJTextField.setText(mJFileChooser.getSelectedFile().getPath());
			}
		}
	}

	/**
	 * Creates the field on demand if it is missing, so initJFileChooser always has text to read.
	 */
	private String getTextAreaText() {
		if (mJTextField == null) {
			initText();
		}
		return mJTextField.getText();
	}

	/**
	 * Discards any typed path by restoring the stored folder; the combos and check box are
	 * reloaded by updateSettings on the next showDialog.
	 */
	private void doCancelAction() {

		String temporal = PlatformManagement.getApplicationDocumentsFolder();
		mJTextField.setText(temporal);

		mDialog.setVisible(false);

	}

	/**
	 * Hides the dialog first, then either applies the settings or shows an error and reopens the
	 * dialog with the whole trimmed path selected for correction.
	 */
	private void doOKAction(ActionEvent event) {
		try {

			mDialog.setVisible(false);

			File nspireFolder = new File(mJTextField.getText());

			// First check for root drive
			FilePathValidator fileValidator = new FilePathValidator(nspireFolder);
			// A root drive is refused with its own message before the general validity, existence,
			// permission and free-space checks.
			if (fileValidator.isRootDrive()) {

				JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.formatMessage("SmartViewOptionsDialog.errorDialogRoot", MessageUtils.wordWrap(nspireFolder.getPath() + ".")), MessageUtils
						.lookupMessage("SmartViewOptionsDialog.errorTitleRoot"), JOptionPane.ERROR_MESSAGE);
				mJTextField.grabFocus();
				mJTextField.select(0, mJTextField.getText().trim().length());
				mDialog.setVisible(true);

			} else if ((fileValidator.isValid()) && ((nspireFolder.exists()) && ((Filename.isFolderWritable(nspireFolder)) && ((nspireFolder.canRead()) && (hasFreeSpace(nspireFolder)))))) {

				// set the new folder
				String tmpDocsFolder = PlatformManagement.getApplicationDocumentsFolder();
				// The stored folder loses its last character, and off Mac a trailing separator is
				// dropped from the typed path, so both compare without one; e.g. stored C:\Docs\
				// and typed C:\Docs\ both become C:\Docs, and nothing below runs.
				tmpDocsFolder = tmpDocsFolder.substring(0, tmpDocsFolder.length() - 1);
				String tmpNspireFolder = nspireFolder.getPath();
				String lastChar = tmpNspireFolder.substring(tmpNspireFolder.length() - 1, tmpNspireFolder.length());
				if (!PlatformManagement.isMac() && lastChar.equals(File.separator)) {
					tmpNspireFolder = nspireFolder.getPath().substring(0, nspireFolder.getPath().length() - 1);
				}

				// only act when the folder has changed
				if (!tmpDocsFolder.equals(tmpNspireFolder)) {
					// The new path is stored first because validateApplicationsFolder and
					// getFilesToRelocate take no path argument. It is then persisted as
					// nspireFolderPath, passed to native code, and applied by running the library
					// refresh action with a null event.
					PlatformManagement.setApplicationsDocumentsFolder(tmpNspireFolder);
					mApp.getParentApp().getNspireFolderManager().validateApplicationsFolder();
					mApp.getParentApp().getNspireFolderManager().getFilesToRelocate();

					// save in the user properties
					UserPropertyManagement.setUserProperty("nspireFolderPath", tmpNspireFolder);

					// update the native code
					ApplWrapper.UpdateDocumentsLocation(tmpNspireFolder);
					RefreshLibraryAction refreshAction = (RefreshLibraryAction) mApp.getActionManager().getAction("action.refreshLibrary");
					// performs change of the documents folder.
					refreshAction.actionPerformed(null);

				}

				// Keypad model and colour are fired on every accepted OK, whether or not they
				// changed; e.g. faceplate index 2 becomes colour 3.
				KeypadMode keypad = new KeypadMode(mApp);
				keypad.setColor(faceplateCombo.getSelectedIndex() + 1);
				keypad.setType(EmulatorManager.getEmulatorOptions()[productCombo.getSelectedIndex()]);
				((NspireFocusManager) mApp.getFocusManager()).getKeypadModeListenerIterator().fireKeypadModeChanged(new KeypadModeChangedEvent(keypad));

				if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {

					NspireEmulatorDevice mEmulatorDevice = mApp.getEmulatorDevice();

					// Applies the view only when the selection differs from the one recorded by
					// updateSettings or by the last OK, and turns off the device's loading flag
					// afterwards.
					if (viewCombo.getSelectedItem() != originalView) {

						originalView = (String) viewCombo.getSelectedItem();
						// save changes of view to system
						emulatorPanel.setEmulatorView(originalView);
						mEmulatorDevice.setEmulatorLoading(false);
					}

					// The always-in-front choice is applied on every accepted OK in these
					// editions.
					frontCheckBoxSelected = frontCheckBox.isSelected();
					mApp.getEmulatorDevice().getAlwaysOnTopController().setAlwaysOnTop(frontCheckBoxSelected);
				}
				// redraws
				ApplWrapper.InvalPointer(mApp.focusManager().getCurrentDocController().getExecContext().getId());
			} else {
				// Reached when the path fails validation, does not exist, is not writable or
				// readable, or hasFreeSpace cannot write a temp file there.
				JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.formatMessage("SmartViewOptionsDialog.errorDialog", MessageUtils.wordWrap(nspireFolder.getPath() + ".")), MessageUtils
						.lookupMessage("SmartViewOptionsDialog.errorTitle"), JOptionPane.ERROR_MESSAGE);
				mJTextField.grabFocus();
				mJTextField.select(0, mJTextField.getText().trim().length());
				mDialog.setVisible(true);

			}
		} catch (Exception e1) {
			// Any exception while applying is only logged, and the dialog, hidden at the start,
			// stays hidden.
			LOG.severe("Error in OK Button");
		}
	}

	/**
	 * The start folder comes from the text field if that field names an existing path, else from
	 * the nspireFolderPath user property, else from the application documents folder; the method
	 * always returns true.
	 */
	private boolean initJFileChooser() {
		// display the beginning of the library path as default
		String temp = getTextAreaText();
		if ((temp.equals("")) || (!new File(temp).exists())) {
			temp = UserPropertyManagement.getUserProperty("nspireFolderPath");
		}
		if ((temp == null) || (temp.equals(""))) {
			temp = PlatformManagement.getApplicationDocumentsFolder();
		}
		mLibraryFolder = new File(temp);

		String mLibraryFolderString = null;
		// JFileChooser expects the Folder not the content of the set initial folder. That's why we select the parent as start.
		if (mLibraryFolder.getParent() != null) {
			mLibraryFolderString = mLibraryFolder.getParent();
		} else {
			mLibraryFolderString = mLibraryFolder.getPath();
		}
		mJFileChooser = new JFileChooser(mLibraryFolderString);
		// Only folders can be picked, one at a time, and the approve button carries the document
		// chooser's OK label.
		mJFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		mJFileChooser.setCurrentDirectory(new File(mLibraryFolderString));
		String stringProp = MessageUtils.lookupMessage("SmartViewOptionsDialog.browse");

		mJFileChooser.setDialogTitle(stringProp);

		stringProp = MessageUtils.lookupMessage("docChooserDialog.okButton");
		mJFileChooser.setApproveButtonText(stringProp);

		mJFileChooser.setMultiSelectionEnabled(false);

		return true;
	}

	/**
	 * Reloads every control from current state before showing, so choices left from a cancelled
	 * session are overwritten.
	 */
	public void showDialog() {
		updateSettings();

		mDialog.pack();
		oKButton.requestFocus();
		oKButton.requestFocusInWindow();
		mDialog.setVisible(true);
	}

	/**
	 * Reads the documents folder, view, always-in-front state, keypad type and colour back into
	 * the controls, and records originalView for OK's change test.
	 */
	private void updateSettings() {

		String tmpDocsFolder = PlatformManagement.getApplicationDocumentsFolder();
		mJTextField.setText(tmpDocsFolder);
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			boolean hanheldOnly = false;
			boolean keypadSideScreen = false;
			boolean handheldSideScreen = false;

			// check which is selected and 
			// select the view accordingly.
			hanheldOnly = emulatorPanel.isHandheldOnly();
			keypadSideScreen = emulatorPanel.isKeypadSideScreen();
			handheldSideScreen = emulatorPanel.isHandheldSideScreen();

			// If none of the three view flags is set, the combo keeps its previous selection and
			// that becomes originalView.
			if (hanheldOnly) {
				viewCombo.setSelectedItem(KEYPAD_TYPES[0]);
			} else if (keypadSideScreen) {
				viewCombo.setSelectedItem(KEYPAD_TYPES[1]);
			} else if (handheldSideScreen) {
				viewCombo.setSelectedItem(KEYPAD_TYPES[2]);
			}
			originalView = (String) viewCombo.getSelectedItem();

			boolean alwaysOnTop = mApp.getEmulatorDevice().getAlwaysOnTopController().isAlwaysOnTop();
			frontCheckBox.setSelected(alwaysOnTop);

		}

		int selectedKeypad = emulatorPanel.getKeypadType();
		// The keypad type is turned into a list index by EmulatorManager.getSelectedEmulatorIndex,
		// the reverse of OK's index-to-option lookup.
		productCombo.setSelectedItem(emulatorPanel.getEmulatorManager().getEmulatorList()[EmulatorManager.getSelectedEmulatorIndex(selectedKeypad)]);

		int color = emulatorPanel.getColor();
		// Colours are 1-based, so colour 1 selects COLOR_TYPES[0].
		faceplateCombo.setSelectedItem(KeypadMode.COLOR_TYPES[color - 1]);
	}

	/**
	 * check to see if there is enough space to write to disk
	 * 
	 * @param nspireFolder
	 */
	public boolean hasFreeSpace(File nspireFolder) {
		File temp = null;
		try {
			// Space is tested by creating and writing a small file in the folder; any IOException,
			// including failure to create the file, gives false. The file is removed only when the
			// JVM exits, not here.
			temp = File.createTempFile("Temp", ".txt", nspireFolder);
			BufferedWriter out = new BufferedWriter(new FileWriter(temp));
			out.write("This is a temporary File used to check the space on disk and will be deleted at termination of Nspire Application");
			out.close();
			temp.deleteOnExit();
			return true;
		} catch (IOException e) {
			if (temp != null) {
				temp.deleteOnExit();
			}
			return false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		// The tooltip is refreshed to the current text on enter, exit and move, so the full path
		// can be read even when it is longer than the field.
		mJTextField.setToolTipText(mJTextField.getText());

	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		mJTextField.setToolTipText(mJTextField.getText());

	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	@Override
	public void mouseDragged(MouseEvent arg0) {
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {
		mJTextField.setToolTipText(mJTextField.getText());

	}

}
