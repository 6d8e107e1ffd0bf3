/*
 * Builds the installer's welcome page: a background image chosen from the main XML configuration,
 * with a blue bold title and a four-paragraph HTML body drawn transparently over it. The
 * constructor lays out two read-only HTML editors inside borderless scroll panes, then calls
 * updateComponents, which fills them from the current language's resource bundle. autoExecuteSteps
 * repeats that refresh, so the texts can be rebuilt after the language changes. Links in either
 * editor open in the system browser. The background is loaded once per class in the static block
 * and shared by every instance.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.InternetBrowser;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class WelcomePanel extends ImagePanel implements Updatable {

    private static final long serialVersionUID = 6570481145554086013L;

    static String PANEL_NAME = "WelcomePanel";
    /**
     * Image names read from the main XML file under this panel's ordered "images" entries; only
     * the first is used, as the background.
     */
    static ArrayList<String> images = XMLGetter.iterateXMLPanels(SystemProperties.xmlMainFile, "ordered", PANEL_NAME, "images", "name");
    static ImageIcon BKG_WELCOME = null;

    static {
        // Any failure, including an empty name list, is printed and leaves BKG_WELCOME null, so
        // the panel is still built, just without a background image.
        try {
            BKG_WELCOME = ImageGetter.getInstance().getImage(images.get(0));
        } catch (Exception ex) {
            System.out.println("Image loading error" + ex.getMessage());
        }
    }

    public WelcomePanel() {
        // A null image is passed when loading failed; ImagePanel gets 434 by 380, and the rows
        // built below are 23 + 380 + 28 = 431 pixels wide.
        super(BKG_WELCOME != null ? BKG_WELCOME.getImage() : null, 434, 380);
        initComponents();
    }

    /**
     * Body editor, package-private unlike txtTitle; updateComponents refills both.
     */
    JEditorPane txtDisplay = new JEditorPane();
    private JEditorPane txtTitle = new JEditorPane();

    private void initComponents() {

        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();

        setOpaque(false);
        setName(PANEL_NAME);
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // Transparent so the background shows through, and read-only because a JEditorPane
        // delivers hyperlink events only when it is not editable.
        txtDisplay.setOpaque(false);
        txtDisplay.setContentType("text/html");
        txtDisplay.setEditable(false);
        txtDisplay.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks (ACTIVATED) open the link; hover ENTERED and EXITED events are
                // ignored.
                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    InternetBrowser.openURL(e.getURL().toString());
                }
            }
        });

        jScrollPane1.getViewport().setOpaque(false);
        jScrollPane1.setBorder(null);
        // A zero-sized vertical scrollbar keeps the bar invisible while the text can still scroll
        // with the mouse wheel.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        jScrollPane1.setOpaque(false);
        jScrollPane1.setName("jScrollPane1");
        jScrollPane1.setViewportView(txtDisplay);
        jScrollPane1.setAlignmentX(RIGHT_ALIGNMENT);
        // Preferred and maximum sizes are both 380 by 275, so BoxLayout cannot stretch the body
        // past this box.
        jScrollPane1.setPreferredSize(new Dimension(380, 275));
        jScrollPane1.setMaximumSize(new Dimension(380, 275));

        txtTitle.setOpaque(false);
        txtTitle.setContentType("text/html");
        txtTitle.setEditable(false);
        txtTitle.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    InternetBrowser.openURL(e.getURL().toString());
                }
            }
        });

        jScrollPane2.getViewport().setOpaque(false);
        jScrollPane2.setBorder(null);
        jScrollPane2.setOpaque(false);
        jScrollPane2.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        jScrollPane2.setName("jScrollPane1");
        jScrollPane2.setViewportView(txtTitle);
        // The title pane may shrink to 40 or grow to 70 pixels high and prefers 65, the only
        // flexible height in the stack.
        jScrollPane2.setMinimumSize(new Dimension(380, 40));
        jScrollPane2.setPreferredSize(new Dimension(380, 65));
        jScrollPane2.setMaximumSize(new Dimension(380, 70));
        jScrollPane2.setAlignmentX(RIGHT_ALIGNMENT);

        // Vertical stack: a 19-pixel top gap, the title row, a 5-pixel gap, the body row, then
        // glue that takes leftover height so the rows stay at the top; each row puts its scroll
        // pane between a 23-pixel left strut and a 28-pixel right strut.
        Box vbox = Box.createVerticalBox();
        Box boxDisplayHorizontal = Box.createHorizontalBox();

        vbox.add(Box.createRigidArea(new Dimension(380, 19)));

        Box boxTitleHorizontal = Box.createHorizontalBox();
        boxTitleHorizontal.add(Box.createRigidArea(new Dimension(23, 50)));
        boxTitleHorizontal.add(jScrollPane2);
        boxTitleHorizontal.add(Box.createRigidArea(new Dimension(28, 50)));
        vbox.add(boxTitleHorizontal);

        vbox.add(Box.createRigidArea(new Dimension(380, 5)));

        boxDisplayHorizontal.add(Box.createRigidArea(new Dimension(23, 0)));
        boxDisplayHorizontal.add(jScrollPane1);
        boxDisplayHorizontal.add(Box.createRigidArea(new Dimension(28, 0)));

        vbox.add(boxDisplayHorizontal);

        vbox.add(Box.createVerticalGlue());
        add(vbox);

        // Fills both editors at once so the panel has text as soon as it is built.
        updateComponents();
    }

    /**
     * Rebuilds both texts from SystemLanguage.tags for the current language; a missing key makes
     * getString throw MissingResourceException, which propagates to the caller.
     */
    public void updateComponents() throws MissingResourceException {

        setSidePanelDisplay(SystemLanguage.tags.getString("dialog.WelcomePanelSideDisplay.label"));

        // Chinese ("zh") drops the explicit title font and uses a fixed CSS size of 13, while
        // other languages take their sizes from the configured fonts.
        if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh")) {
            txtTitle.setFont(null);
            txtDisplay.setText(null);
        } else {
            txtTitle.setFont(SystemProperties.SUBTITTLES_FONT);
            txtDisplay.setFont(SystemProperties.LABEL_FONT);
        }

        // The font is also written into CSS because HTML content in a JEditorPane follows its
        // stylesheet rather than setFont by default; the four paragraphs come from resource keys
        // p1 to p4, and links in them can use the a.val style.
        txtDisplay.setText(
                "<html><head><style type=\"text/css\">body{ font-family:\""
                + SystemProperties.LABEL_FONT.getFontName() + "\"; font-size:" + (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13" : SystemProperties.LABEL_FONT.getSize()) + ";}"
                + "a.val {text-decoration: none; color: blue; font-weight:bold;}"
                + "</style>"
                + "</head>"
                + "<body>"
                + "<p>"
                + SystemLanguage.tags.getString("dialog.WelcomeDisplayp1.text")
                + "</p>"
                + "<p>"
                + SystemLanguage.tags.getString("dialog.WelcomeDisplayp2.text")
                + "</p>"
                + "<p>"
                + SystemLanguage.tags.getString("dialog.WelcomeDisplayp3.text")
                + "</p>"
                + "<p>"
                + SystemLanguage.tags.getString("dialog.WelcomeDisplayp4.text")
                + "</p>"
                + "</body></html>");

        // The "<name>" placeholder becomes, for an installer name containing "Navigator", that
        // name plus " for " and the pack name, pluralised when it contains "Handheld" (pack
        // "TI-Nspire Handheld" gives "... for TI-Nspire Handhelds"); otherwise it is the pack name
        // with "TI-Nspire" given a trademark sign, or empty when no pack name is set.
        txtTitle.setText(
                "<head><style type=\"text/css\">body{ color: rgb(37,157,215); font-family:\""
                + SystemProperties.SUBTITTLES_FONT.getFontName() + "\"; font-size:" + (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13" : SystemProperties.SUBTITTLES_FONT.getSize()) + "; font-weight:bold;}"
                + "a.val {text-decoration: none; color: blue; font-weight:bold;}"
                + "</style>"
                + "</head>"
                + "<body>"
                + SystemLanguage.tags.getString("dialog.WelcomeTitle.label")
                .replaceAll("<name>", (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME + " for " + (MainFrame.installer_logic.get("packName") != null && MainFrame.installer_logic.get("packName").contains("Handheld") ? MainFrame.installer_logic.get("packName") + "s" : MainFrame.installer_logic.get("packName")) : (MainFrame.installer_logic.get("packName") == null ? "" : MainFrame.installer_logic.get("packName").replaceAll("TI-Nspire", "TI-Nspire\u2122"))))
                + "</body></html>");

        // Reapplies the look-and-feel delegate so the panel refreshes after the texts change.
        updateUI();
    }

    /**
     * This page has no controls to disable, so the blocking request is ignored.
     */
    public void setBlockComponents(boolean decision) {
    }

    /**
     * An automatic run only rebuilds the texts; the page takes no input.
     */
    public void autoExecuteSteps() {
        updateComponents();
    }
}
