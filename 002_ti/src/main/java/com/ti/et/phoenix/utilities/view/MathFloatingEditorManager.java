package com.ti.et.phoenix.utilities.view;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.gui.TIBalloonTip;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.Catalog2dtemplatesResIds;
import com.ti.et.phoenix.jni.CatalogNCASSymbolsResIds;
import com.ti.et.phoenix.jni.CatalogSymbolsResIds;
import com.ti.et.phoenix.jni.IconsIds;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * @class Handles all the UI manipulation.
 */
public class MathFloatingEditorManager {

    /**
     * Logger for this class
     */
    private static final Logger LOG = Logger.getLogger(MathFloatingEditorManager.class.getSimpleName());

    /**
     * Symbol buttons are fixed to 25 by 25 px through fixSize, while template buttons keep their
     * icon size.
     */
    private static final int symbolButtonHeight = 25;
    private static final int symbolButtonWidth = 25;
    private PopupButton currentFocusedButton;

    /**
     * Empty space between buttons in the popup
     */
    private static final int buttonPadding = 2;

    /**
     * Popup to house the tabs and the buttons
     */
    private TIBalloonTip popUp;

    /**
     * Tabs to hold panels of UI elements
     */
    private JideTabbedPane tabbedPane;

    /**
     * Panel to hold Insert and Cancel button
     */
    private JPanel buttonsPanel;

    /**
     * Parent editor reference variable for the current active
     * Scrollable2DEditor
     */
    private Scrollable2DEditor parent;

    /**
     * Int representing the first element in the symbol array
     */
    private final int PASTE_STR = 0;

    private final int LABEL_STR = 2;

    private final int ICON_ID = 1;

    private final int WIZARD_ID = 4;

    /**
     * Module ID used to look up messages through ApplWrapper
     */
    private final int MODULE_ID = 1668574311;

    /**
     * Static variable to set the height of the popup window.
     */
    private static final int POPUP_HEIGHT = 200;

    /**
     * Static variable to control the width of the popup window.
     */
    private static final int POPUP_WIDTH = 300;

    /**
     * Inserts the command at the current cursor position
     */
    private JButton insertButton;

    /**
     * Cancel button
     */
    private JButton cancelButton;

