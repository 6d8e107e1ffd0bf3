/*
 * Shows the choice screen offered when a package name is recorded in MainFrame.installer_logic: an
 * update tile and a remove tile, of which autoExecuteSteps reveals the one matching the first
 * "update" or "remove" entry in MainFrame.installer_options. updateComponents fills the localized
 * HTML note, tile labels and dialog texts from SystemLanguage.tags. The constructor runs
 * updateComponents once, and also runs autoExecuteSteps when SystemProperties.MUTABLE_FACE is
 * "uninstall". Clicking a tile first checks two named processes through ProcessLister. After that
 * check the update tile tests free disk space through DestinationPanelActions and the remove tile
 * asks for confirmation, and on success both advance with
 * FooterPanelActions.moveInDirection(NEXT). When the SILENT admin preference is not "NO", the
 * blocking conditions on the update tile and the running-process condition on the remove tile
 * release the application lock and exit with -1 instead of showing a dialog.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.DestinationPanelActions;
import com.ti.leshyinstaller.actions.FooterPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.InternetBrowser;
import com.ti.leshyinstaller.helpers.callers.ProcessLister;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This is the ChoicesPanel class.
 * <p>
 * This Class sets and shows the options for add or remove the application in
 * order to finish the process. Update function is the same that install.
 */
public class ChoicesPanel extends ImagePanel implements Updatable {

    /**
     * The serial Version
     */
    private static final long serialVersionUID = -4445971677619849844L;

    /**
     * The panel name
     */
    static String PANEL_NAME = "ChoicesPanel"; //$NON-NLS-1$

    /**
     * The images configuration array.
     */
    static ArrayList<String> images = XMLGetter.iterateXMLPanels(
            SystemProperties.xmlMainFile, "ordered", PANEL_NAME, "images",
            "name");

    /**
     * The JLabel which contains the description.
     */
    private JLabel lblChoicesRemove = new JLabel();

    /**
     * The JLabel which contains the description.
     */
    private JEditorPane txtChoicesTitle = new JEditorPane();

    /**
     * The JLabel which contains the description.
     */
    private JLabel lblChoicesUpdate = new JLabel();

    /**
     * The image for remove application.
     */
    private JLabel imgChoicesRemove = new JLabel();

    /**
     * The image for update application.
     */
    private JLabel imgChoicesUpdate = new JLabel();

    /**
     * All the images availables.
     */
    private ImageIcon IMG_UPDATE_UNACTIVE, IMG_UPDATE_ACTIVE,
            IMG_REMOVE_UNACTIVE, IMG_REMOVE_ACTIVE;

    /**
     * The default text for remove the application.
     */
    private String dialogConfirmRemoveText = "Are you sure you want to remove the application?";

    /**
     * The default text for another TI Nspire application is executing.
     */
    private String dialogApplicationExecuting = "Another TI-Nspire application is open please close it to continue. \nCancel will exit the installation.";

    /**
     * The Selector BackGround.
     */
    private static ImageIcon BKG_SELECTOR = ImageGetter.getInstance().getImage(
            images.get(0));

    /**
     * The constructor method.
     */
    public ChoicesPanel() {
        // The background icon is static, so it is loaded once per class from the first configured
        // image name. A null icon gives the panel a null background image rather than an
        // exception. 434x380 matches the fixed minimum and maximum size set in initComponents.
        super(BKG_SELECTOR != null ? BKG_SELECTOR.getImage() : null, 434, 380);

        // Entries 1 to 4 of the configured image list are, in order, update inactive, update
        // active, remove inactive and remove active. Any exception, such as a list shorter than
        // five entries, is only printed, and the icon that failed stays null along with every icon
        // after it, so those tiles render without images.
        try {
            IMG_UPDATE_UNACTIVE = ImageGetter.getInstance().getImage(
                    images.get(1));
            IMG_UPDATE_ACTIVE = ImageGetter.getInstance().getImage(
                    images.get(2));
            IMG_REMOVE_UNACTIVE = ImageGetter.getInstance().getImage(
                    images.get(3));
            IMG_REMOVE_ACTIVE = ImageGetter.getInstance().getImage(
                    images.get(4));

        } catch (Exception e) {
            System.out.println("Error loading images");
        }

        // Components are built after the icons are loaded so that each tile receives its inactive
        // icon when it is created.
        initComponents();
    }

