package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class AboutDialog extends EscapeDialog
{
   private static final long serialVersionUID = -7407821410914727980L;

   private static final Logger LOG = Logger.getLogger(AboutDialog.class
      .getSimpleName());

   private Application mApp;

   private JLabel appNameLabel;
   private JLabel backgroundLabel;
   private JScrollPane copyrightScrollPane;
   private JPanel foregroundPanel;
   private JPanel linkPanel;
   private JLabel versionLabel;
   private JPanel expirationPanel;
   private JPanel licensePanel;
   private JButton okBtn;

   /**
    * Matches the literal text @[en]@; getCopyright, getBuildInfo and createLinkLabelPanel remove
    * it from message text only when Application.isDebug() is true.
    */
   private static String DEBUG_STRING_PREFIX_REGEX = "@\\[en\\]@";

   public AboutDialog(Application app)
   {
      // pass app.getMainFrame() as the invoking frame
      super(app.getMainFrame(), true);

      // Must be assigned before init, because init's builders read the license and main frame
      // through it; the later setResizable(false) keeps the absolutely placed layout from being
      // stretched.
      mApp = app;

      init();

      setResizable(false);
   }

   /**
    * Order matters: components must exist before pack computes the size, and placement needs that
    * packed size to judge whether the dialog fits on screen.
    */
   protected void init()
   {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setName(MessageUtils.lookupMessage("about.name"));

      initComponents();

      pack();

      setLocationOnScreen(); // Make sure that the entire window is
                             // visible on the screen.
   }

   private void setLocationOnScreen()
   {
      setLocationRelativeTo(mApp.getMainFrame());

      // Centring on the main frame can push the dialog past a screen edge, so the real on-screen
      // bounds are checked once it is shown.
      addComponentListener(new ComponentAdapter()
      {
         @Override
         public void componentShown(ComponentEvent evt)
         {
            double bottomScreenEdge = getLocationOnScreen().getY()
               + getHeight();
            double rightScreenEdge = getLocationOnScreen().getX() + getWidth();

            Dimension screenSize = Toolkit.getDefaultToolkit()
               .getScreenSize();

            // Example: on a 1920x1080 screen, a dialog shown at y=700 with height 500 has its
            // bottom edge at 1200, which exceeds 1080, so it is re-centred on the screen instead.
            if ((bottomScreenEdge > screenSize.getHeight())
               || (rightScreenEdge > screenSize.getWidth()))
            {
               setLocationRelativeTo(null); // Center the dialog on
                                            // the screen.
            }
         }
      });
   }

   /**
    * Three outcomes: with license checking on and a paid license, the title stands alone; with
    * checking on and no paid license, the trial message goes on a second line; with checking off,
    * DEV BUILD goes there instead.
    */
   private String getAppNameText()
   {
      String title = ProductConfig.getAppTitle();
      String appName = "<html><b><center>" + title;
      // Check whether License validation is turned off on not:
      if (ApplWrapper.isLicenseCheckEnabled())
      {
         // yes it is turned ON - We will show trial/full version
         // accordingly:
         if (!Application.getINSTANCE().license().isPaidVersion())
         {
            appName += "<br>"
               + MessageUtils.lookupMessage("app.versionType.trial");
         }
      }
      else
      {
         // No it is turned off - We will show "DEV BUILD"
         appName += "<br>DEV BUILD";
      }
      appName += "</b><center></html>";
      return appName;
   }

   private String getCopyright()
   {
      final String prefix = "";

      String copyright = MessageUtils.lookupMessage(prefix
         + "about.copyright");
      if (mApp.license().isSafenet())
      {
         String safenet = null;

         int insertIdx = copyright.lastIndexOf("</div>");

         safenet = copyright.substring(0, insertIdx)
            + MessageUtils.lookupMessage(prefix + "about.copyright.safenet");

         copyright = safenet + copyright.substring(insertIdx);
      }
      if (Application.isDebug())
      {
         copyright = copyright.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
      }
      return copyright;
   }

   /**
    * Produces one white, bold, centred HTML line for the version label: the about.build text, a
    * space, then the version text.
    */
   protected String getBuildInfo()
   {
      final String prefix = "";
      final String textColor = "<font color=white>";

      String buildInfo = MessageUtils.lookupMessage(prefix
         + "about.build");

      buildInfo += (" " + MessageUtils.lookupMessage(prefix + "version"));

      buildInfo = "<html><center><font size=4><b>" + textColor + buildInfo
         + "</b></font></center></html>";

      if (Application.isDebug())
      {
         buildInfo = buildInfo.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
      }
      return buildInfo;

   }

   private String getExpiryInfo()
   {
      return mApp.license().getLicenseInfo();
   }

   private String getLicenseNumber()
   {
      return mApp.license().getLicenseNumber();
   }

   private void initComponents()
   {

      foregroundPanel = new JPanel();
      appNameLabel = createAppNameLabel();
      copyrightScrollPane = createCopyrightEditorPane();
      backgroundLabel = createBackgroundComponent();
      versionLabel = createVersionBuildLabel();
      linkPanel = createLinkLabelPanel();
      expirationPanel = new javax.swing.JPanel();
      licensePanel = new javax.swing.JPanel();
      okBtn = createOkButton();


      getContentPane().setLayout(new GridBagLayout());

      // Making the panel and its children transparent lets the background image show through
      // behind them; see mySetOpaque.
      mySetOpaque(foregroundPanel, false);
      foregroundPanel.setRequestFocusEnabled(false);
      foregroundPanel.setLayout(null);

      versionLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      foregroundPanel.add(versionLabel);
      versionLabel.setBounds(10, 140, 480, 16);

      foregroundPanel.add(appNameLabel);
      appNameLabel.setBounds(10, 67, 477, 70);

      foregroundPanel.add(copyrightScrollPane);
      copyrightScrollPane.setBounds(20, 230, 470, 209);

      licensePanel.setOpaque(false);
      licensePanel.setLayout(new java.awt.BorderLayout());
      // The license and expiry panes are wrapped in BorderLayout panels, so each pane fills the
      // fixed bounds later set on its wrapper.
      licensePanel.add(createLicenseEditorPane());

      foregroundPanel.add(licensePanel);
      licensePanel.setBounds(10, 160, 480, 20);

      expirationPanel.setOpaque(false);
      expirationPanel.setLayout(new java.awt.BorderLayout());
      expirationPanel.add(createExpirationEditorPane());

      foregroundPanel.add(expirationPanel);
      expirationPanel.setBounds(10, 180, 480, 20);

      foregroundPanel.add(linkPanel);
      linkPanel.setBounds(8, 40, 480, 25);
      
      foregroundPanel.add(okBtn);
      okBtn.setBounds(210, 460, 97, 29);

      // Both panels go into cell (0,0) of the content pane; the foreground panel is added first,
      // and Swing paints lower-index children on top, so it overlays the background image.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add(foregroundPanel, gridBagConstraints);

      // A panel with no layout manager reports no useful preferred size, so the shared cell, and
      // with it the packed dialog, take their size from the background image; fill BOTH then
      // stretches the foreground panel over it.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      getContentPane().add(backgroundLabel, gridBagConstraints);

   }

   private JLabel createAppNameLabel()
   {
      final String appName = getAppNameText();
      final int fontSize = 18;
      JLabel appNameComponent = new JLabel("");

      appNameComponent.setText(appName);
      appNameComponent.setName("AppNameLabel");
      appNameComponent.setFont(appNameComponent.getFont().deriveFont(
         appNameComponent.getFont().getStyle(), fontSize));
      appNameComponent.setForeground(SystemColor.white);
      appNameComponent.setHorizontalAlignment(SwingConstants.CENTER);
      appNameComponent.setHorizontalTextPosition(SwingConstants.CENTER);
      mySetOpaque(appNameComponent, false);

      return appNameComponent;
   }

   private JLabel createVersionBuildLabel()
   {
      JLabel buildLabel = new JLabel();

      mySetOpaque(buildLabel, false);

      buildLabel.setForeground(SystemColor.white);
      buildLabel.setText(getBuildInfo());

      LOG.finest("Build Editor" + getBuildInfo());
      return buildLabel;

   }

   private JEditorPane createLicenseEditorPane()
   {
      JEditorPane licenseNumComponent = new JEditorPane();
      String licenseNum;
      licenseNumComponent.setContentType("text/html");
      // A null license number leaves the HTML pane empty, but the pane is still returned and
      // added, so the layout keeps its slot.
      if ((licenseNum = getLicenseNumber()) != null)
      {
         LOG.finest("License editor:" + licenseNum);
         licenseNumComponent.setText(licenseNum);
      }
      licenseNumComponent.setEditable(false);
      mySetOpaque(licenseNumComponent, false);
      return licenseNumComponent;

   }

   private JEditorPane createExpirationEditorPane()
   {
      JEditorPane expiryComponent = new JEditorPane();
      String trialStr;
      expiryComponent.setContentType("text/html");
      // Follows the same null rule as the license pane: with no expiry text the pane stays blank
      // but keeps its place.
      if ((trialStr = getExpiryInfo()) != null)
      {
         LOG.finest("Expiration Editor: " + trialStr);
         expiryComponent.setText(trialStr);
      }
      expiryComponent.setEditable(false);
      mySetOpaque(expiryComponent, false);
      return expiryComponent;
   }

   /**
    * Builds a row of prefix text, a hand-cursor link label and suffix text, all taken from message
    * keys; releasing the mouse over the link opens a browser.
    */
   private JPanel createLinkLabelPanel()
   {
      String prefixString = MessageUtils
         .lookupMessage("about.link.prefix.text");
      String suffixString = MessageUtils
         .lookupMessage("about.link.sufix.text");
      String linkString = MessageUtils.lookupMessage("about.link.text");
      String linkUrl = MessageUtils.lookupMessage("about.link.url");

      if (Application.isDebug())
      {
         prefixString = prefixString.replaceAll(DEBUG_STRING_PREFIX_REGEX,
            "");
         suffixString = suffixString.replaceAll(DEBUG_STRING_PREFIX_REGEX,
            "");
         linkString = linkString.replaceAll(DEBUG_STRING_PREFIX_REGEX, "");
      }

      JLabel linkLabel = new JLabel("Link");

      linkLabel.setHorizontalAlignment(SwingConstants.CENTER);
      linkLabel.setVerticalAlignment(SwingConstants.CENTER);
      linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      linkLabel.setText(linkString);

      linkLabel.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseReleased(MouseEvent e)
         {
            LOG.info("About Link Clicked");
            // about.link.url is only the fallback here; getLocalizedLinkConstant decides which
            // address is actually opened.
            if (!doLocalizedURLBrowserLaunch(linkUrl))
            {
               LOG.log(Level.FINEST, "doLocalizedURLBrowserLaunch failed!");
            }
         }
      });

      // The panel keeps JPanel's default flow layout, so the three labels sit left to right in the
      // order they are added.
      JPanel linkPanel = new JPanel();
      mySetOpaque(linkPanel, false);
      GridBagConstraints gbconst = new GridBagConstraints();
      gbconst.gridx = 0;
      gbconst.gridy = 0;
      gbconst.anchor = GridBagConstraints.NORTH;
      gbconst.gridy = 5;
      gbconst.fill = GridBagConstraints.NONE;

      JLabel prefixLabel = new JLabel(prefixString);

      JLabel suffixLabel = new JLabel(suffixString);

      linkPanel.add(prefixLabel);

      linkPanel.add(linkLabel, gbconst);

      linkPanel.add(suffixLabel);

      return linkPanel;

   }

   /**
    * Returns true when the browser launch call returns normally; any exception shows an error
    * dialog, is logged, and yields false.
    */
   private boolean doLocalizedURLBrowserLaunch(String defualtURL)
   {
      boolean result = false;
      try
      {
         GuiUtils.launchDefaultBrowser(getLocalizedLinkConstant(defualtURL));
         LOG.log(Level.FINEST, "Launched Browser!");
         result = true;
      }
      catch (Exception ioe)
      {
         this.doErrorMsg("guiUtils.launchDefaultBrowser");
         LOG.log(Level.FINEST, "actionPerformed Exception:", ioe);
         result = false;
      }

      return result;
   }

   private void doErrorMsg(String error)
   {
      // A null message becomes an empty one so the wrap call and the dialog still get a string;
      // the dialog title comes from the app.error message.
      if (error == null)
      {
         error = "";
      }
      JOptionPane.showMessageDialog(this, MessageUtils.wordWrap(error),
         MessageUtils.lookupMessage("app.error"),
         JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Prefers LinksConstants.TI_EDUCATION_HOME and falls back to the given default when that
    * constant is null, blank or reading it throws. A null default becomes an empty string, so the
    * result is never null.
    */
   private String getLocalizedLinkConstant(String default_URL)
   {
      if (default_URL == null)
      {
         default_URL = "";
      }
      String link = null;
      try
      {
         link = LinksConstants.TI_EDUCATION_HOME;
         if ((link == null) || (link.equalsIgnoreCase("")))
         {
            LOG
               .log(
                  Level.FINEST,
                  "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned null or blank!");
            link = default_URL;
            LOG.log(Level.FINEST,
               "getLocalizedLinkConstant assigning default value:"
                  + default_URL);
         }
      }
      catch (Exception e)
      {
         LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", e);
         link = default_URL;
         LOG.log(Level.FINEST,
            "getLocalizedLinkConstant assigning default value:"
               + default_URL);
      }

      return link;

   }

   private JScrollPane createCopyrightEditorPane()
   {
      JEditorPane copyrightComponent = new JEditorPane();
      JScrollPane sp;
      copyrightComponent.setContentType("text/html");
      copyrightComponent.setEditable(false);
      LOG.finest("copyright editor pane:" + copyrightComponent);

      copyrightComponent.setText(getCopyright());

      copyrightComponent.setCaretPosition(0);
      mySetOpaque(copyrightComponent, false);
      sp = new JScrollPane(copyrightComponent);
      sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      mySetOpaque(sp, false);
      return sp;

   }

   private JButton createOkButton()
   {
      JButton okButton = new JButton();
      okButton.addActionListener(new OKActionListener());
      okButton.setText(MessageUtils.lookupMessage("about.ok"));
      // Making OK the root pane's default button lets Enter close the dialog through the same
      // listener.
      getRootPane().setDefaultButton(okButton);
      return okButton;
   }

   /**
    * The icon comes from the path stored under about.background.image; through the shared grid
    * cell, this image fixes the dialog's size.
    */
   private JLabel createBackgroundComponent()
   {
      JLabel c = new JLabel();
      Icon bgIcon = GuiUtils.createImageIcon(MessageUtils
         .lookupMessage("about.background.image"));
      c.setIcon(bgIcon);
      c.setBorder(null);
      return c;
   }

   /**
    * Disposing matches the DISPOSE_ON_CLOSE setting in init, so the OK button and the window's
    * close button end the dialog the same way.
    */
   private class OKActionListener implements ActionListener
   {

      public void actionPerformed(ActionEvent e)
      {
         dispose();
      }

   }

   /**
    * Sets the standard opaque flag and stores the same value under the Synthetica.opaque client
    * property, so code that reads either one sees the same setting.
    */
   private void mySetOpaque(JComponent c, boolean b)
   {
      c.setOpaque(b);
      c.putClientProperty("Synthetica.opaque", new Boolean(b));
   }

}
