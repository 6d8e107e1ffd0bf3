/*
 * Builds and runs a modal dialog that asks whether to start an upgrade and whether to save a copy
 * to a file first. The constructor builds the widgets once, in a fixed order, and each showDialog
 * call resets the choices, fills in the default path and the texts for the OS or no-OS case, and
 * blocks until the dialog is hidden. After showDialog returns, the caller reads wantToUpgrade,
 * userWantsCopy and getPath. The Update and Browse actions use the SaveAsDialog that showDialog
 * creates, so they depend on showDialog having run first.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Class that displays dialog when upgrade is started
 *  
 */
public class UpgradePrompt implements WindowConstants, GUIConstants
{
	// Useful constants
	private static final Border       EMPTY_BORDER2        = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	/**
	 * A gray line outside with 3 pixels of padding inside; used only as the border of the path
	 * field.
	 */
	private static final Border       EMPTY_BORDER_WITH_LINE = BorderFactory.createCompoundBorder(new LineBorder(Color.gray), EMPTY_BORDER2);
	/**
	 * Width of the strut that indents the check box from the left edge of the options area.
	 */
	private static final int 		  CHECK_BOX_MARGIN = 55;

	// Texts and buttons
	private String mUp  = ResourceManagement.getRes().getString("UpgradePrompt.up");
	private String mCan = ResourceManagement.getRes().getString("UpgradePrompt.can");
	private String mBrowse = ResourceManagement.getRes().getString("UpgradePrompt.browse");
	/**
	 * Base folder for the default save path; showDialog joins it directly to the file name and
	 * adds no separator between them.
	 */
	private String 	mUserDir = PlatformManagement.getApplicationDocumentsDownloadsFolder();
	/**
	 * setFooterArea replaces both button fields with new instances, and only those are added to
	 * the dialog.
	 */
	private JButton mUpdateBtn   = new JButton(mUp);
	private JButton mCancelBtn   = new JButton(mCan);
	/**
	 * Created in setOptionsArea; getPath returns its current text.
	 */
	private JTextField mPath = null;
	/**
	 * Recreated on each showDialog call, so each showing starts with a fresh save-as state.
	 */
	private SaveAsDialog mSaveAsDialog;

	private MainFrame mMainFrame;
	/**
	 * Chooses which info and question texts showDialog loads: the "info"/"question" keys or the
	 * "NoOS" variants.
	 */
	private boolean mHasOS;

	// Dialog settings
	private static final int    DIALOG_WIDTH         = 450;
	private static final int    DIALOG_HEIGHT        = 290;
	private static final String ICON_FILENAME        = "nonCasIcon.png";
	private JDialog             mDialog;
	/**
	 * Set only by the Update action, and only when validation was not canceled; cleared by Cancel
	 * and by each showDialog call.
	 */
	private boolean 		    mWantToUpgrade;
	private JLabel              mInfoLabel;
	private JLabel              mQuestionLabel;
	/**
	 * Stays true unless Update is pressed, which copies the check box state into it.
	 */
	private boolean             mWantToSaveCopy;
	private JCheckBox           mCheckBox;
	private JButton             mBrowseBtn;

	/**
	 * Constructs a new <code>UpgradePrompt</code> dialog.
	 * 
	 * @param mainFrame
	 * @param hasOS
	 */
	public UpgradePrompt(MainFrame mainFrame, boolean hasOS)
	{
		mMainFrame = mainFrame;
		mHasOS = hasOS;
		mWantToSaveCopy = true;
		mWantToUpgrade = false;
		// The order matters: setGeneralSettings creates mDialog, which the later steps add panels
		// to, and setHeaderArea creates mQuestionLabel, whose font setOptionsArea reads.
		setGeneralSettings();
		setHeaderArea();
		setOptionsArea();
		setFooterArea();
	}

