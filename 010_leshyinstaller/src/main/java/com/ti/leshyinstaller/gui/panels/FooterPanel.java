/*
 * Builds the 650 by 30 strip of navigation buttons at the bottom of the installer and routes their
 * clicks to FooterPanelActions, DestinationPanelActions and MainFrame. The four buttons are
 * static, so each new instance replaces them, and other code reaches whichever set was created
 * last. updateComponents supplies localised text and fonts. Button visibility comes from
 * setFooterStage, which asks FooterPanelActions per stage, and from setBlockComponents or
 * highBlock while a long task runs. The cancel-task button reaches background work only through
 * string flags in MainFrame.installer_logic and by interrupting MainFrame's worker threads.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.DestinationPanelActions;
import com.ti.leshyinstaller.actions.FooterPanelActions;
import com.ti.leshyinstaller.behaviors.BehaviorsBase;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * This panel controls the behavior of the buttons inside every
 * panel (except of the progress ones), it provide alway the
 * buttons selected for that particular navigation stage. Every panel
 * set the footer panel visible buttons when the user navigate to it.
 */
public class FooterPanel extends ImagePanel implements Updatable {
	// The serial version uid.
	private static final long serialVersionUID = 5217148629631312291L;

	// This panel name used to obtain info from de xml.
	private static final String PANEL_NAME = "FooterPanel";

	// Image names to retrieve from main XML file
	static ArrayList<String> images = XMLGetter.iterateXMLPanels(
			SystemProperties.xmlMainFile, "fixed",
			PANEL_NAME, "images", "name");

	// Images of the panel.        
        static ImageIcon IMG_FOOTER_BACKGROUND;

	// Buttons, on the panel
	public static JButton btnBack;
        public static JButton btnCancel;
        public static JButton btnContinue;
	/**
	 * Shown in place of the normal buttons while a blocking task runs; see setBlockComponents and
	 * highBlock.
	 */
	public static JButton btnEndBlockingTask;

	// Load the image
	static {
		// Any failure, including an empty image list from the XML lookup, is only printed and
		// leaves the image null, so the constructor then passes a null image to ImagePanel.
		try {
			IMG_FOOTER_BACKGROUND = ImageGetter.getInstance().
					getImage(images.get(0));
		} catch (Exception e) {System.out.println("Image loading error" + e.getMessage());}
	}

        /**
	 * Initializes the footer panel.
	 */
	public FooterPanel(){
		super(IMG_FOOTER_BACKGROUND != null ? IMG_FOOTER_BACKGROUND.getImage() : null,
				650, 30);
		initComponents();
	}

