/*
 * Assembles the print dialog's left column: it builds the service, range, layout, margin, preview
 * and button subpanels and chooses a publish-view layout panel or a document-information panel
 * according to PrintControl.isPublishView(). The subpanels are stacked in a GridBagLayout main
 * panel wrapped in a vertical-only scroll pane on the west, with the button panel fixed to the
 * south. The constructor order matters, since addComponents reads the fields created by
 * initializeComponents. saveSettings forwards to each subpanel that was created.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.TIDimension;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Container for left panel of the PrintView. Contains all the subpanels
 * and takes care of initialization and layout organization.
 */
public class PrintSettingsPanel extends JPanel {
   private static final Logger LOG = Logger.getLogger("PrintControlPanel");
   private static final long serialVersionUID = 1L;
   /**
    * Used as minimum, maximum and initial size: 300 by 730 pixels.
    */
   public static final TIDimension LEFT_CONTROL_MIN_SIZE = new TIDimension(300, 730);

   private JPanel mainPanel;
   private JPanel layoutMarginPanel;
   private PVLayoutSettingsPanel pvLayoutSettingsPanel;
   private PreviewSettingsPanel previewSettingsPanel;
   private PrintServicePanel servicePanel;
   private RangeSettingsPanel rangePanel;
   private LayoutSettingsPanel layoutPanel;
   private MarginSettingsPanel marginPanel;
   private ButtonSettingsPanel mButtonPanel;
   private DocumentInformationPanel documentInfoPanel;
   /**
    * Resolved at field initialisation, before the constructor body, so initializeComponents can
    * already query isPublishView.
    */
   private PrintControl mPrintControl = PrintControl.getINSTANCE();

   public PrintSettingsPanel() {
      initializeLayout();
      initializeComponents();
      addComponents();
   }

   private void initializeLayout() {
      mainPanel = new JPanel(new GridBagLayout());
      setLayout(new BorderLayout());
      setMinimumSize(LEFT_CONTROL_MIN_SIZE);
      setMaximumSize(LEFT_CONTROL_MIN_SIZE);
      setSize(LEFT_CONTROL_MIN_SIZE);
   }