	/**
	 * To call to show the dialog.
	 * @param defaultFilename: default file name
	 */
	public void showDialog(String defaultFilename)
	{
		// These reset the previous answers, so closing the window with its close button leaves
		// wantToUpgrade false and userWantsCopy true.
		mWantToSaveCopy = true;
		mWantToUpgrade = false;
		// For example, a folder "C:\Docs\" and the name "fw.bin" give "C:\Docs\fw.bin".
		mPath.setText(mUserDir + defaultFilename);
		mSaveAsDialog = new SaveAsDialog(mPath, defaultFilename, mUserDir);	 	
		String infoText;
		String questionText;
		if (mHasOS) {
			infoText = ResourceManagement.getRes().getString("UpgradePrompt.info");
			questionText = ResourceManagement.getRes().getString("UpgradePrompt.question");
		} else {
			infoText = ResourceManagement.getRes().getString("UpgradePrompt.infoNoOS");
			questionText = ResourceManagement.getRes().getString("UpgradePrompt.questionNoOS");
		}
		mInfoLabel.setText(UIUtilities.getHtmlLabel(infoText));
		mQuestionLabel.setText(UIUtilities.getHtmlLabel(questionText));
		// The dialog is modal, so this call blocks until Update, Cancel or the window close button
		// hides it.
		mDialog.setVisible(true);
	}

	/**
	 * if user specifies to keep copy of source
	 * @return true if user wants copy, false otherwise
	 */
	public boolean userWantsCopy()
	{
		// Reflects the check box only if the user pressed Update; otherwise it holds the true that
		// showDialog set.
		return mWantToSaveCopy;
	}


	/**
	 * returns the selected file path
	 * @return	return user selected file path
	 */
	public String getPath()
	{
		return mPath.getText();
	}
	
	
	/**
	 * user wants to upgrade 
	 * @return	return user want to upgrade
	 */
	public boolean wantToUpgrade()
	{
		return mWantToUpgrade;
	}

	private void setGeneralSettings()
	{
		// The second argument makes the dialog modal and owned by the main frame.
		mDialog = new JDialog(mMainFrame, true);
		// Closing the window disposes the dialog without running either button action, so the
		// flags keep the values showDialog gave them.
		mDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		mDialog.setTitle(ResourceManagement.getRes().getString("UpgradePrompt.title"));

		mDialog.setBackground(Color.WHITE);
		mDialog.setLayout(new BorderLayout());
		mDialog.setResizable(false);

		mDialog.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Passing null centers the dialog on the screen, not on the main frame.
		mDialog.setLocationRelativeTo(null); // center

		// Struts on the east and west sides give a 15-pixel side margin.
		mDialog.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
		mDialog.add(Box.createHorizontalStrut(15), BorderLayout.WEST);
	}

