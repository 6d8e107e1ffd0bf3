/*
 * Shows installation progress in a 434 by 380 panel with a title, wrapped instructions, the
 * current file name and two progress bars, one for the current task and one overall. The
 * constructor only queues initComponents on the Swing event thread, so layout, text and the static
 * parent reference appear after construction returns. updateComponents fills in localised text,
 * fonts and the side panel caption. autoExecuteSteps clears earlier progress and a leftover cancel
 * flag before asking InstallPanelActions to start the installation.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.InstallPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The panel where the installation progress is shown.
 */
public class InstallPanel extends ImagePanel implements Updatable {
	// The serial version uid.
	private static final long serialVersionUID = 6570481145554086013L;

	// This panel name used to obtain info from de xml.
	static String PANEL_NAME = "InstallPanel";

	// Image names to retrieve from main XML file.
	private static ArrayList<String> images = XMLGetter.iterateXMLPanels(
			SystemProperties.xmlMainFile, "ordered",
			PANEL_NAME, "images", "name");

	// GUI elements.
        private JLabel lblInstallTitle = new JLabel();
	/**
	 * These components are created at declaration, so they exist before the deferred
	 * initComponents runs, though without text or layout.
	 */
	private JTextArea lblInstallInstructions = new JTextArea();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JLabel lblInstallDescription = new JLabel();
	private JLabel lblOverallDescription = new JLabel();

	// Images of the panel.
	private static ImageIcon BKG_INSTALL = null;

	/* The current install panel instance */
	public static ImagePanel parent = null;

	/*
	 * Loads the panel images.
	 */
	static {
		try {
			// A failure is only printed; the background stays null and the constructor passes null
			// to ImagePanel.
			BKG_INSTALL = ImageGetter.getInstance().
					getImage(images.get(0));
		} catch (Exception e) {
			System.out.println("Image loading error: " + e.getMessage());
		}
	}