   /**
    * Exactly one of pvLayoutSettingsPanel and documentInfoPanel is created; in publish view
    * layoutPanel and marginPanel are still constructed but not added, and layoutMarginPanel stays
    * empty and borderless.
    */
   private void initializeComponents() {

      servicePanel = new PrintServicePanel();
      rangePanel = new RangeSettingsPanel();
      layoutPanel = new LayoutSettingsPanel();
      marginPanel = new MarginSettingsPanel();
      previewSettingsPanel = new PreviewSettingsPanel();
      layoutMarginPanel = new JPanel();
      layoutMarginPanel.setLayout(new BoxLayout(layoutMarginPanel, BoxLayout.Y_AXIS));

      if (mPrintControl.isPublishView()) {
         pvLayoutSettingsPanel = new PVLayoutSettingsPanel();
      } else {
         documentInfoPanel = new  DocumentInformationPanel();
         layoutMarginPanel.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("printDialog.controlPanel.layout.titleBorder")));
         layoutMarginPanel.add(layoutPanel);
         layoutMarginPanel.add(marginPanel);
      }

      mButtonPanel = new ButtonSettingsPanel();
   }

   private void addComponents() {
      // Add an emptybox between panels
      GridBagConstraints constrain = new GridBagConstraints();
      // Publish view adds 30-pixel struts in column 1 at rows 0, 2 and 4, spacing the service,
      // range and layout rows apart.
      if (mPrintControl.isPublishView()) {
         int vspace = 30;

         constrain.anchor = GridBagConstraints.WEST;
         constrain.weightx = 0;
         constrain.weighty = 0;
         constrain.gridx = 1;
         constrain.gridy = 0;
         constrain.gridwidth = 1;
         constrain.fill = GridBagConstraints.HORIZONTAL;
         mainPanel.add(Box.createVerticalStrut(vspace), constrain);

         constrain.anchor = GridBagConstraints.WEST;
         constrain.weightx = 0;
         constrain.weighty = 0;
         constrain.gridx = 1;
         constrain.gridy = 2;
         constrain.gridwidth = 1;
         constrain.fill = GridBagConstraints.HORIZONTAL;
         mainPanel.add(Box.createVerticalStrut(vspace), constrain);

         constrain.anchor = GridBagConstraints.WEST;
         constrain.weightx = 0;
         constrain.weighty = 0;
         constrain.gridx = 1;
         constrain.gridy = 4;
         constrain.gridwidth = 1;
         constrain.fill = GridBagConstraints.HORIZONTAL;
         mainPanel.add(Box.createVerticalStrut(vspace), constrain);
      }

      // Add an emptybox between panels
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 0;
      constrain.gridy = 0;
      constrain.gridwidth = 1;
      constrain.fill = GridBagConstraints.HORIZONTAL;
      mainPanel.add(Box.createVerticalStrut(2), constrain);

      // Add PrinterServiceName Panel to main Panel
      constrain = new GridBagConstraints();
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 1;
      constrain.gridy = 1;
      constrain.gridwidth = 1;
      // Only the service panel gets insets: 15 pixels on the left and 2 on the right.
      constrain.insets = new Insets(0, 15, 0, 2);
      constrain.fill = GridBagConstraints.VERTICAL;
      mainPanel.add(servicePanel, constrain);

      // Add Range Panel to main Panel
      constrain = new GridBagConstraints();
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 1;
      constrain.gridy = 3;
      constrain.gridwidth = 1;
      constrain.fill = GridBagConstraints.BOTH;
      mainPanel.add(rangePanel, constrain);

      // Add Layout and Margin Panel to main Panel
      constrain = new GridBagConstraints();
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 1;
      constrain.gridy = 5;
      constrain.gridwidth = 1;
      constrain.fill = GridBagConstraints.BOTH;
      mainPanel.add(layoutMarginPanel, constrain);

      // Add Document Information or Publish View Layout Panel to main Panel
      constrain = new GridBagConstraints();
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 1;
      // Rows 6 to 8 hold nothing and collapse, so this panel sits directly below row 5.
      constrain.gridy = 9;
      constrain.gridwidth = 1;
      constrain.fill = GridBagConstraints.BOTH;

      if (mPrintControl.isPublishView()) {
         mainPanel.add(pvLayoutSettingsPanel, constrain);
      } else {
         mainPanel.add(documentInfoPanel, constrain);
      }

      // add a glue to push button bar
      // to bottom
      constrain = new GridBagConstraints();
      constrain.anchor = GridBagConstraints.EAST;
      // The glue's weights make it take all spare space, pushing the preview panel in row 11 to
      // the bottom of the main panel.
      constrain.weightx = 1;
      constrain.weighty = 1;
      constrain.gridx = 1;
      constrain.gridy = 10;
      constrain.gridwidth = 1;
      constrain.fill = GridBagConstraints.VERTICAL;
      mainPanel.add(Box.createGlue(), constrain);

      // Add PreviewSettingsPanel to main Panel
      constrain = new GridBagConstraints();
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 1;
      constrain.gridy = 11;
      constrain.gridwidth = 1;
      constrain.fill = GridBagConstraints.BOTH;
      mainPanel.add(previewSettingsPanel, constrain);

      // Horizontal Strut on to main Panel
      constrain = new GridBagConstraints();
      // A 15-pixel strut in column 2 gives a right margin to the column of subpanels.
      constrain.anchor = GridBagConstraints.WEST;
      constrain.weightx = 0;
      constrain.weighty = 0;
      constrain.gridx = 2;
      constrain.gridy = 0;
      constrain.gridwidth = 1;
      mainPanel.add(Box.createHorizontalStrut(15), constrain);

      // Wrap the main panel in a scroll pane
      JScrollPane scrollBar = new JScrollPane(mainPanel,
                                              ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                              ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollBar.setBorder(BorderFactory.createEmptyBorder());
      add(scrollBar, BorderLayout.WEST);
      // The button panel sits outside the scroll pane, so it stays visible however far the
      // settings are scrolled.
      add(mButtonPanel, BorderLayout.SOUTH);
   }

   /**
    * Returns the same panel as getLayoutPanel.
    */
   public synchronized LayoutSettingsPanel getLayoutSettingsPanel() {
      return layoutPanel;
   }

   public RangeSettingsPanel getPrintRangePanel() {
      return rangePanel;
   }

   public void saveSettings() {
      // An exception in one subpanel skips the saves after it and is only logged.
      try {
         servicePanel.saveSettings();
         layoutPanel.saveSettings();
         marginPanel.saveSettings();
         // Not created in publish view
         if (documentInfoPanel != null) {
            documentInfoPanel.saveSettings();
         }
         previewSettingsPanel.saveSettings();
      } catch (Exception e) {
         LOG.warning("Issue saving settings." + e);
      }
   }

   /**
    * Null in publish view.
    */
   public DocumentInformationPanel getDocumentInformationPanel() {
      return documentInfoPanel;
   }

   /**
    * Null outside publish view.
    */
   public PVLayoutSettingsPanel getPVLayoutSettingsPanel() {
      return pvLayoutSettingsPanel;
   }

   public PreviewSettingsPanel getPreviewSettingsPanel() {
      return previewSettingsPanel;
   }

   public PrintServicePanel getServicePanel() {
      return servicePanel;
   }

   public LayoutSettingsPanel getLayoutPanel() {
      return layoutPanel;
   }

   public RangeSettingsPanel getRangePanel() {
      return rangePanel;
   }

   public ButtonSettingsPanel getButtonPanel() {
      return mButtonPanel;
   }
}
