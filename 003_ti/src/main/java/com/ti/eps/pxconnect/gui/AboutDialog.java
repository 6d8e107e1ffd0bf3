/*
 * Builds a modal, undecorated about box whose parts come from protected factory methods and are
 * stacked in one GridBagLayout column over a background label. init creates the parts, fills their
 * text from resource keys that all begin with a caller-given prefix, then packs the dialog and
 * centres it on its owner. The public setters cast the parts back to JLabel, so an override of a
 * factory method for a part that a setter touches must still return a JLabel. The OK button, which
 * is also the default button, disposes of the dialog.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -7407821410914727980L;

    private static final Logger logger = Logger.getLogger( AboutDialog.class.getName() );

    protected Component bgComponent;
    protected Component appNameComponent;
    protected Component appFamilyComponent;
    protected Component buildComponent;
    protected Component linkComponent;
    protected Component copyrightComponent;
    protected Component buttonsComponent;

    /**
     * Target of the link label; it is read at click time, so a later setLink call changes where a
     * click goes.
     */
    private String linkUrl;

    protected JButton okButton;

    /**
     * Owner the dialog is centred on; each constructor sets it before init runs, because init uses
     * it for positioning.
     */
    private Window window;

    public AboutDialog( Frame frame)
    {
        // An empty prefix makes setData read the unprefixed keys, such as about.app.name.
        this( frame, "" );
    }
    public AboutDialog( Frame frame, String messagePrefix)
    {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
        super(frame, true);
        this.window = frame;
        init(messagePrefix);
    }

    public AboutDialog(Dialog dialog)
    {
        this( dialog, "" );
    }

     public AboutDialog(Dialog dialog, String messagePrefix)
     {
         super(dialog, true);
         this.window = dialog;
         init(messagePrefix);
     }

    /**
     * Order matters: initUI must create every part before setData casts them and sets their text,
     * pack must follow setData so the size fits the real text, and setLocationRelativeTo needs the
     * packed size to centre the box.
     */
    protected void init(String messagePrefix)
    {
        // Make it disapear when it's dismissed
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // With no title bar, the OK button (also fired by Enter as the default button) is the
        // visible way to close the dialog.
        this.setUndecorated(true);

        this.setName("About.Screen");

        initUI();

        setData(messagePrefix);

        // Default button
        this.getRootPane().setDefaultButton(okButton);

        // Position it
        this.pack();
        this.setLocationRelativeTo(window);
    }

    /**
     * okButton is created before the other parts because createButtonsPanel adds it to its panel.
     */
    protected void initUI()
    {
        // Create a single OK.. button
        okButton = new JButton();
        okButton.addActionListener( new OKActionListener() );

        bgComponent = createBgComponent();        //Background at left
        appFamilyComponent = createAppFamilyComponent(); // From top to bottom: App Family - App Name - Build
        appNameComponent = createAppNameComponent();
        buildComponent = createBuildComponent();
        linkComponent = createLinkComponent();
        copyrightComponent = createCopyrightComponent();
        buttonsComponent = createButtonsPanel();

        // Every row uses gridx 0 and the same gbc object, so a constraint stays in force for later
        // rows until it is changed; for example, the weighty 0.2 set for row 2 also applies to the
        // row 4 strut.
        JPanel content = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        // APP FAMILy
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill   = GridBagConstraints.BOTH;
        // An 85-pixel strut keeps row 0 empty, so the text starts below the top of the background.
        content.add(Box.createVerticalStrut (85), gbc);
        gbc.gridy = 1;
        content.add(appFamilyComponent, gbc);

        // APP NAME
        gbc.gridy = 2;
        Box nameBox = Box.createHorizontalBox();
        nameBox.add(Box.createHorizontalStrut(7));
        nameBox.add(appNameComponent);
        nameBox.add(Box.createHorizontalStrut(7));
        gbc.weighty = 0.2;
        content.add(nameBox, gbc);

        // VERSION
        gbc.gridy = 3;
        gbc.weighty = 0.2;
        gbc.anchor = GridBagConstraints.PAGE_END;
        content.add(buildComponent, gbc);

        // UPDATE LINK
        gbc.gridy = 4;
        content.add(Box.createVerticalStrut (10), gbc);

        gbc.gridy = 5;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.NONE;

        JPanel linkPanel = new JPanel();
        linkPanel.setOpaque(false);
        // The prefix, the link and each suffix word are all wrapped as h3 HTML, so the whole line
        // renders in one heading style.
        String prefixText = "<html><h3>" + ResourceManagement.getString("update.link.prefix") + "</h3></html>";
        JLabel prefixLabel = new JLabel(prefixText);
        linkPanel.add(prefixLabel);
        linkPanel.add(linkComponent);
        String sufixText = ResourceManagement.getString("update.link.sufix");
        // Each suffix word becomes its own label so that FlowLayout can wrap between words; for
        // example, a suffix "a b" gives two labels. Two spaces in a row give an empty label.
        String[] sufixTexts = sufixText.split(" ");
        for(String text : Arrays.asList(sufixTexts))
        {
            JLabel label = new JLabel(addTags(text));
            linkPanel.add(label);
        }
        // The fixed 390 by 75 size bounds the link row; words that do not fit on one line wrap
        // onto the next line inside it.
        linkPanel.setPreferredSize(new Dimension(390, 75));

        content.add(linkPanel, gbc);

        gbc.gridy = 6;
        gbc.weighty = 0.1;
        content.add(Box.createVerticalStrut (10), gbc);

        // COPYRIGHT
        gbc.gridy = 7;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.PAGE_END;
        content.add(copyrightComponent, gbc);

        // BUTTONS
        gbc.gridy = 8;
        gbc.weighty = 0.1;
        gbc.anchor = GridBagConstraints.PAGE_END;
        content.add(buttonsComponent, gbc);

        // BACKGROUND IMAGE
        gbc.gridy = 0;
        // The background spans rows 0 to 8 and is added last, so it has the highest index in the
        // container; Swing paints it first, behind the text rows.
        gbc.gridheight = 9;
        content.add(bgComponent, gbc);

        content.setBorder(BorderFactory.createEtchedBorder());
        content.setBackground(Color.white);

        getContentPane().add(content);
    }

    /**
     * An empty label that shows nothing until setBgIcon gives it an icon.
     */
    protected Component createBgComponent()
    {
        return new JLabel();
    }

    protected Component createAppFamilyComponent()
    {
        JLabel c = new JLabel("App Family");
        c.setHorizontalAlignment(JLabel.CENTER);
        c.setVerticalAlignment(JLabel.CENTER);
        return c;
    }

    protected Component createAppNameComponent()
    {
        JLabel c = new JLabel("App Name");
        c.setPreferredSize(new Dimension(200, 60));
        c.setHorizontalAlignment(JLabel.CENTER);
        c.setVerticalAlignment(JLabel.TOP    );
        return c;
    }

    protected Component createBuildComponent()
    {
        JLabel c = new JLabel("Build");
        // A 10-pixel preferred width keeps this row from widening the column, while fill BOTH
        // still stretches it to the width set by wider rows.
        c.setPreferredSize(new Dimension(10, 25));
        c.setHorizontalAlignment(JLabel.CENTER);
        c.setVerticalAlignment(JLabel.BOTTOM);
        return c;
    }

    protected Component createLinkComponent()
    {
        final JLabel c = new JLabel();
        c.setHorizontalAlignment(JLabel.CENTER);
        c.setVerticalAlignment(JLabel.CENTER);
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        c.setForeground(Color.BLACK);
        // Hovering turns the text blue and leaving turns it black again, which gives the label
        // link-like feedback.
        c.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e)
            {
                c.setForeground(Color.BLUE);
            }

            public void mouseExited(MouseEvent e)
            {
                c.setForeground(Color.BLACK);
            }

            // The link opens on release, using whatever linkUrl holds at that moment.
            public void mouseReleased(MouseEvent e)
            {
                logger.info("About Link Clicked");

                LaunchDefaultBrowser.launchDefaultBrowser(linkUrl);
            }
        });

        return c;
    }

    protected Component createCopyrightComponent()
    {
        JLabel c = new JLabel("Info");
        c.setPreferredSize(new Dimension(10, 50));
        c.setHorizontalAlignment(JLabel.CENTER);
        c.setVerticalAlignment(JLabel.CENTER);
        return c;
    }

    protected Component createButtonsPanel()
    {
        JPanel c = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        c.add( okButton );
        c.setOpaque(false);
        c.setPreferredSize(new Dimension(10, 55));
        return c;
    }

    /**
     * Each dialog text comes from the key prefix plus a name; for example, prefix "X." reads
     * "X.about.ok". The update link text uses a fixed key with no prefix. The build text is also
     * set as the tooltip of its label.
     */
    private void setData( String prefix )
    {
        // TODO fix hardcoded names of images
        Icon bgIcon = UIUtilities.createImageIcon("genericAbout(400x400).png");

        String appFamily = ResourceManagement.getRes().getString(prefix + "about.app.family");
        String appName = ResourceManagement.getRes().getString( prefix + "about.app.name" );
        String build = getBuildInfo(prefix);
        String copyright = ResourceManagement.getRes().getString( prefix + "about.copyright" );
        String ok = ResourceManagement.getRes().getString( prefix + "about.ok" );
        String link = "<html><h3>" + ResourceManagement.getString("update.link.text") + "</h3></html>";
        String url = LinksConstants.TI_EDUCATION_HOME;

        setOkText( ok );
        setBgIcon( bgIcon );
        setAppFamily(appFamily);
        setAppName( appName );
        setBuild( build );
        setCopyright( copyright );
        setLink(link, url);

        ((JLabel)buildComponent).setToolTipText(build);
    }

    public void setOkText(String text)
    {
        okButton.setText( text );
    }

    /**
     * Throws ClassCastException if createBgComponent was overridden to return something other than
     * a JLabel; the other setters follow the same rule for their parts.
     */
    public void setBgIcon( Icon bgIcon )
    {
        ((JLabel)bgComponent).setIcon( bgIcon );
    }

    public void setAppFamily(String htmlText)
    {
        ((JLabel)appFamilyComponent).setText(htmlText);
    }

    public void setAppName( String htmlText )
    {
        ((JLabel)appNameComponent).setText(htmlText);
    }

    public void setBuild(String htmlText)
    {
        ((JLabel)buildComponent).setText(htmlText);
    }

    /**
     * The text and the URL are set together, so the label and the click target stay paired.
     */
    public void setLink(String linkText, String linkUrl)
    {
        ((JLabel)linkComponent).setText(linkText);
        this.linkUrl = linkUrl;
    }

    public void setCopyright(String htmlText)
    {
        ((JLabel)copyrightComponent).setText(htmlText);
    }

    /**
     * For example, a version label V and a displayable version D give "<html><center><b><font
     * size=4>V: D</font></b></center></html>".
     */
    protected String getBuildInfo(String prefix)
    {
        String version = ResourceManagement.getRes().getString( prefix + "about.version" );
        String buildInfo = version + ": " + ComputerLinkSoftware.getInstance().getDisplayableVersion();
        buildInfo = "<html><center><b><font size=4>" + buildInfo + "</font></b></center></html>";

        return buildInfo;
    }


    /**
     * dispose closes the dialog and releases it, and the modal setVisible call in the caller then
     * returns.
     */
    private class OKActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            dispose();
        }

    }

    /**
     * For example, "more" becomes "<html><h3>more</h3></html>", which JLabel renders as a heading.
     */
    private String addTags(String plainText)
    {
        return "<html><h3>" + plainText + "</h3></html>";
    }

}