	/**
	 * Initializes the components of footer panels.
	 */
	private void initComponents() {
		// <editor-fold defaultstate="collapsed" desc="Initialize elements">
		btnCancel = new JButton();
		btnBack = new JButton();
		btnContinue = new JButton();
		btnEndBlockingTask = new JButton();

		// Must come after all four buttons are created, because updateComponents sets the font and
		// text of each one.
		updateComponents();
		// The cancel-task button starts hidden and appears only after setBlockComponents(false) or
		// highBlock(true).
		btnEndBlockingTask.setVisible(false);
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="Register listeners">
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				FooterPanelActions.getInstance().cancelAll();
			}
		});

		btnContinue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				// Only the destination stage checks free disk space before advancing; every other
				// stage moves forward at once in the else branch.
				if (MainFrame.getCurrentStageName().equalsIgnoreCase("DestinationPanel")) {

					if (DestinationPanelActions.getInstance().isHDSizeEnough()) {
						FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);

					} else {
						FileAccess.logInFile(FileAccess.now() + "Not enough space in target location.");
						// The pattern keeps at most two decimals, so a required size of 1234.567
						// becomes "1234.57" and 123.0 becomes "123".
						DecimalFormat df = new DecimalFormat("#.##");
						String requiredSize = df.format(DestinationPanelActions.getInstance().getRequiredSize());

						// The second element of the SILENT preference picks the mode. "NO", in any
						// case, shows an error dialog and stays on this stage, with the localised
						// text's <size> placeholder replaced by the formatted size. Any other
						// value prints the message, releases the application lock and exits with
						// status -1.
						if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
							JOptionPane.showMessageDialog(MainFrame.parent,
									SystemLanguage.tags.getString("error.OutOfSpace") == null ?
									"Out of disk space. The highlighted volumes do not have enough disk space available for the selected features.\n" +
									"The installation requires at least " + requiredSize + "Mb, please select other location."
									: SystemLanguage.tags.getString("error.OutOfSpace").replace("<size>", requiredSize),
									SystemProperties.INSTALLER_NAME, JOptionPane.ERROR_MESSAGE);

						} else {
							System.out.println("Not enbough space in the selected location. " +
									"The installation requires at least " + requiredSize +
									"Mb, please select other location.");

							FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
							System.exit(-1);
						}
					}
				} else {
					FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
				}
			}
		});

		btnBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.BACK);
			}
		});

		btnEndBlockingTask.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				// Set to "yes" before the confirmation dialog opens and put back to "no" at the
				// end whatever the answer, so the flag reads "yes" exactly while the user decides
				// and the answer is handled.
				MainFrame.installer_logic.put("freezeTask", "yes");
				
				if (JOptionPane.showConfirmDialog(MainFrame.parent,
						SystemLanguage.tags.getString("dialog.ConfirmCancel.text"),
						SystemProperties.INSTALLER_NAME,
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
					System.out.println("Cancel current task");
					MainFrame.blockGUI(false);

					// Inner cancel
					if (!SystemProperties.MUTABLE_FACE.equals("uninstall")) {
						BehaviorsBase.done = false;
						MainFrame.installer_logic.put("rollBack", "yes");
						MainFrame.installer_logic.put("innerCancel", "cancel");
						MainFrame.installer_logic.put("connlibCancel", "cancel");
						MainFrame.installer_logic.put("diagnosticCancel", "cancel");
						
						MainFrame.installer_options.clear();
						MainFrame.installer_options.add("old");
						MainFrame.installer_options.add("remove");
						
						if (MainFrame.executingThread != null) {
							// The controller is notified before the interrupt. The field is then
							// cleared, so a later cancel skips this block.
							MainFrame.executingThreadController.notifyCancel();
							MainFrame.executingThread.interrupt();
							MainFrame.executingThread = null;
						}
						
						if (MainFrame.overallThread != null) {
							MainFrame.overallThread.interrupt();
							MainFrame.overallThread = null;
						}						

						MainFrame.installer_logic.put("status", "-");
						MainFrame.changeStage(MainFrame.getStageIndexByName("UninstallPanel"), true, false);
					} else {
						// In the uninstall face nothing is rolled back; the task is flagged and
						// the whole installer is cancelled.
						MainFrame.installer_logic.put("cancelTask", "cancel");
						FooterPanelActions.getInstance().cancelAll();
					}
				}

				MainFrame.installer_logic.put("freezeTask", "no");
			}
		});
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="Set attributes">
		setMaximumSize(new Dimension(650, 30));
		setMinimumSize(new Dimension(650, 30));
		setName("FooterPanel");
		setOpaque(false);
		setPreferredSize(new Dimension(650, 30));
		setLayout(new javax.swing.BoxLayout(this, BoxLayout.LINE_AXIS));

		// Left to right the layout is a 32 px margin, cancel, and glue that pushes the rest right.
		// Then come back, a 3 px gap, and continue or the cancel-task button sharing one slot. The
		// 28 px right margin is added after setFooterStage.
		add(Box.createRigidArea(new Dimension(32, 0)));
                
                btnCancel.setName("btnCancel");
                add(btnCancel);
		add(Box.createRigidArea(new Dimension(2, 0)));
                add(Box.createHorizontalGlue());

		btnBack.setName("btnBack");
                add(btnBack);
		add(Box.createRigidArea(new Dimension(3, 0)));
                
		btnContinue.setName("btnContinue");
		btnEndBlockingTask.setName("btnEndBlockingTask");
		add(btnContinue);
		add(btnEndBlockingTask);
		// </editor-fold>

		setFooterStage(0, 0);
		add(Box.createRigidArea(new Dimension(28, 0)));
	}

	/**
	 * Update the components of the panel based on the
	 * localized text in use.
	 */
	public void updateComponents() throws MissingResourceException {
        
            // For the "zh" language the explicit font is cleared with null, so each button
            // inherits its parent's font instead of BUTTON_FONT.
            if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh")) {
                btnCancel.setFont(null);
                btnBack.setFont(null);
                btnContinue.setFont(null);
                btnEndBlockingTask.setFont(null);
            } else {
                btnCancel.setFont(SystemProperties.BUTTON_FONT);
                btnBack.setFont(SystemProperties.BUTTON_FONT);
                btnContinue.setFont(SystemProperties.BUTTON_FONT);
                btnEndBlockingTask.setFont(SystemProperties.BUTTON_FONT);
            }
            
            // On the finish stage the cancel button shows the Finish text but keeps its cancelAll
            // action.
            if (MainFrame.getCurrentStageName().equalsIgnoreCase("FinishPanel")) {
		btnCancel.setText(SystemLanguage.tags.getString("dialog.Finish.button"));
            } else {
                btnCancel.setText(SystemLanguage.tags.getString("dialog.Cancel.button"));
            }
            
            btnBack.setText(SystemLanguage.tags.getString("dialog.Back.button"));
            btnContinue.setText(SystemLanguage.tags.getString("dialog.Continue.button"));
            btnEndBlockingTask.setText(SystemLanguage.tags.getString("dialog.Cancel.button"));
	}

	// <editor-fold defaultstate="collapsed" desc="Updatable">
	public void setFooterStage(int currentStage, int totalStages) {
		// Visibility of back and continue comes only from FooterPanelActions.hasButton.
		btnBack.setVisible(FooterPanelActions.hasButton("back"));
		btnContinue.setVisible(FooterPanelActions.hasButton("continue"));

		// Focus moves to continue only when it is shown, so keyboard activation lands on it.
		if (btnContinue.isVisible())
			btnContinue.requestFocus();
	}

	@Override
	public void autoExecuteSteps() {
		// Entering the stage only refreshes text and fonts, for example to swap the cancel label
		// on the finish stage.
		updateComponents();
	}

	@Override
	public void setBlockComponents(boolean block) {
		// With block true the normal navigation buttons show and the cancel-task button hides;
		// false does the opposite. The exception is cancel, which stays hidden on the install,
		// update and uninstall stages, where only the cancel-task button can stop work.
		btnBack.setVisible(block);
		
		if (MainFrame.getCurrentStageName().equalsIgnoreCase("InstallPanel") ||
			MainFrame.getCurrentStageName().equalsIgnoreCase("UpdatePanel") ||
			MainFrame.getCurrentStageName().equalsIgnoreCase("UninstallPanel")) {
			btnCancel.setVisible(false);
		} else {
			btnCancel.setVisible(block);
		}		
		
		btnContinue.setVisible(block);
		btnEndBlockingTask.setVisible(!block);
	}
	
	/**
	 * Toggles only the cancel-task button and leaves the other buttons as they are.
	 */
	public void highBlock(boolean block) {
		btnEndBlockingTask.setVisible(block);
	}

	/**
	 * Rebuilds the footer with a single cancel button held against the right edge by glue, 32 px
	 * from the edge. The other static buttons keep their old instances and must already exist,
	 * since updateComponents still sets their text.
	 */
	public void refreshPanelForExit() {
		this.removeAll();
		updateUI();
		
		// The fresh button replaces the static one, so its cancelAll listener is attached again
		// below.
		btnCancel = new JButton();
		btnCancel.setVisible(true);
		updateComponents();
				
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				FooterPanelActions.getInstance().cancelAll();
			}
		});
		
		setMaximumSize(new Dimension(650, 30));
		setMinimumSize(new Dimension(650, 30));
		setName("FooterPanel");
		setOpaque(false);
		setPreferredSize(new Dimension(650, 30));
		setLayout(new javax.swing.BoxLayout(this, BoxLayout.LINE_AXIS));

		add(Box.createHorizontalGlue());
                
                btnCancel.setName("btnCancel");
                add(btnCancel);
		add(Box.createRigidArea(new Dimension(32, 0)));
		updateUI();
	}
	// </editor-fold>
}