    /**
     * This method initialize all the components ( position, size, images, etc. ).
     */
    private void initComponents() {
        JScrollPane jScrollPane2 = new JScrollPane();

        setMaximumSize(new Dimension(434, 380));
        setMinimumSize(new Dimension(434, 380));
        setName(PANEL_NAME);
        setOpaque(false);
        // With a null layout, each child relies on its own setBounds call for position and size. A
        // child added without bounds would stay at zero size.
        setLayout(null);

        // Both tiles and their labels start hidden; autoExecuteSteps is what makes one pair
        // visible.
        lblChoicesRemove.setVisible(false);
        imgChoicesRemove.setVisible(false);

        imgChoicesUpdate.setVisible(false);
        lblChoicesUpdate.setVisible(false);

        txtChoicesTitle.setName("lblChoicesTittle"); //$NON-NLS-1$
        txtChoicesTitle.setFont(SystemProperties.SUBTITTLES_FONT);
        txtChoicesTitle.setOpaque(false);
        txtChoicesTitle.setName("txtFinishCongratulations");
        // HTML content lets updateComponents set styled text with links. The listener below reacts
        // only to ACTIVATED events, which are clicks, and ignores hover events; it passes the link
        // URL to InternetBrowser.openURL.
        txtChoicesTitle.setContentType("text/html");
        txtChoicesTitle.setEditable(false);
        txtChoicesTitle.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent event) {
                if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    InternetBrowser.openURL(event.getURL().toString());
                }
            }
        });
        jScrollPane2.setViewportView(txtChoicesTitle);
        jScrollPane2.getViewport().setOpaque(false);
        jScrollPane2.setBorder(null);
        jScrollPane2.setOpaque(false);
        jScrollPane2.getViewport().setOpaque(false);
        // The note area covers x from 30 to 410 and y from 30 to 130.
        jScrollPane2.setBounds(30, 30, 380, 100);
        add(jScrollPane2);

        imgChoicesRemove.setName("imgChoicesRemove"); //$NON-NLS-1$
        add(imgChoicesRemove);
        // Both tiles share the same bounds (30, 95, 350x90) and their labels share (85, 115,
        // 240x45). The pairs are stacked in one spot, and only the pair made visible shows.
        imgChoicesRemove.setBounds(30, 95, 350, 90);
        imgChoicesRemove.setIcon(IMG_REMOVE_UNACTIVE);

        imgChoicesUpdate.setName("imgChoicesUpdate"); //$NON-NLS-1$
        add(imgChoicesUpdate);
        imgChoicesUpdate.setBounds(30, 95, 350, 90);
        imgChoicesUpdate.setIcon(IMG_UPDATE_UNACTIVE);

        lblChoicesUpdate.setName("lblChoicesUpdate"); //$NON-NLS-1$
        add(lblChoicesUpdate);
        lblChoicesUpdate.setFont(SystemProperties.SUBTITTLES_FONT);
        lblChoicesUpdate.setBounds(85, 115, 240, 45);

        lblChoicesRemove.setName("lblChoicesRemove"); //$NON-NLS-1$
        add(lblChoicesRemove);
        lblChoicesRemove.setFont(SystemProperties.SUBTITTLES_FONT);
        lblChoicesRemove.setBounds(85, 115, 240, 45);

        // Update click: it proceeds only when neither named process is running, and then only when
        // the destination has enough free space. Otherwise the interactive path shows a message
        // and stays on this panel, while the silent path ends the installer.
        imgChoicesUpdate.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent event) {
                if (!ProcessLister.isProcessRunning("TI-Nspire")
                        && !ProcessLister.isProcessRunning("TI-Diagnostic")) {
                    if (DestinationPanelActions.getInstance().isHDSizeEnough()) {
                        // Move to the next step
                        FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
                    } else {
                        FileAccess.logInFile(FileAccess.now()
                                + "Not enough space in target location.");
                        // The required size is formatted with at most two decimals: 123.456
                        // becomes "123.46" and 50.0 becomes "50".
                        DecimalFormat df = new DecimalFormat("#.##");
                        String requiredSize = df.format(DestinationPanelActions
                                .getInstance().getRequiredSize());

						// SILENT is read from index 1 of the admin preference array, and any value
						// other than "NO" (case-insensitive) counts as silent mode. The dialog
						// uses the error.OutOfSpace tag with <size> replaced by the formatted
						// size, falling back to built-in English text when getString returns null.
						if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
							JOptionPane.showMessageDialog(MainFrame.parent,
									SystemLanguage.tags.getString(
											"error.OutOfSpace") == null ? "Out of disk space. The highlighted volumes do not have enough disk space available for the selected features.\n"
													+ "The installation requires at least " + requiredSize
													+ "Mb, please select other location."
											: SystemLanguage.tags.getString("error.OutOfSpace")
													.replace("<size>", String.valueOf(requiredSize)),
									SystemProperties.INSTALLER_NAME, JOptionPane.ERROR_MESSAGE);
						} else {
							// Silent mode prints the required size, then releases the application
							// lock before System.exit(-1), since nothing runs after exit.
							System.out.println("Not enbough space in the selected location. The installation requires at least "
									+ requiredSize + "Mb, please select other location.");
							FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
							System.exit(-1);
						}
                    }
				} else {
					// A named process is running. Interactive mode shows a plain message and
					// leaves the user on this panel to close it and click again; silent mode logs
					// the problem, releases the lock and exits with -1.
					if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
						JOptionPane.showMessageDialog(MainFrame.parent, dialogApplicationExecuting);
						FileAccess.logInFile(FileAccess.now()
								+ "There's another TI-Nspire application running, the process can't continue unitll they are closed.");
					} else {
						FileAccess.logInFile(FileAccess.now()
								+ "There's another TI-Nspire application running, the silent process will finish till they are closed.");
						FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
						System.exit(-1);
					}
				}
            }

            public void mouseEntered(MouseEvent event) {
                imgChoicesUpdate.setIcon(null);
                imgChoicesUpdate.setIcon(IMG_UPDATE_ACTIVE);
                // Hovering swaps in the active icon and colours the label blue (37, 157, 215), the
                // colour DestinationPanel uses for its title; mouseExited restores the inactive
                // icon and black text.
                lblChoicesUpdate.setForeground(new Color(37, 157, 215));
            }

            public void mouseExited(MouseEvent event) {
                imgChoicesUpdate.setIcon(null);
                imgChoicesUpdate.setIcon(IMG_UPDATE_UNACTIVE);
                lblChoicesUpdate.setForeground(Color.BLACK);
            }

            public void mousePressed(MouseEvent event) {
            }

            public void mouseReleased(MouseEvent event) {
            }
        });

        // Remove click: it runs the same process check as update but no space check. A YES
        // confirmation appends "remove" to MainFrame.installer_options before moving NEXT, so
        // later steps can read the removal choice from that shared list.
        imgChoicesRemove.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent event) {
                if (!ProcessLister.isProcessRunning("TI-Nspire")
						&& !ProcessLister.isProcessRunning("TI-Diagnostic")) {
					int result = JOptionPane.showConfirmDialog(null, dialogConfirmRemoveText,
							SystemProperties.INSTALLER_NAME, JOptionPane.YES_NO_OPTION);
					// Answering NO or closing the dialog does not equal YES_OPTION, so the user
					// stays on this panel with the options unchanged.
					if (result == JOptionPane.YES_OPTION){
						// We add the options for remove when is needed
						MainFrame.installer_options.add("remove");
						FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
					}
				} else {
					if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
						JOptionPane.showMessageDialog(MainFrame.parent, dialogApplicationExecuting,
								SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
						FileAccess.logInFile(FileAccess.now()
								+ "There's another TI-Nspire application running, the process can't continue unitll they are closed.");
					} else {
						FileAccess.logInFile(FileAccess.now()
								+ "There's another TI-Nspire application running, the silent process will finish till they are closed.");
						FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
						System.exit(-1);
					}
				}
            }

            public void mouseEntered(MouseEvent event) {
                imgChoicesRemove.setIcon(IMG_REMOVE_ACTIVE);
                lblChoicesRemove.setForeground(new Color(37, 157, 215));
            }

            public void mouseExited(MouseEvent event) {
                imgChoicesRemove.setIcon(IMG_REMOVE_UNACTIVE);
                lblChoicesRemove.setForeground(Color.BLACK);
            }

            public void mousePressed(MouseEvent event) {
            }

            public void mouseReleased(MouseEvent event) {
            }
        });

        // In uninstall mode, tile selection happens right at construction. Because
        // autoExecuteSteps calls updateComponents itself, the texts are filled twice in that case.
        updateComponents();

        if (SystemProperties.MUTABLE_FACE.equalsIgnoreCase("uninstall")) {
            autoExecuteSteps();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.leshyinstaller.helpers.gui.Updatable#updateComponents()
     */
    public void updateComponents() throws MissingResourceException {
        // A tag absent from SystemLanguage.tags can surface here as the declared
        // MissingResourceException.
        setSidePanelDisplay(SystemLanguage.tags
                .getString("dialog.ChoicesPanelSideDisplay.label")); //$NON-NLS-1$

        // For Chinese, the tile labels get a null font, so they inherit their container's font
        // instead of SUBTITTLES_FONT.
        if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh")) {
            lblChoicesUpdate.setFont(null);
            lblChoicesRemove.setFont(null);
        } else {
            lblChoicesUpdate.setFont(SystemProperties.SUBTITTLES_FONT);
            lblChoicesRemove.setFont(SystemProperties.SUBTITTLES_FONT);
        }

        // We check if the application is already on the system
        if (MainFrame.installer_logic.get("packName") != null) {
            lblChoicesUpdate.setText(SystemLanguage.tags
                    .getString("dialog.ChoicesUpdate.label")); //$NON-NLS-1$

            boolean update = false, remove = false;

            // Only the first "update" or "remove" entry counts. For ["remove", "update"], remove
            // is true and update stays false, so at most one flag is ever set.
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("update")) {
                    update = true;
                    break;
                } else if (MainFrame.installer_options.get(i).equals("remove")) {
                    remove = true;
                    break;
                }
            }

            // The note key has three cases: the uninstall face gives
            // dialog.ChoicesNote.uninstall.text, no update entry gives
            // dialog.ChoicesNote-same.text, and otherwise it is dialog.ChoicesNote.text. <button>
            // becomes the matching tile label's text, or empty when neither flag is set. The font
            // size is 13 for Chinese and LABEL_FONT's size otherwise. <name> is the installer
            // name, with " for " and the pack name appended when the installer name holds a fixed
            // marker and the pack name holds a fixed phrase. When the installer name lacks the
            // marker, <name> is the pack name with a trademark sign added after each occurrence of
            // the product prefix.
            txtChoicesTitle
                    .setText("<html>" 
							+ "	<head>" 
							+ "<style type=\"text/css\">" 
							+ "body{ font-family:\""
                            + SystemProperties.LABEL_FONT.getFontName() 
							+ "\";"
                            + "font-size:"
                            + (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13"
                            		: SystemProperties.LABEL_FONT.getSize()) 
							+ ";}" 
							+ "a.val {text-decoration: none; color: blue; font-weight:bold;}" 
							+ "</style>" 
							+ "	</head>"
                            + "	<body>"
                            + SystemLanguage.tags
                                    .getString("dialog.ChoicesNote"
                                            + (SystemProperties.MUTABLE_FACE
                                                    .equalsIgnoreCase("uninstall") ? ".uninstall"
                                                    : !update ? "-same" : "") 
											+ ".text")//$NON-NLS-1$
                                    .replace(
                                            "<button>",
                                            update ? lblChoicesUpdate.getText()
                                                    : remove ? lblChoicesRemove
                                                            .getText() : "")
                                    .replace(
                                           "<name>",
                                            SystemProperties.INSTALLER_NAME
                                                    .contains("Navigator") ? SystemProperties.INSTALLER_NAME
                                                    + (MainFrame.installer_logic.get(
                                                            "packName")
                                                            .contains("Networked Computers") ? " for "
                                                            + MainFrame.installer_logic
                                                                    .get("packName")
                                                            : "")
                                                    : MainFrame.installer_logic.get(
                                                            "packName")
                                                            .replaceAll(
                                                                    "TI-Nspire",
                                                                    "TI-Nspire™")) 
							+ "	</body>" 
							+ "</html>");

            // The remove label key uses the same three-way suffix as the note, while the update
            // label keeps the single key set above.
            if (remove){
            	lblChoicesRemove.setText(SystemLanguage.tags
                        .getString("dialog.ChoicesRemove"
                                + (SystemProperties.MUTABLE_FACE
                                        .equalsIgnoreCase("uninstall") ? ".uninstall"
                                        : !update ? "-same" : "") + ".label")); //$NON-NLS-1$
            }
        } 

        // The dialog texts are refreshed on every call, whether or not a package is recorded,
        // replacing the English defaults held in the fields.
        dialogConfirmRemoveText = SystemLanguage.tags
                .getString("dialog.ConfirmRemove.text"); //$NON-NLS-1$

        dialogApplicationExecuting = SystemLanguage.tags
                .getString("dialog.ApplicationExecuting.text");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.leshyinstaller.helpers.gui.Updatable#setBlockComponents(boolean)
     */
    public void setBlockComponents(boolean block) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.leshyinstaller.helpers.gui.Updatable#autoExecuteSteps()
     */
    public void autoExecuteSteps() {
        // Texts are refreshed first. Then the first "update" or "remove" entry decides which tile
        // pair is shown and which is hidden; with neither entry, both pairs keep their current
        // visibility.
        updateComponents();

        for (int i = 0; i < MainFrame.installer_options.size(); i++) {

            if (MainFrame.installer_options.get(i).equals("update")) {
                lblChoicesUpdate.setVisible(true);
                imgChoicesUpdate.setVisible(true);

                imgChoicesRemove.setVisible(false);
                lblChoicesRemove.setVisible(false);
                break;
            } else if (MainFrame.installer_options.get(i).equals("remove")) {
                lblChoicesRemove.setVisible(true);
                imgChoicesRemove.setVisible(true);

                imgChoicesUpdate.setVisible(false);
                lblChoicesUpdate.setVisible(false);
                break;
            }
        }
    }

}