	/**
	 * Initializes the panel components.
	 */
	public InstallPanel() {
		super(BKG_INSTALL != null ?
			BKG_INSTALL.getImage() : null,
			434, 380);

		// Deferred to the event dispatch thread, so sizes, layout and parent are set only when the
		// queued task runs, not inside the constructor.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initComponents();
			}
		});
	}

	/**
	 * Builds the layout of the panel.
	 */
	private void initComponents() {
		setMaximumSize(new Dimension(434, 380));
		setMinimumSize(new Dimension(434, 380));
		setName(PANEL_NAME);
		// The static parent always points to the instance whose initComponents ran most recently.
		parent = this;

                lblInstallTitle.setName("lblInstallTittleInstructions");
		lblInstallTitle.setForeground(new Color(37, 157, 215));

		// The instructions use a read-only, transparent text area rather than a label so that long
		// text can word-wrap.
		lblInstallInstructions.setName("lblInstallTittleInstructions");
		lblInstallInstructions.setEditable(false);
		lblInstallInstructions.setOpaque(false);
		lblInstallInstructions.setLineWrap(true);
		lblInstallInstructions.setWrapStyleWord(true);

		jScrollPane1.setViewportView(lblInstallInstructions);
		jScrollPane1.getViewport().setOpaque(false);

		jScrollPane1.setBorder(null);
		jScrollPane1.setOpaque(false);
		// With the horizontal bar removed and word wrapping on, long instructions flow downward
		// inside a 380 px width, up to 45 px high.
		jScrollPane1.setHorizontalScrollBar(null);

		jScrollPane1.getViewport().setOpaque(false);
		jScrollPane1.setMaximumSize(new Dimension(380, 45));
		jScrollPane1.setPreferredSize(new Dimension(380, 20));

		lblInstallDescription.setName("lblInstallDescription");

		// lblCurrentFile and the two progress bars are not declared in this class, so they are
		// inherited fields.
		lblCurrentFile.setName("lblCurrentFile");
		lblCurrentFile.setMaximumSize(new Dimension(270, 19));
		lblCurrentFile.setPreferredSize(new Dimension(270, 19));

		prgSingleTaskStatus.setName("prgInstallStatus");
		prgSingleTaskStatus.setFont(SystemProperties.LABEL_FONT);
		prgSingleTaskStatus.setStringPainted(true);

		lblOverallDescription.setName("lblOverallDescription");
		prgOverallStatus.setName("prgOverallStatus");
		prgOverallStatus.setStringPainted(true);
		prgOverallStatus.setFont(SystemProperties.LABEL_FONT);

		// The content is one vertical box of six rows. Each row has a 23 px left margin and a 28
		// px right margin, and the text rows end with glue so their content stays left-aligned.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		Box mainBox = Box.createVerticalBox();

		// Vertical gaps above the rows are 25, 17, 15, 5, 15 and 5 px, top to bottom.
		mainBox.add(Box.createRigidArea(new Dimension(380, 25)));
		Box box1 = Box.createHorizontalBox();
		box1.add(Box.createRigidArea(new Dimension(23, 0)));
		box1.add(lblInstallTitle);
		box1.add(Box.createHorizontalGlue());
		box1.add(Box.createRigidArea(new Dimension(28, 0)));
		mainBox.add(box1);

		mainBox.add(Box.createRigidArea(new Dimension(380, 17)));
		Box box2 = Box.createHorizontalBox();
		box2.add(Box.createRigidArea(new Dimension(23, 0)));
		box2.add(jScrollPane1);
		box2.add(Box.createHorizontalGlue());
		box2.add(Box.createRigidArea(new Dimension(28, 0)));
		mainBox.add(box2);

		mainBox.add(Box.createRigidArea(new Dimension(380, 15)));
		Box box3 = Box.createHorizontalBox();
		box3.add(Box.createRigidArea(new Dimension(23, 0)));
		box3.add(lblInstallDescription);
		box3.add(Box.createRigidArea(new Dimension(3, 0)));
		box3.add(lblCurrentFile);
		box3.add(Box.createHorizontalGlue());
		box3.add(Box.createRigidArea(new Dimension(28, 0)));
		mainBox.add(box3);

		mainBox.add(Box.createRigidArea(new Dimension(380, 5)));
		Box box4 = Box.createHorizontalBox();
		box4.add(Box.createRigidArea(new Dimension(23, 0)));
		box4.add(prgSingleTaskStatus);
		box4.add(Box.createRigidArea(new Dimension(28, 0)));
		mainBox.add(box4);

		mainBox.add(Box.createRigidArea(new Dimension(380, 15)));
		Box box5 = Box.createHorizontalBox();
		box5.add(Box.createRigidArea(new Dimension(23, 0)));
		box5.add(lblOverallDescription);
		box5.add(Box.createHorizontalGlue());
		box5.add(Box.createRigidArea(new Dimension(28, 0)));
		mainBox.add(box5);

		mainBox.add(Box.createRigidArea(new Dimension(380, 5)));
		Box box6 = Box.createHorizontalBox();
		box6.add(Box.createRigidArea(new Dimension(23, 0)));
		box6.add(prgOverallStatus);
		box6.add(Box.createRigidArea(new Dimension(28, 0)));
		mainBox.add(box6);

		// Glue takes any spare height, keeping the rows at the top above a 5 px bottom margin.
		mainBox.add(Box.createVerticalGlue());
		mainBox.add(Box.createRigidArea(new Dimension(380, 5)));
		add(mainBox);

		// Called last, once every component exists and sits in the layout.
		updateComponents();
	}

	// <editor-fold defaultstate="collapsed" desc="Updatable">
	/**
	 * Update the components of the panel based on the
	 * localized text in use.
	 */
	public void updateComponents() throws MissingResourceException {
		// Updates the side panel first!
		setSidePanelDisplay(SystemLanguage.
				tags.getString("dialog.InstallPanelSideDisplay.label"));
                
                // For the "zh" language the explicit fonts are cleared with null, so each
                // component inherits its parent's font.
                if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh")) {
                    lblInstallTitle.setFont(null);
                    lblInstallInstructions.setFont(null);
                    lblCurrentFile.setFont(null);
                    lblInstallDescription.setFont(null);
                    lblOverallDescription.setFont(null);
                } else {
                    lblInstallTitle.setFont(SystemProperties.SUBTITTLES_FONT);
                    lblInstallInstructions.setFont(SystemProperties.LABEL_FONT);
                    lblCurrentFile.setFont(SystemProperties.LABEL_FONT);
                    lblInstallDescription.setFont(SystemProperties.LABEL_FONT);
                    lblOverallDescription.setFont(SystemProperties.LABEL_FONT);
                }

		lblInstallTitle.setText(SystemLanguage.
				tags.getString("dialog.InstallTitle.label"));

		lblInstallInstructions.setText(SystemLanguage.
                        tags.getString("dialog.InstallInstructions.label"));

		lblInstallDescription.setText(SystemLanguage.
				tags.getString("dialog.InstallDescription.label"));

		lblOverallDescription.setText(SystemLanguage.
				tags.getString("dialog.OverallDescription.label"));

		// Reinstalls the look-and-feel delegate so the panel is redrawn with the new text and
		// fonts.
		updateUI();
	}

	@Override
	public void autoExecuteSteps() {
		// Drops any cancelTask flag left by an earlier cancel from FooterPanel's cancel-task
		// button, so this run does not see it.
		MainFrame.installer_logic.remove("cancelTask");
		lblCurrentFile.setText("");
		// Both bars go back to 0 before the new run, so values from a previous attempt are not
		// shown.
		prgSingleTaskStatus.setValue(0);
		prgOverallStatus.setValue(0);
		// Started only after the flag and progress have been reset.
		InstallPanelActions.getInstance().startInstallation();
	}

	@Override
	public void setBlockComponents(boolean block) {
	}
	// </editor-fold>
}