    /**
     * Class constructor. Initializes the MathFloatingEditorManager. We also,
     * register the focus listener on the popUp, check for focus change and log
     * all the transitions there.
     */
    public MathFloatingEditorManager(Scrollable2DEditor parentEditor) {
        // The parent must be set before populateContents() runs, because the button loops read
        // parent.get2DEditor().
        this.parent = parentEditor;

        // populateContents() builds every tab and button here, before the listeners below are
        // attached.
        this.popUp = new TIBalloonTip(parentEditor, populateContents());
        this.popUp.setFocusable(true);
        this.popUp.addFocusListener(new FocusListener() {
            /*
             * (non-Javadoc)
             * 
             * @see
             * java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
             */
            @Override
            public void focusLost(FocusEvent event) {
                LOG.finer("Focus lost on floatingEditor");
            }

            /*
             * (non-Javadoc)
             * 
             * @see
             * java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent
             * )
             */
            @Override
            public void focusGained(FocusEvent event) {
                LOG.finer("Focus gained on floatingEditor");
            }
        });

        this.popUp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Hiding also sets popUp to null, so this manager cannot be shown again after
                    // Escape.
                    setVisible(false);
                }
            }
        });

    }

    /**
     * Populates TabbedPane object with Math templates and General Math symbols
     * tabs
     * 
     * @return TabbedPane object corresponding to tabs on MathFloatingEditor
     * @see JideTabbedPane
     */
    private JideTabbedPane populateTabs() {
        this.tabbedPane = new JideTabbedPane();
        // The value 2 is passed straight to JIDE's tab resize mode setting.
        tabbedPane.setTabResizeMode(2);

        IApplication mApp = Application.getINSTANCE().getApp();

        Icon tabIcon = mApp.getResourceManager().getImageIcon("utilities.templates.icon");
        String tabTitle = mApp.getResourceManager().lookupMessage("utilities.templates.title");

        tabbedPane.addTab(tabTitle, tabIcon, populateMathTemplates(), tabTitle);

        tabIcon = mApp.getResourceManager().getImageIcon("utilities.symbols.icon");
        tabTitle = mApp.getResourceManager().lookupMessage("utilities.symbols.title");

        tabbedPane.addTab(tabTitle, tabIcon, populateSymbols(), tabTitle);

        return tabbedPane;
    }

    /**
     * Populates the balloon tip window with basic UI elements: tabs and buttons
     * 
     * @return Main panel containing TabbedPanel object and Insert and Cancel
     *         buttons header
     */
    private JPanel populateContents() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        // Keep focus traversal within the popup
        mainPanel.setFocusCycleRoot(true);
        mainPanel.add(populateTabs());

        mainPanel.add(Box.createVerticalStrut(5));
        mainPanel.add(populateButtons());
        // A fixed preferred size of 300 by 200 bounds the balloon, and the scroll panes take up
        // any overflow.
        mainPanel.setPreferredSize(new Dimension(POPUP_WIDTH, POPUP_HEIGHT));
        return mainPanel;
    }

    /**
     * Create 'Insert' and 'Cancel' buttons accommodating platform differences
     * 
     * @return panel holding the Insert and Cancel buttons
     */
    private JPanel populateButtons() {
        IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager()
                .getDelegate(Application.NSPIRE_APP).getResourceManager();
        buttonsPanel = new JPanel();
        // Create buttons
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

        // Attach messages to buttons and their tool tips
        String desc = "configpanel.mathFloatingEditorPopup.insertButton.text";
        String name = "configpanel.mathFloatingEditorPopup.insertButton.name";
        insertButton = new JButton(resourceMgr.lookupMessage(desc));
        insertButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // If no button has reported focus yet, currentFocusedButton is still null and this
                // call throws NullPointerException.
                getCurrentFocusedButton().sendCommand();
                // Set focus back on the button that inserted the command
                getCurrentFocusedButton().requestFocus();
            }
        });
        insertButton.setName(resourceMgr.lookupMessage(name));

        desc = "configpanel.mathFloatingEditorPopup.cancelButton.text";
        name = "configpanel.mathFloatingEditorPopup.cancelButton.name";
        cancelButton = new JButton(resourceMgr.lookupMessage(desc));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                setVisible(false);
            }
        });
        cancelButton.setName(resourceMgr.lookupMessage(name));

        // Conditionally insert the buttons depending upon the platform
        if (PlatformManagement.isMac()) {
            // CANCEL INSERT
            buttonsPanel.add(Box.createHorizontalGlue());
            buttonsPanel.add(cancelButton);
            buttonsPanel.add(Box.createHorizontalStrut(5));
            buttonsPanel.add(insertButton);
        } else {
            // INSERT CANCEL
            buttonsPanel.add(Box.createHorizontalGlue());
            buttonsPanel.add(insertButton);
            buttonsPanel.add(Box.createHorizontalStrut(5));
            buttonsPanel.add(cancelButton);
        }
        // A trailing 5 px strut keeps the last button off the right edge.
        buttonsPanel.add(Box.createHorizontalStrut(5));
        return buttonsPanel;
    }

    /**
     * Shows the popup below the MathFloatingEditor, or hides and releases it.
     * 
     * @param visible
     *            true to display the popup
     */
    public void setVisible(boolean visible) {
        if (visible) {
            // The popup is anchored to the parent's floating editor component at offset 0,0, so
            // the parent must already have one.
            this.popUp.showPopup(this.parent.getMathFloatingEditor(), 0, 0);
            this.popUp.requestFocusInWindow();
        } else {
            this.popUp.hidePopup();
            // After this, a later setVisible(true) call throws NullPointerException, so a manager
            // is only good for one show and hide.
            this.popUp = null;
        }
    }

    /**
     * Populates and returns JideScrollPane object for the Math templates tab.
     * A check for an empty collection is made before the buttons are added.
     * 
     * @return a JideScrollPane containing Math template buttons
     * @see JideScrollPane
     */
    private JideScrollPane populateMathTemplates() {
        IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager()
                .getDelegate(Application.NSPIRE_APP).getResourceManager();
        ButtonPanel innerPanel = new ButtonPanel();
        innerPanel.setOpaque(true);
        innerPanel.setBackground(Color.white);
        innerPanel.setDropTarget(null);
        innerPanel.setAutoscrolls(true);
        // With no templates the tab body is null, and populateTabs still passes it to addTab.
        if (0 == Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS.length) {
            return null;
        }

        CatalogToolbar mathTemplates = new CatalogToolbar();
        // Zero rows with 7 columns lets the grid grow as many rows as it needs. For example, 30
        // templates fill 5 rows.
        mathTemplates.setLayout(new GridLayout(0, 7));
        // The value 7 must match the GridLayout column count above.
        mathTemplates.setRowElements(7);

        int numElements = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS.length;
        mathTemplates.setTotalElements(numElements);

        /**
         * The buttons are also added to the ButtonPanel, laid out with padding
         * between them.
         */
        innerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonPadding, buttonPadding));
        for (int aIndex = 0; aIndex < numElements; aIndex++) {
            // Each row of the table is read by column: PASTE_STR is 0, ICON_ID is 1, LABEL_STR is
            // 2 and WIZARD_ID is 4, so every row needs at least five entries.
            int pasteString = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[aIndex][PASTE_STR];
            int labelString = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[aIndex][LABEL_STR];
            int buttonIcon = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[aIndex][ICON_ID];
            int wizardAvail = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[aIndex][WIZARD_ID];
            PopupButton aButton = new PopupButton(aIndex, GridLayoutPanel.GridType.Math_Templates,
                    ApplWrapper.GetString(MODULE_ID, labelString), pasteString, MODULE_ID, wizardAvail,
                    null, CatalogButton.CATALOG_FONT_SIZE,
                    this.parent.get2DEditor(), this);
            // Give the first button the initial focus
            if (aIndex == 0) {
                // The request is deferred because the button is not yet shown or parented when it
                // is created.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        aButton.requestFocus();
                    }
                });
            }
            aButton.setFocusTraversalKeysEnabled(true);
            // The ICON_ID column indexes SYST_ICON_IDS, and "_24" is put before the extension, so
            // "a.png" becomes "a_24.png".
            String buttonIconStr = IconsIds.SYST_ICON_IDS[buttonIcon];
            buttonIconStr = Filename.getName(buttonIconStr) + "_24" + Filename.getExtension(buttonIconStr);
            aButton.setIcon(resourceMgr.createImageIcon(buttonIconStr));
            aButton.setToolTipText(ApplWrapper.GetString(MODULE_ID, labelString));
            // Each button is added to innerPanel and then to mathTemplates; a Swing component has
            // one parent, so it ends up in mathTemplates only.
            innerPanel.add(aButton);
            mathTemplates.add(aButton);
        } // for
        JideScrollPane scrollPanel = new JideScrollPane();
        scrollPanel.setViewportView(mathTemplates);
        scrollPanel.setEnabled(true);
        scrollPanel.setVisible(true);
        scrollPanel.setBackground(Color.LIGHT_GRAY);
        scrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPanel;
    }

    /**
     * Populates General Math symbols panel with buttons corresponding to
     * symbols
     * 
     * @return JideScrollPane for symbols
     * @see JideScrollPane
     */
    private JideScrollPane populateSymbols() {
        ButtonPanel innerPanel = new ButtonPanel();
        innerPanel.setOpaque(true);
        innerPanel.setBackground(Color.white);
        innerPanel.setDropTarget(null);
        innerPanel.setAutoscrolls(true);
        int numSymbols;
        // Check if CAS is enabled.
        if (true == ProductConfig.isCASEnabled()) {
            numSymbols = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
        } else {
            numSymbols = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
        }
        // With no symbols for the active configuration the tab body is null, just as for the
        // templates.
        if (0 == numSymbols) {
            return null;
        }

        CatalogToolbar generalSymbols = new CatalogToolbar();
        // The value 10 here must match setRowElements, in the same way as the templates grid.
        generalSymbols.setLayout(new GridLayout(0, 10));
        generalSymbols.setRowElements(10);
        generalSymbols.setTotalElements(numSymbols);

        for (int aIndex = 0; aIndex < numSymbols; aIndex++) {
            int pasteString;
            int labelString;
            // The same table chosen for numSymbols must be indexed here, or aIndex could run past
            // the end of the shorter table.
            if (true == ProductConfig.isCASEnabled()) {
                pasteString = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][PASTE_STR];
                labelString = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][LABEL_STR];
            } else {
                pasteString = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][PASTE_STR];
                labelString = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][LABEL_STR];
            }
            // Symbols never offer a wizard, unlike templates, which read the WIZARD_ID column.
            int wizardAvail = 0;

            PopupButton aButton = new PopupButton(aIndex,
                    GridLayoutPanel.GridType.General_Symbols, ApplWrapper.GetString(
                            MODULE_ID, labelString), pasteString,
                    MODULE_ID, wizardAvail, null, CatalogButton.POPUP_FONT_SIZE,
                    this.parent.get2DEditor(), this);
            // Give the first button the initial focus
            if (aIndex == 0) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        aButton.requestFocus();
                    }
                });
            }
            aButton.setFocusTraversalKeysEnabled(true);
            aButton.fixSize(symbolButtonWidth, symbolButtonHeight);
            // The button text is derived from the paste id, while the label id supplies only the
            // tooltip.
            aButton.setText(GridLayoutPanel.convertID(pasteString));
            aButton.setToolTipText(ApplWrapper.GetString(MODULE_ID, labelString));
            generalSymbols.add(aButton);
        }

        JideScrollPane symbScrollPanel = new JideScrollPane();
        symbScrollPanel.setViewportView(generalSymbols);
        symbScrollPanel.setFocusable(false);
        symbScrollPanel.setEnabled(true);
        symbScrollPanel.setVisible(true);
        symbScrollPanel.setBackground(Color.LIGHT_GRAY);
        symbScrollPanel.setAutoscrolls(true);
        symbScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        return symbScrollPanel;
    }

    /**
     * Sets the currently focused button on the floating editor
     * 
     * @param currentFocusedButton
     *            PopupButton on which currently the focus is
     */
    public void setCurrentFocusedButton(PopupButton currentFocusedButton) {
        this.currentFocusedButton = currentFocusedButton;
    }

    /**
     * Returns the currently focused button of the Math Floating Editor
     * 
     * @return PopupButton on which currently the focus is
     */
    public PopupButton getCurrentFocusedButton() {
        return currentFocusedButton;
    }
}
