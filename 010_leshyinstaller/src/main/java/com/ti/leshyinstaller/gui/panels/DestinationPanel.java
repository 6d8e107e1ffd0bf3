/*
 * Lets the user pick the install directory and keeps it in the shared
 * SystemProperties.INSTALL_PATH, which the read-only text field displays after URL-decoding. The
 * constructor seeds INSTALL_PATH with the URL-encoded DEFAULT_INSTALL_PATH before building the
 * components. The change button opens TreeDirectoryDialog, accepts only writable folders and
 * stores the encoded selection; the restore button stores the decoded default instead.
 * updateComponents reapplies localized texts and fonts and redisplays the current path.
 * autoExecuteSteps only puts an empty cancelTask entry into MainFrame.installer_logic.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.TreeDirectoryDialog;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This is the DestinationPanel class.
 * <p>
 * This Class sets and shows the Destination, all the components needeed to
 * change that setting.
 */
public class DestinationPanel extends ImagePanel implements Updatable {

    /**
     * The serial Version
     */
    private static final long serialVersionUID = -3337959201670179295L;

    /**
     * The panel name
     */
    private static final String PANEL_NAME = "DestinationPanel"; //$NON-NLS-1$

    /**
     * The images configuration array.
     */
    static ArrayList<String> images = XMLGetter.iterateXMLPanels(
            SystemProperties.xmlMainFile, "ordered", "DestinationPanel",
            "images", "name");

    /**
     * The Selector BackGround.
     */
    private static ImageIcon BKG_SELECTOR = ImageGetter.getInstance().getImage(
            images.get(0));

    /**
     * The JLabel which contains the title.
     */
    private JLabel lblDestinationTitle = new JLabel();

    /**
     * The JLabel which contains the description.
     */
    private JLabel lblDestinationDescription = new JLabel();

    /**
     * The text field with the selected path.
     */
    private JTextField txtDestinationSelected = new JTextField();

    /**
     * The button for changing the destination.
     */
    private JButton btnDestinationChange = new JButton();
    
    /**
     * The button for restoring the default destination.
     */
    private JButton btnRestoreDefault = new JButton();    

