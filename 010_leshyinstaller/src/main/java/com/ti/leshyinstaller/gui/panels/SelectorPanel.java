/*
 * Shows the package-selection step: two clickable images side by side, with a title and an HTML
 * description area underneath. Pointing at an image highlights it and shows that side's cached
 * title and description. Leaving either image goes back to the default view, where the left side
 * is highlighted. Clicking stores a package name from MainFrame.REGISTERED_PACKETS in
 * MainFrame.installer_logic under "packName" and then calls SelectorPanelActions.notifySelection.
 * The left image uses index 0 and the right uses index 1. updateComponents rebuilds every
 * localized string, and it must run before setDefaultView because setDefaultView reads the strings
 * it fills.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.SelectorPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.InternetBrowser;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 *
 * This class represents package selection window, where user must choice what package wants to install
 */
public class SelectorPanel extends ImagePanel implements Updatable
{
    private static final long serialVersionUID = 5535382331581843110L;
    public static final String PANEL_NAME = "SelectorPanel";
    /**
     * Image names for this panel, read once when the class loads. The code needs at least five
     * entries: indices 0 to 3 are the left and right inactive and active icons, and index 4 is the
     * background.
     */
    static ArrayList<String> images = XMLGetter.iterateXMLPanels(SystemProperties.xmlMainFile, "ordered", PANEL_NAME, "images", "name");
    /**
     * Instance icons, filled in the constructor before initComponents assigns them to the labels.
     * If loading fails they stay null.
     */
    private ImageIcon IMG_RIGHT_UNACTIVE = null;
    private ImageIcon IMG_RIGHT_ACTIVE = null;
    private ImageIcon IMG_LEFT_UNACTIVE = null;
    private ImageIcon IMG_LEFT_ACTIVE = null;
    /**
     * Loaded during class initialization, so it is available to the super call, which runs before
     * any instance field is set.
     */
    private static ImageIcon BKG_SELECTOR = ImageGetter.getInstance().getImage(images.get(4));
    /**
     * Slot indices into displayStringLeft and displayStringRight. LBL_TITTLE holds the plain title
     * text and TXT_DESCRIPTION holds the full HTML description.
     */
    private static final byte LBL_TITTLE = 0;
    private static final byte TXT_DESCRIPTION = 1;
    /* GUI Components */
    private JEditorPane txtSelectorTitle;
    private JLabel lblDisplaySWStateTitle;
    private JEditorPane txtDisplaySWStateDescription;
    /**
     * Per-side text, filled by updateComponents and shown by the hover handlers and
     * setDefaultView. The arrays hold three slots, but only slots 0 and 1 are written.
     */
    private String[] displayStringRight;
    private String[] displayStringLeft;
    private JLabel imgInstallLeft;
    private JLabel imgInstallRight;

    /** Creates new form SelectorPanel */
    public SelectorPanel()
    {
        // Passes no background image when BKG_SELECTOR failed to load, and fixes the panel at 434
        // by 380.
        super(BKG_SELECTOR != null ? BKG_SELECTOR.getImage() : null, 434, 380);

        // Any failure while loading an icon is only printed. The panel is still built, and any
        // icon not yet loaded stays null.
        try
        {
            IMG_LEFT_UNACTIVE = ImageGetter.getInstance().getImage(images.get(0));
            IMG_LEFT_ACTIVE = ImageGetter.getInstance().getImage(images.get(1));
            IMG_RIGHT_UNACTIVE = ImageGetter.getInstance().getImage(images.get(2));
            IMG_RIGHT_ACTIVE = ImageGetter.getInstance().getImage(images.get(3));
        }
        catch (Exception e)
        {
            System.out.println("Image loading error: " + e.getMessage());
        } // end try/catch

        // The components are created here, before initComponents, which configures, positions and
        // adds them.
        this.txtSelectorTitle = new JEditorPane();
        this.lblDisplaySWStateTitle = new JLabel();
        this.txtDisplaySWStateDescription = new JEditorPane();
        this.displayStringRight = new String[3];
        this.displayStringLeft = new String[3];
        this.imgInstallLeft = new JLabel();
        this.imgInstallRight = new JLabel();

        initComponents();
    }

