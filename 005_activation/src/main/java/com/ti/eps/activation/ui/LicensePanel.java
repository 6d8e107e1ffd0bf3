package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Wizard page that picks country and language, loads the matching RTF license and takes an
 * agree/disagree choice.
 */
public class LicensePanel extends WizardPanel implements ActionListener {
    
    private static final long serialVersionUID = 1L;
    
    private static final Logger LOG = Logger.getLogger("LicensePanel");

    /**
     * Static, so it stays cleared for any later panel once either combo box has been changed.
     */
    public static boolean firstTimeLicenseSelected = true;

    private JEditorPane editor;
    private RTFEditorKit rtf;
    private JScrollPane scrollPane;
    private JPanel radioButtonPanel;
    private JXButtonPanel consentPanel;
    private JRadioButton agreeButton;
    private JRadioButton disagreeButton;
    private JComboBox languagesCBox;
    private JComboBox countriesCBox;

    private JLabel country;
    private JLabel language;

    public static String AGREE = "AGREE";
    public static String DISAGREE = "DISAGREE";
    
    // Name of the folder where license files are found
    public static String licenseFolderName = "license";
    
    // Defines the space from the left side of the license panel to license opt radio buttons
    static int spaceOnLeftOfRadioButtons = 100;
    
    // Height of the combo boxes; raised on systems other than Windows
    private static int CBX_PANEL_HEIGHT = 20;    

    /**
     * Creates a new License panel to display and accept license agreement.
     */
    public LicensePanel(LicensePanelDescriptor descriptor) {
        
        super("North", descriptor);
        super.setWestBorder(0); 
        setTitle(ActivationMessageUtils.lookupMessage("app.LicensePanel.title1"),
                 ActivationMessageUtils.lookupMessage("app.LicensePanel.title2"));
        
        // The buttons are built by getContentPanel, which must already have run inside the super
        // constructor, or these lines throw.
        disagreeButton.addActionListener(descriptor);
        agreeButton.addActionListener(descriptor);
    }

    @Override
    protected JPanel getContentPanel() {

        // content panel on the wizard content area
        JPanel contentPanel = new JPanel(new BorderLayout());

        // county chooser panel (contry and languages)
        JPanel countyChooserPanel = new JPanel();
        countyChooserPanel.setLayout(new GridLayout(1, 2));
        countyChooserPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        countyChooserPanel.setOpaque(false);

        // country combo box panel
        JPanel countryPanel = new JPanel();
        countryPanel.setLayout(new BoxLayout(countryPanel, BoxLayout.X_AXIS));
        countryPanel.setOpaque(false);
        countryPanel.setPreferredSize(new Dimension(250, 25));
        countryPanel.setMaximumSize(new Dimension(250, 25));
        country = new JLabel(ActivationMessageUtils.lookupMessage("app.LicensePanel.country"));
        countriesCBox = new JComboBox();
        countriesCBox.setOpaque(false);
        
        // Use taller combo boxes when the OS is not Windows
        if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") == -1)
        	CBX_PANEL_HEIGHT = 30;
        
        countriesCBox.setPreferredSize(new Dimension(170, CBX_PANEL_HEIGHT));
        countriesCBox.setMaximumSize(new Dimension(170, CBX_PANEL_HEIGHT));
        // The country count comes from the message bundle, and country.N.name keys must exist for
        // 0..count-1; a non-numeric value throws NumberFormatException.
        int countryCount = Integer.valueOf(ActivationMessageUtils.lookupMessage("app.LicensePanel.countryCount"));
        for (int i = 0; i < countryCount; i++) {
            countriesCBox.addItem(ActivationMessageUtils.lookupMessage("app.LicensePanel.country." + i + ".name"));
        }
        countryPanel.add(Box.createHorizontalStrut(10));
        countryPanel.add(country);
        countryPanel.add(Box.createHorizontalStrut(10));
        countryPanel.add(countriesCBox);
        countryPanel.add(Box.createHorizontalStrut(10));
        countryPanel.add(Box.createHorizontalGlue());

        // language combo box panel
        language = new JLabel(ActivationMessageUtils.lookupMessage("app.LicensePanel.language"));
        JPanel languagePanel = new JPanel();
        languagePanel.setLayout(new BoxLayout(languagePanel, BoxLayout.X_AXIS));
        languagePanel.setOpaque(false);
        languagePanel.setPreferredSize(new Dimension(250, CBX_PANEL_HEIGHT));
        languagePanel.setMaximumSize(new Dimension(250, CBX_PANEL_HEIGHT));
        languagesCBox = new JComboBox();
        languagesCBox.setOpaque(false);
        languagesCBox.setPreferredSize(new Dimension(150, CBX_PANEL_HEIGHT));
        languagesCBox.setMaximumSize(new Dimension(150, CBX_PANEL_HEIGHT));
        languagePanel.add(Box.createHorizontalStrut(10));
        languagePanel.add(language);
        languagePanel.add(Box.createHorizontalStrut(10));
        languagePanel.add(languagesCBox);
        languagePanel.add(Box.createHorizontalStrut(10));
        languagePanel.add(Box.createHorizontalGlue());

        countyChooserPanel.add(countryPanel);
        countyChooserPanel.add(languagePanel);
        contentPanel.add(countyChooserPanel, BorderLayout.NORTH);

        // add the license text area to the center
        rtf = new RTFEditorKit();
        // Fixed viewport preference of 295x222 so the license area does not size itself to the
        // document.
        editor = new JEditorPane() {

            private static final long serialVersionUID = 1L;
            
            // compute the preferred size of the viewport
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                return new Dimension(295, 222);
            }
        };
        editor.setEditorKit(rtf);
        editor.setBackground(Color.white);
        editor.setEditable(false);

        scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().add(editor);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        
        JPanel cPanel = new JPanel(new GridLayout(1, 1));

        // to match the background with wizard panel background
        cPanel.setOpaque(false);

        cPanel.add(scrollPane);
        cPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 2, 10));

        // added to the center
        contentPanel.add(cPanel, BorderLayout.CENTER);

        radioButtonPanel = new JPanel();
        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel, BoxLayout.X_AXIS));
        radioButtonPanel.setOpaque(false);

        // Change button layout
        consentPanel = new JXButtonPanel(new GridLayout(2, 1));
        consentPanel.setOpaque(false);
        ButtonGroup jButtonGroup = new ButtonGroup();
        agreeButton = new JRadioButton(ActivationMessageUtils.lookupMessage("app.LicensePanel.agreeButton"));
        agreeButton.setOpaque(false);
        agreeButton.setVerticalTextPosition(SwingUtilities.TOP);
        agreeButton.setActionCommand(AGREE);
        
        String disagree = ActivationMessageUtils.lookupMessage("app.LicensePanel.disagreeButton"); 
        disagreeButton = new JRadioButton(disagree);
        disagreeButton.setOpaque(false);
        disagreeButton.setVerticalTextPosition(SwingUtilities.TOP);
        disagreeButton.setActionCommand(DISAGREE);

        jButtonGroup.add(agreeButton);
        jButtonGroup.add(disagreeButton);
        consentPanel.add(agreeButton);
        consentPanel.add(disagreeButton);
        
        // A longer disagree caption gets a smaller left indent (100 instead of 175) so the buttons
        // keep room.
        if (disagree.length() > 42)
            radioButtonPanel.add(Box.createHorizontalStrut(spaceOnLeftOfRadioButtons));
        else
            radioButtonPanel.add(Box.createHorizontalStrut(spaceOnLeftOfRadioButtons+75));        
        
        radioButtonPanel.add(consentPanel);       
        contentPanel.add(radioButtonPanel, BorderLayout.SOUTH);

        // Default select for disagree
        jButtonGroup.setSelected(disagreeButton.getModel(), true);

        // Filled before the listeners are attached so this first fill fires no selection handling.
        loadLanguagesCBX();

        // Listeners go on last because combo item changes fire action events.
        countriesCBox.addActionListener(this);
        languagesCBox.addActionListener(this);

        return contentPanel;
    }

    /**
     * This method is used to set the folder where you find the licence files
     * 
     * @return - return the path of the license folder
     */
    public static String getLicensePath() {
        
        String path;
        
        try {
            
            // Start from the location this class was loaded from
            Class appClass = LicensePanel.class;
            ProtectionDomain pDomain = appClass.getProtectionDomain();
            CodeSource codeSource = pDomain.getCodeSource();

            URL libURL = codeSource.getLocation();
            URI uri = libURL.toURI();
            File f = new File(uri.getPath());
            path = f.getParentFile().getParent() + File.separatorChar + licenseFolderName + File.separatorChar;
            
            // In case we may call in context where license path is not defined, try using
            // current folder path
            if (!(new File(path).exists())) {
                path = f.getParentFile().getPath() + File.separatorChar + licenseFolderName + File.separatorChar;
                LOG.fine("Licenses were not found in default location, trying a current dir " + path);
            }
        
            if (!(new File(path).exists())) {
                LOG.fine("Licenses were not found in " + path);
            }
        
            // Replace the %20 with a space
            path = path.replaceAll("%20", " ");
            
        } catch (URISyntaxException e) {
            // An empty result makes callers look for license files relative to the working
            // directory.
            path = "";
        }
        
        return path;
    }

    /**
     * Selects France in the country list and locks the selection
     * 
     */
    public void limitContrytoFrance() {
        // Index 6 has to match the France entry in the country list order of the message bundle.
        countriesCBox.setSelectedIndex(6);
        countriesCBox.setEnabled(false);
    }

    /**
     * Based on the default selections or currently selecte content of the combo boxes determine which file to use
     * 
     * @param licenseType
     *            - to find which file to use
     * @return - actual license filename we wish to use
     */
    private String getLicenseFilename(int licenseType) {

        String filename = "";
        String tempFilename = "";
        String ext = ".rtf";
        String languageExt = "en";
        
        int languageIndex = languagesCBox.getSelectedIndex();
        int countryIndex = countriesCBox.getSelectedIndex();

        // The visible languages list starts with a placeholder item, so skip past it;
        // without a languages list the first language is used
        if (languagesCBox.isVisible() && (languageIndex >= 0))
            languageIndex--;
        else
            languageIndex = 0;

        // Get the proper extension to match the changed language content
        languageExt = ActivationMessageUtils.lookupMessage("app.LicensePanel.license.locale." + countryIndex + "." + 
                                                            languageIndex + ".file.ext");
        
        String path = LicensePanel.getLicensePath();  
        
        // Now we get the default name of the file
        if (licenseType == WizardFlowModel.SCHOOL_USER_LICENSE) {
            filename = ActivationMessageUtils.lookupMessage("app.LicensePanel.schoolUser.filename") + "_";
        } else {
            filename = ActivationMessageUtils.lookupMessage("app.LicensePanel.singleUser.filename") + "_";
        }
          
        // now check if we can find the license file based on the default name, 
        // we use english as default language in case none found
        tempFilename = path + filename + languageExt + ext;

        // Falls back to the generic English file, whose presence is not checked here.
        if (!(new File(tempFilename).exists())) {
            LOG.fine("License files (" + tempFilename + ") are missing, defaulting to English...");
            filename = path + filename + "en_AllOther" + ext;
            LOG.fine("Defaulting to English " + filename);
        } else { // we found the default file we where looking for
            filename = tempFilename;
        }
               
        return filename;
    }

    
    /**
     * Loads a document into text pane based on license type, language and default values
     */    
    public void loadDocument() {

        LOG.fine("LicensePanel.loadDocument()" + this.getDescriptor().getFlowModel());
        
        int userType = this.getDescriptor().getFlowModel().getLicenseType();              

        String filename = getLicenseFilename(userType);
       
        // Only logs; the read below still runs and reports FileNotFoundException.
        if (!(new File(filename).exists())) {
            LOG.severe("License files are missing...");
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            FileInputStream fi = new FileInputStream(filename);
            Document doc = editor.getDocument();
            // Clears the old text so a change of language replaces the license rather than adding
            // to it.
            editor.getDocument().remove(0, doc.getLength());
            rtf.read(fi, editor.getDocument(), 0);
            editor.setCaretPosition(0);
            // Not reached when read throws, so the stream stays open on that path.
            fi.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        // Reached on every path, since each exception is caught above.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Manages actual visibility of license text area with the buttons (set as one) when changing a country/language
     * 
     * @param isVisible
     */
    public void setLicenseVisible(boolean isVisible) {
        
        scrollPane.setVisible(isVisible);
        radioButtonPanel.setVisible(isVisible);
        
        // Hiding or showing both parts changes the layout, so it is redone at once.
        doLayout();
        repaint();
    }

    /**
     * Manages actual visibility of languages combo box based on available languages
     * 
     * @param isVisible
     */
    public void setLanguagesVisible(boolean isVisible) {
        languagesCBox.setVisible(isVisible);
        language.setVisible(isVisible);
    }

    public boolean isLanguagesVisible() {
        return languagesCBox.isVisible();
    }
    
    public boolean isLicenseVisible() {
        return radioButtonPanel.isVisible();
    }

    /**
     * Tells whether a language has been chosen, or whether no choice is needed
     * 
     * @return true if a language is chosen or the languages list is hidden
     */    
    public boolean isLanguageSelected() {
        int index = languagesCBox.getSelectedIndex();
        
        // Index 0 is the placeholder, so only a real language counts; a hidden list means one
        // default language applies.
        if ((index > 0) && isLanguagesVisible()) {
            return true;
        }else if(!isLanguagesVisible()){ // we have default language
            return true;
        }       
        return false;
    }

    /**
     * Reacts to a change of the country or language selection
     */
    public void actionPerformed(ActionEvent e) {
        
        int languageCount = 0;

        // Lock the next button again, based on agree button will enable/disable
        ActivationUI.getActivationWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);

        // This is added in order to disable NEXT button when combo box settings have changed
        disagreeButton.setSelected(true);

        if (e.getSource() == languagesCBox) {
            
            firstTimeLicenseSelected = false;

            setLicenseVisible(false);

            // Set the flag back
            this.getDescriptor().getFlowModel().setLicenseAgreed(false);
            disagreeButton.setSelected(true);

            int index = languagesCBox.getSelectedIndex();

            // If 0, then default option is selected.
            if (index > 0) {

                // Load and show the license later on the event thread
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        LicensePanel.this.loadDocument();
                        LicensePanel.this.setLicenseVisible(true);
                    }
                });
            } else {
                // Placeholder chosen: the license stays hidden until a real language is picked.
                setLicenseVisible(false);
            }

        } else if (e.getSource() == countriesCBox) {

            firstTimeLicenseSelected = false;

            // Set the flag back
            this.getDescriptor().getFlowModel().setLicenseAgreed(false);
            disagreeButton.setSelected(true);

            int index = countriesCBox.getSelectedIndex();

            // Rebuilds the language list for the new country before deciding whether a license can
            // be shown straight away.
            loadLanguagesCBX();

            if (index >= 0) {
                languageCount = Integer.valueOf(ActivationMessageUtils.lookupMessage("app.LicensePanel.languageCount."
                        + index));
            }

            // Only a single-language country loads at once; with several, the user must pick a
            // language first.
            if (languageCount == 1) {

                // Load and show the license later on the event thread
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        LicensePanel.this.loadDocument();
                        LicensePanel.this.setLicenseVisible(true);
                    }
                });
            } else {
                setLicenseVisible(false);
            }
        }
    }
    
   /** 
    * Languages combo box is loaded based on country selection
    */
    public void loadLanguagesCBX() {
                        
        int index = countriesCBox.getSelectedIndex();
        int languageCount = Integer.valueOf(ActivationMessageUtils.
                                            lookupMessage("app.LicensePanel.languageCount." + index));
        // With one language or none, the list is hidden and its old items are kept, which
        // getLicenseFilename ignores because it uses index 0 for a hidden list.
        if (languageCount > 1) {
            languagesCBox.removeAllItems();
            // The placeholder goes first, which is why real languages are numbered from 1 in the
            // list.
            languagesCBox.addItem(ActivationMessageUtils.lookupMessage("app.LicensePanel.languages.defaultSelection"));

            for (int i = 0; i < languageCount; i++) {
                languagesCBox.addItem(ActivationMessageUtils.lookupMessage("app.LicensePanel.language." + index + "."
                        + i + ".name"));
            }

            setLanguagesVisible(true);

        } else {
            setLanguagesVisible(false);
        }        
    }    
    
    /**
     * Returns the country combo box.
     * 
     * @return the country combo box
     */
    public JComboBox getLicenceCombo() {
        return countriesCBox;
    }   
}