    /**
     * The constructor method.
     */
    public DestinationPanel() {
        // The size is the same fixed 434x380 as ChoicesPanel, with a static background; a missing
        // background image gives null instead of an exception.
        super(BKG_SELECTOR != null ? BKG_SELECTOR.getImage() : null, 434, 380);

        try {
            // Encoding turns a space into + and separators into escapes, so "C:\Program Files"
            // becomes "C%3A%5CProgram+Files"; any reader must decode it back. UTF-8 is a charset
            // every Java platform must support, so the catch only logs.
            SystemProperties.INSTALL_PATH = URLEncoder.encode(
                    SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FileAccess.logInFile(FileAccess.now() + "Error: "
                    + e.getLocalizedMessage());
        }

        initComponents();
    }

    /**
     * This method initialize all the components ( position, size, images, etc.
     * ).
     */
    private void initComponents() {
        setMaximumSize(new Dimension(434, 380));
        setMinimumSize(new Dimension(434, 380));
        setName(PANEL_NAME);
        // The layout is nested Boxes: a vertical main box of horizontal rows, each padded 23 px on
        // the left and 28 px on the right.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(true);
        Box mainBox;
        Box box1;
        Box box2;
        Box box3;
        Box box4;

        lblDestinationTitle.setName("lblDestinationTittle");
        lblDestinationTitle.setFont(SystemProperties.SUBTITTLES_FONT);
        // A width of 32767 lets the label stretch to the full row inside its horizontal box, while
        // the height stays pinned at 25.
        lblDestinationTitle.setPreferredSize(new Dimension(32767, 25));
        lblDestinationTitle.setMaximumSize(new Dimension(32767, 25));
        lblDestinationTitle.setForeground(new Color(37, 157, 215));
        lblDestinationTitle.setOpaque(false);

        lblDestinationDescription.setName("lblDestinationDescription");
        lblDestinationDescription.setFont(SystemProperties.LABEL_FONT);
        lblDestinationDescription.setPreferredSize(new Dimension(32767, 14));
        lblDestinationDescription.setMaximumSize(new Dimension(32767, 14));

        txtDestinationSelected.setName("txtDestinationSelected");
        // The field is read-only, so the path changes only through the two buttons.
        txtDestinationSelected.setEditable(false);
        txtDestinationSelected.setBackground(Color.WHITE);
        txtDestinationSelected.setFont(SystemProperties.LABEL_FONT);
        txtDestinationSelected.setPreferredSize(new Dimension(32767, 20));
        txtDestinationSelected.setMaximumSize(new Dimension(32767, 20));

        btnDestinationChange.setName("btnDestinationChange");
        btnDestinationChange.setFont(SystemProperties.BUTTON_FONT);
        
        btnRestoreDefault.setName("btnRestoreDefault");
        btnRestoreDefault.setFont(SystemProperties.BUTTON_FONT);        
        
        btnRestoreDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // The default is decoded into INSTALL_PATH and then decoded again for display.
                    // A path with no '%' or '+' characters is unchanged by both decodes.
                    SystemProperties.INSTALL_PATH = URLDecoder.decode(SystemProperties.DEFAULT_INSTALL_PATH,
                            "UTF-8");
                    txtDestinationSelected.setText(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });        

        btnDestinationChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                TreeDirectoryDialog dlgTreeDirectory = new TreeDirectoryDialog(
                        MainFrame.parent, true);
                String selection = dlgTreeDirectory.getSelectedDir();
                
                // A null selection leaves INSTALL_PATH and the field untouched.
                if (selection != null ) {
                	try {
						File file = new File(selection);
						
						// canWrite is also false for a folder that does not exist. A rejected
						// folder gets a warning dialog in interactive mode or a console message in
						// silent mode, and INSTALL_PATH keeps its previous value.
						if(!file.canWrite()) {
							if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
								JOptionPane.showMessageDialog(
										MainFrame.parent,
										SystemLanguage.tags
												.getString("error.DestinationUnavailable"), //$NON-NLS-1$
										SystemProperties.INSTALLER_NAME,
										JOptionPane.WARNING_MESSAGE);
							} else {
								System.out.println(SystemLanguage.tags
												.getString("error.DestinationUnavailable"));
							}
						} else {
							// On Windows the installation goes into a "TI Education" subfolder
							SystemProperties.INSTALL_PATH =  URLEncoder.encode(selection
											+ ( FileAccess.isOSWindows() ? (
													(selection.endsWith(System.getProperty("file.separator")) ? "" : System.getProperty("file.separator")) + "TI Education") 
													: ""), "UTF-8");
							// The field shows the decoded form of the value just stored. On
							// Windows, choosing D:\Apps or D:\Apps\ both store D:\Apps\ followed
							// by the subfolder name, because a separator is appended only when one
							// is missing.
							txtDestinationSelected.setText(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8"));
							
						}
					} catch (UnsupportedEncodingException e) {
						FileAccess.logInFile(FileAccess.now() + "Error: "
								+ e.getLocalizedMessage());
					}
                }

            }
        });

        // Vertical spacing is 25 px at the top, 17 px after the title, 5 px between the rows and a
        // 250 px filler at the bottom. This keeps the controls in the upper part of the 380 px
        // panel.
        mainBox = Box.createVerticalBox();
        mainBox.add(Box.createRigidArea(new Dimension(380, 25)));

        box1 = Box.createHorizontalBox();
        box1.add(Box.createRigidArea(new Dimension(23, 0)));
        box1.add(lblDestinationTitle);
        box1.add(Box.createRigidArea(new Dimension(28, 0)));

        mainBox.add(box1);
        mainBox.add(Box.createRigidArea(new Dimension(380, 17)));

        box2 = Box.createHorizontalBox();
        box2.add(Box.createRigidArea(new Dimension(23, 0)));
        box2.add(lblDestinationDescription);
        box2.add(Box.createRigidArea(new Dimension(28, 0)));

        mainBox.add(box2);
        mainBox.add(Box.createRigidArea(new Dimension(380, 5)));

        box3 = Box.createHorizontalBox();
        box3.add(Box.createRigidArea(new Dimension(23, 0)));
        box3.add(txtDestinationSelected);
        box3.add(Box.createRigidArea(new Dimension(28, 0)));

        mainBox.add(box3);
        mainBox.add(Box.createRigidArea(new Dimension(380, 5)));

        box4 = Box.createHorizontalBox();
        // Glue on the left right-aligns the two buttons, which sit 3 px apart with the usual 28 px
        // right margin.
        box4.add(Box.createHorizontalGlue());
        box4.add(btnDestinationChange);
        box4.add(Box.createRigidArea(new Dimension(3, 0)));
        box4.add(btnRestoreDefault);        
        box4.add(Box.createRigidArea(new Dimension(28, 0)));

        mainBox.add(box4);
        mainBox.add(Box.createRigidArea(new Dimension(380, 250)));

        add(mainBox);

        // Runs once here so the labels, buttons and path text are filled before the panel is first
        // displayed.
        updateComponents();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.leshyinstaller.helpers.gui.Updatable#updateComponents()
     */
    public void updateComponents() throws MissingResourceException {
        // The path field always gets a null font, so it inherits its container's font in every
        // language. The other controls drop to a null font only for Chinese.
        txtDestinationSelected.setFont(null);

        if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh")) {
            lblDestinationTitle.setFont(null);
            lblDestinationDescription.setFont(null);
            btnDestinationChange.setFont(null);
            btnRestoreDefault.setFont(null);
        } else {
            lblDestinationTitle.setFont(SystemProperties.SUBTITTLES_FONT);
            lblDestinationDescription.setFont(SystemProperties.LABEL_FONT);
            btnDestinationChange.setFont(SystemProperties.BUTTON_FONT);
            btnRestoreDefault.setFont(SystemProperties.BUTTON_FONT);
        }

        setSidePanelDisplay(SystemLanguage.tags
                .getString("dialog.DestinationPanelSideDisplay.label")); //$NON-NLS-1$
        lblDestinationTitle.setText(SystemLanguage.tags
                .getString("dialog.DestinationTitle.label")); //$NON-NLS-1$
        lblDestinationDescription.setText(SystemLanguage.tags
                .getString("dialog.DestinationDescription.label")); //$NON-NLS-1$

        try {
			// The shared INSTALL_PATH is redisplayed decoded, so a value set elsewhere appears on
			// the next refresh.
			txtDestinationSelected.setText(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        btnDestinationChange.setText(SystemLanguage.tags
                .getString("dialog.DestinationChange.button"));
        
        btnRestoreDefault.setText(SystemLanguage.tags
        		.getString("dialog.RestoreDefault.button"));

        // updateUI reinstalls this panel's look-and-feel delegate after the font and text changes.
        updateUI();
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
        // The only effect is an empty cancelTask value in the shared installer_logic map; the path
        // is not changed here.
        MainFrame.installer_logic.put("cancelTask", "");
    }

}