    /*
     * Inits all gui components
     */
    private void initComponents()
    {
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
        setMaximumSize(new Dimension(434, 380));
        setMinimumSize(new Dimension(434, 380));
        setName(PANEL_NAME);
        setOpaque(false);
        // With no layout manager, every child is placed by its own setBounds call.
        setLayout(null);
        this.txtSelectorTitle.setName("txtSelectorTitle");
        this.txtSelectorTitle.setBounds(24, 30, 400, 49);
        this.txtSelectorTitle.setOpaque(false);
        this.txtSelectorTitle.setName("txtFinishCongratulations");
        this.txtSelectorTitle.setContentType("text/html");
        this.txtSelectorTitle.setEditable(false);
        // Opens a link only on ACTIVATED, which is a click, and ignores the ENTERED and EXITED
        // hover events.
        this.txtSelectorTitle.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent hle)
            {
                if (hle.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
                {
                    InternetBrowser.openURL(hle.getURL().toString());
                }//end if
            }//end hyperlinkUpdate
        });//end HyperlinkListener
        jScrollPane1.setViewportView(this.txtSelectorTitle);

        jScrollPane1.getViewport().setOpaque(false);
        jScrollPane1.setBorder(null);
        jScrollPane1.setOpaque(false);
        jScrollPane1.getViewport().setOpaque(false);
        jScrollPane1.setBounds(23, 19, 400, 50);
        // A zero-size vertical scroll bar keeps the bar out of sight inside the transparent,
        // borderless scroll pane.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        add(jScrollPane1);

        this.lblDisplaySWStateTitle.setName("lblDisplaySWStateTitle"); // NOI18N
        add(this.lblDisplaySWStateTitle);
        this.lblDisplaySWStateTitle.setBounds(26, 220, 400, 25);
        this.lblDisplaySWStateTitle.setForeground(new Color(37, 157, 215));

        this.txtDisplaySWStateDescription.setName("txtDisplaySWStateDescription");
        this.txtDisplaySWStateDescription.setOpaque(false);
        this.txtDisplaySWStateDescription.setName("txtFinishCongratulations");
        this.txtDisplaySWStateDescription.setContentType("text/html");
        this.txtDisplaySWStateDescription.setEditable(false);

        this.txtDisplaySWStateDescription.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent hle)
            {
                if (hle.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
                {
                    InternetBrowser.openURL(hle.getURL().toString());
                }//end if
            }//end hyperlinkUpdate
        });//end HyperlinkListener

        jScrollPane2.setViewportView(this.txtDisplaySWStateDescription);
        jScrollPane2.getViewport().setOpaque(false);
        jScrollPane2.setBorder(null);
        jScrollPane2.setOpaque(false);
        jScrollPane2.getViewport().setOpaque(false);
        // The description area runs from y 250 to 365, just below the title label at y 220.
        jScrollPane2.setBounds(23, 250, 400, 115);
        jScrollPane2.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        add(jScrollPane2);

        this.imgInstallRight.setName("imgLaptops"); // NOI18N
        add(this.imgInstallRight);
        this.imgInstallRight.setBounds(230, 79, 143, 110);

        this.imgInstallLeft.setName("imgHandHelds"); // NOI18N
        add(this.imgInstallLeft);
        this.imgInstallLeft.setBounds(67, 79, 143, 110);
        // Both images start inactive. setDefaultView at the end of initComponents then switches
        // the left one to active.
        this.imgInstallRight.setIcon(IMG_RIGHT_UNACTIVE);
        this.imgInstallLeft.setIcon(IMG_LEFT_UNACTIVE);
        this.imgInstallRight.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent event)
            {
                // The right image selects the package at index 1, so REGISTERED_PACKETS needs at
                // least two entries.
                MainFrame.installer_logic.put("packName", MainFrame.REGISTERED_PACKETS.get(1));
                SelectorPanelActions.notifySelection();
            }//end mouseClicked

            public void mouseEntered(MouseEvent event)
            {
                SelectorPanel.this.imgInstallRight.setIcon(SelectorPanel.this.IMG_RIGHT_ACTIVE);
                SelectorPanel.this.imgInstallLeft.setIcon(SelectorPanel.this.IMG_LEFT_UNACTIVE);
                // Shows the right side's cached texts, which are null until updateComponents has
                // run.
                SelectorPanel.this.lblDisplaySWStateTitle.setText(SelectorPanel.this.displayStringRight[LBL_TITTLE]);
                SelectorPanel.this.txtDisplaySWStateDescription.setText(SelectorPanel.this.displayStringRight[TXT_DESCRIPTION]);
            }//end mouseEntered

            public void mouseExited(MouseEvent event)
            {
                // The blanked texts are replaced straight away by setDefaultView, so leaving the
                // right image always returns to the left-highlighted view.
                SelectorPanel.this.imgInstallRight.setIcon(SelectorPanel.this.IMG_RIGHT_UNACTIVE);
                SelectorPanel.this.lblDisplaySWStateTitle.setText("");
                SelectorPanel.this.txtDisplaySWStateDescription.setText("");
                SelectorPanel.this.setDefaultView();
            }//end mouseExited

            public void mousePressed(MouseEvent event)
            {
            }//end mousePressed

            public void mouseReleased(MouseEvent event)
            {
            }//end mouseReleased
        });//end addMouseListener

        this.imgInstallLeft.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent event)
            {
                // The left image selects the package at index 0.
                MainFrame.installer_logic.put("packName", MainFrame.REGISTERED_PACKETS.get(0));
                SelectorPanelActions.notifySelection();
            }//end mouseClicked

            public void mouseEntered(MouseEvent event)
            {
                SelectorPanel.this.imgInstallLeft.setIcon(SelectorPanel.this.IMG_LEFT_ACTIVE);
                // Resets the right icon, so only one side looks active at a time.
                SelectorPanel.this.imgInstallRight.setIcon(SelectorPanel.this.IMG_RIGHT_UNACTIVE);
                SelectorPanel.this.lblDisplaySWStateTitle.setText(SelectorPanel.this.displayStringLeft[LBL_TITTLE]);
                SelectorPanel.this.txtDisplaySWStateDescription.setText(SelectorPanel.this.displayStringLeft[TXT_DESCRIPTION]);
            }//end mouseEntered

            public void mouseExited(MouseEvent event)
            {
                // As with the right image, setDefaultView then shows the left side as active
                // again.
                SelectorPanel.this.imgInstallLeft.setIcon(SelectorPanel.this.IMG_LEFT_UNACTIVE);
                SelectorPanel.this.lblDisplaySWStateTitle.setText("");
                SelectorPanel.this.txtDisplaySWStateDescription.setText("");
                SelectorPanel.this.setDefaultView();
            }//end mouseExited

            public void mousePressed(MouseEvent event)
            {
            }//end mousePressed

            public void mouseReleased(MouseEvent event)
            {
            }//end mouseReleased
        });//end addMouseListener

        // The order matters: setDefaultView copies displayStringLeft into the components, and
        // those strings only exist once updateComponents has filled them.
        updateComponents();
        setDefaultView();
    }//end initComponents

    /**
     * Updates all gui components
     */
    public void updateComponents() throws MissingResourceException
    {
        // Sets the text this panel shows in the side step list. The method declares
        // MissingResourceException for key lookups that fail.
        setSidePanelDisplay(SystemLanguage.tags.getString("dialog.SelectorPanelSideDisplay.label"));

        // For Chinese, the fonts are cleared so the components inherit their container's font
        // instead of the configured Latin fonts.
        if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh"))
        {
            this.txtSelectorTitle.setFont(null);
            this.lblDisplaySWStateTitle.setFont(null);
            this.txtDisplaySWStateDescription.setFont(null);
        }
        else
        {
            this.txtSelectorTitle.setFont(SystemProperties.LABEL_FONT);
            // Style 1 is Font.BOLD, giving an 18-point bold label in the subtitle font's family.
            this.lblDisplaySWStateTitle.setFont(new Font(SystemProperties.SUBTITTLES_FONT.getFontName(), 1, 18));
            this.txtDisplaySWStateDescription.setFont(SystemProperties.LABEL_FONT);
        }//end if

        // Wraps the localized title in HTML with inline CSS for LABEL_FONT. Font size is 13 for
        // Chinese and otherwise LABEL_FONT's size, so a 12-point font yields "font-size:12". The
        // "<name>" placeholder is replaced with INSTALLER_NAME through replaceAll, so a '$' or '\'
        // in that name is treated as a replacement pattern.
        this.txtSelectorTitle.setText("<html>\t<head><style type=\"text/css\">body{ color: rgb(0,0,0); font-family:\"" + SystemProperties.LABEL_FONT.getFontName() + "\";font-size:" + (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13" : Integer.valueOf(SystemProperties.LABEL_FONT.getSize())) + "; font-weight:bold;}" + "a.val {text-decoration: none; color: blue; font-weight:bold;}" + "</style>" + "\t</head>" + "\t<body>" + SystemLanguage.tags.getString("dialog.SelectorTitle.label").replaceAll("<name>", SystemProperties.INSTALLER_NAME) + "</body>" + "</html>");

        // Caches both sides' texts with the same CSS but normal weight, so the hover handlers can
        // swap them without looking them up again.
        this.displayStringRight[LBL_TITTLE] = SystemLanguage.tags.getString("dialog.DisplaySWStateTitleRight.label");
        this.displayStringRight[TXT_DESCRIPTION] = ("<html>\t<head><style type=\"text/css\">body{ color: rgb(0,0,0); font-family:\"" + SystemProperties.LABEL_FONT.getFontName() + "\";font-size:" + (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13" : Integer.valueOf(SystemProperties.LABEL_FONT.getSize())) + "; font-weight:normal; }" + "a.val {text-decoration: none; color: blue; font-weight:bold;}" + "</style>" + "\t</head>" + "\t<body>" + SystemLanguage.tags.getString("dialog.DisplaySWStateDescriptionRight.text") + "</body>" + "</html>");
        this.displayStringLeft[LBL_TITTLE] = SystemLanguage.tags.getString("dialog.DisplaySWStateTitleLeft.label");
        this.displayStringLeft[TXT_DESCRIPTION] = ("<html>\t<head><style type=\"text/css\">body{ color: rgb(0,0,0); font-family:\"" + SystemProperties.LABEL_FONT.getFontName() + "\";font-size:" + (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13" : Integer.valueOf(SystemProperties.LABEL_FONT.getSize())) + "; font-weight:normal;}" + "a.val {text-decoration: none; color: blue; font-weight:bold;}" + "</style>" + "\t</head>" + "\t<body>" + SystemLanguage.tags.getString("dialog.DisplaySWStateDescriptionLeft.text") + "</body>" + "</html>");

        // Keeps the visible side's text after a language change. Any state other than left-active,
        // including the all-inactive state during initComponents, shows the right side's text.
        if (this.imgInstallLeft.getIcon().equals(IMG_LEFT_ACTIVE))
        {
            this.lblDisplaySWStateTitle.setText(this.displayStringLeft[LBL_TITTLE]);
            this.txtDisplaySWStateDescription.setText(this.displayStringLeft[TXT_DESCRIPTION]);
        }
        else
        {
            this.lblDisplaySWStateTitle.setText(this.displayStringRight[LBL_TITTLE]);
            this.txtDisplaySWStateDescription.setText(this.displayStringRight[TXT_DESCRIPTION]);
        }//end if/else

        // Re-applies the look and feel so the new fonts and text take effect.
        updateUI();
    }//end updateComponents

    /**
     * Executes required steps for Panel
     */
    public void autoExecuteSteps()
    {
    }//end autoExecuteSteps

    /**
     * Sets enabled/disabled or blocks elements that in actual context cannot be modified
     */
    public void setBlockComponents(boolean block)
    {
    }

    /**
     * Sets panel default view again
     */
    private void setDefaultView()
    {
        // The default view highlights the left image and shows its title and description.
        this.imgInstallLeft.setIcon(IMG_LEFT_ACTIVE);
        this.lblDisplaySWStateTitle.setText(this.displayStringLeft[LBL_TITTLE]);
        this.txtDisplaySWStateDescription.setText(this.displayStringLeft[TXT_DESCRIPTION]);
        this.imgInstallRight.setIcon(IMG_RIGHT_UNACTIVE);
    }//end setDefaultView
}//end class