	private void setHeaderArea()
	{
		ImageIcon icon = UIUtilities.createImageIcon(ICON_FILENAME);

		// Image Area
		JPanel imgArea = new JPanel();
		imgArea.add(new JLabel(icon));
		imgArea.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));

		// Info and question labels
		mInfoLabel     = new JLabel();
		mInfoLabel.setFont(mInfoLabel.getFont().deriveFont(12f));
		mQuestionLabel = new JLabel();
		mQuestionLabel.setFont(mQuestionLabel.getFont().deriveFont(12f));

		// Package into Header Area
		JPanel infoArea = new JPanel();
		infoArea.setLayout(new BoxLayout(infoArea, BoxLayout.Y_AXIS));
		infoArea.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 15));
		infoArea.add(mInfoLabel);
		infoArea.add(new JLabel("\n")); // empty line
		infoArea.add(mQuestionLabel);

		JPanel headerArea = new JPanel();
		headerArea.setLayout(new BoxLayout(headerArea, BoxLayout.X_AXIS));
		headerArea.add(imgArea);
		headerArea.add(infoArea);
		mDialog.add(headerArea, BorderLayout.NORTH);
	}

	private void setOptionsArea()
	{
		// Options Settings
		Border optionsBorder = BorderFactory.createLineBorder(LIGHTER_BLUE);
		TitledBorder options = BorderFactory.createTitledBorder(optionsBorder, ResourceManagement.getRes().getString("UpgradePrompt.options"));

		// Check Box Settings
		mCheckBox = new JCheckBox(UIUtilities.getHtmlLabel(ResourceManagement.getRes().getString("UpgradePrompt.copy")));
		// Borrows the question label's font, which is why the header area has to be built before
		// this method runs.
		mCheckBox.setFont(mQuestionLabel.getFont().deriveFont(12f));
		mCheckBox.setSelected(mWantToSaveCopy);
		Action checkBoxAction = new AbstractAction("Check"){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt){
				// Toggling the check box only enables or disables Browse; the path field's enabled
				// state is set once below and does not follow the box.
				mBrowseBtn.setEnabled(mCheckBox.isSelected());
			}
		};
		mCheckBox.addActionListener(checkBoxAction);
		
		mPath          	 = new JTextField(mUserDir);
		mPath.setEnabled(mWantToSaveCopy);
		mPath.setBorder(EMPTY_BORDER_WITH_LINE);
		// The user cannot type a path here; its text is set by showDialog.
		mPath.setEditable(false);
		mPath.setColumns(27);
		mPath.setHorizontalAlignment(SwingConstants.LEFT);
		mPath.setFont(mPath.getFont().deriveFont(12f));

		mBrowseBtn         = new JButton(this.mBrowse);
		mBrowseBtn.setEnabled(mCheckBox.isSelected());
		Action browseAction = new AbstractAction("Browse"){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt){
				// Opens the save-as dialog prepared by showDialog, which was given mPath when it
				// was created.
				mSaveAsDialog.saveAs();
			}
		};
		mBrowseBtn.addActionListener(browseAction);
		// A single constraints object is reused for all three cells, so any field not reset
		// carries over, such as fill HORIZONTAL from the path cell into the strut cell.
		GridBagConstraints c = new GridBagConstraints();

		//Create Panel containing Path name, strut and Browse button
		JPanel fileSelectionArea = new JPanel(new GridBagLayout());
		fileSelectionArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		 
		//Path name with fill
		c.gridx = 0;
		c.gridy = 0;
		c.fill  = GridBagConstraints.HORIZONTAL;
		// Only the path field has weight, so it takes all of the extra width and the strut and
		// button stay at their preferred widths.
		c.weightx = 1.0;
		fileSelectionArea.add(mPath, c);
		 
		//Strut
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.0;
		fileSelectionArea.add(Box.createHorizontalStrut(2), c);

		//Fixed width browse button
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill  = GridBagConstraints.HORIZONTAL;
		fileSelectionArea.add(mBrowseBtn, c);

		// Check box and fileSelectionArea into the central panel
		JPanel checkBoxArea = new JPanel();
		checkBoxArea.setLayout(new BoxLayout(checkBoxArea, BoxLayout.LINE_AXIS));
		checkBoxArea.add(Box.createHorizontalStrut(CHECK_BOX_MARGIN));
		checkBoxArea.add(mCheckBox);

		JPanel optionsArea = new JPanel();
		optionsArea.setBorder(options);
		optionsArea.setLayout(new BoxLayout(optionsArea, BoxLayout.Y_AXIS));
		optionsArea.add(checkBoxArea);
		optionsArea.add(fileSelectionArea);
		// Empty filler panel placed at the bottom of the vertical box.
		optionsArea.add(new JPanel());
		
		mDialog.add(optionsArea, BorderLayout.CENTER);
	}

	private void setFooterArea()
	{
		// Upgrade Button Settings
		mUpdateBtn = new JButton(ResourceManagement.getRes().getString("UpgradePrompt.up"));
		Action updateAction = new AbstractAction("Update"){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt){
				// Clears any cancel status left from an earlier Browse or Update before validating
				// again.
				mSaveAsDialog.resetCancelStatus();
				// The copy choice is read from the check box at the moment Update is pressed.
				mWantToSaveCopy = mCheckBox.isSelected();
				boolean dlgCanceled = mSaveAsDialog.validateif(mWantToSaveCopy);
				// If validateif returns false, the upgrade is accepted and the dialog is hidden;
				// if it returns true, the flag stays false.
				mWantToUpgrade = !dlgCanceled;
				// The dialog stays open when validateif returns true, as its result is passed
				// straight to setVisible; mWantToUpgrade is only true when it closes.
				mDialog.setVisible(dlgCanceled);
			}
		};
		mUpdateBtn.addActionListener(updateAction);
 
		// Cancel Button Settings
		mCancelBtn = new JButton(ResourceManagement.getRes().getString("UpgradePrompt.can"));
		Action cancelAction = new AbstractAction("Cancel"){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt){
				// Clears the flag even if an earlier Update press had set it, then hides the
				// dialog so showDialog returns.
				mWantToUpgrade = false;
				mDialog.setVisible(false);
			}
		};
		mCancelBtn.addActionListener(cancelAction);

		// Package into Footer Area
		JPanel footerArea = new JPanel();
		footerArea.setLayout(new BoxLayout(footerArea, BoxLayout.X_AXIS));
		footerArea.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		// The leading glue pushes the Update and Cancel buttons to the right edge.
		footerArea.add(Box.createHorizontalGlue());
		footerArea.add(mUpdateBtn);
		footerArea.add(mCancelBtn);
		mDialog.add(footerArea, BorderLayout.SOUTH);
	}
}
