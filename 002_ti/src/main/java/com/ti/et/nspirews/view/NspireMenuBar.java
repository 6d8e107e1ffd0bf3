/*
 * Builds the application's top menu bar and keeps it in step with the current action states.
 * `init` must be called once after construction. It reads the root pane input map, the action
 * manager and the focus manager from the owning application. It then builds File, Edit, View,
 * Insert, Tools, an optional Class menu, Window and Help, and adds them in that order. Each
 * builder wraps actions from the action manager in menu items, binds an Alt mnemonic for its menu,
 * and records menus and items by resource or action key in two static maps. Other code later
 * enables, disables or selects entries through those keys, and a popup listener on the color
 * submenus reverts a changed color unless the user committed a choice.
 */
package com.ti.et.nspirews.view;

import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The Class NspireMenuBar.
 * 
 */
public class NspireMenuBar extends CommandMenuBar implements IPhxMenuBar {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 810503901795732612L;

    /**
     * Input map of the main frame's root pane, captured in init. Every builder adds its Alt
     * bindings here, so init must run before any builder is called, or the first put dereferences
     * null.
     */
    private InputMap inputMap;

    /** The m nspire action manager. */
    private NspireActionManager mNspireActionManager;

    /** The m focus manager. */
    private NspireFocusManager mFocusManager;

    /** The parent application. */
    private NspireApplication mApp;

    /** Currently selected Color */
    private String activeColor;

    /** The ALT key code. */
    private final int ALT_KEY_CODE = KeyEvent.VK_ALT;

    /** Retains a list of menus with resource IDs as keys. */
    public static HashMap<String, JTIMenu> nspireMenuMap = null;

    /** Retains a list of component items of menu with resource IDs as keys. */
    public static HashMap<String, JMenuItem> nspireMenuItemMap = null;

    /** Global key typed check */
    private boolean wasKeyPressed;

    /**
     * Global check for closing the color chooser menu with "alt" key pressed.
     */
    private boolean wasAltKeyPressed;

    /** Instance of Logger class */
    private Logger LOG;

    /**
     * Resource name of menu item 'Send to class'
     */
    private static final String W3_SEND_TO_CLASS = "menuSendToClass";

    /**
     * Inline constructor sets up the menu bar.
     * 
     * @param myApp
     *            the parent application, that is the instance of the Nspire Document Workspace application.
     */
    public NspireMenuBar(NspireApplication myApp) {
        // The title passed to the CommandMenuBar base comes from the "jMenuBar.name" resource.
        // init later reuses the same resource as the component name.
        super(myApp.getResourceManager().lookupMessage("jMenuBar.name"));
        // Only the application is kept here. The input map, action manager, focus manager and
        // logger are read in init, which every builder depends on.
        this.mApp = myApp;
        // Both static maps are replaced each time a bar is constructed. A later instance therefore
        // discards the entries an earlier one registered, and static callers see only the most
        // recent bar.
        nspireMenuMap = new HashMap<String, JTIMenu>();
        nspireMenuItemMap = new HashMap<String, JMenuItem>();
        // Turns off item rearranging and the always-visible chevron of the CommandMenuBar base.
        setRearrangable(false);
        setChevronAlwaysVisible(false);
    }

    /**
     * Must be called exactly once after construction. It fills the fields the builders need, then
     * builds every menu and appends it. Append order decides left-to-right placement, and the bar
     * itself is returned so callers can install it directly.
     */
    public CommandMenuBar init() {

        // The main frame must already exist with its root pane, since each mnemonic binding below
        // is written into this map.
        inputMap = mApp.getMainFrame().getRootPane().getInputMap();
        // The casts throw ClassCastException if the application hands back a different manager or
        // focus manager type.
        mNspireActionManager = (NspireActionManager) mApp.getActionManager();
        mFocusManager = (NspireFocusManager) mApp.getFocusManager();
        // The logger must be set before constructClassMenu runs, because
        // addStudentNameFormatSubMenu logs through it on reflective failures.
        LOG = Logger.getLogger("NspireMenuBar");
        this.setFocusable(true);

        setName(mApp.getResourceManager().lookupMessage("jMenuBar.name"));

        // Each builder registers its menu and items in the static maps as a side effect. By the
        // time init returns, the lookup methods can reach every registered key.
        JTIMenu fileMenu = constructFileMenu();
        JTIMenu editMenu = constructEditMenu();
        JTIMenu viewMenu = constructViewMenu();
        JTIMenu insertMenu = constructInsertMenu();
        JTIMenu toolsMenu = constructToolsMenu();
        JTIMenu windowMenu = constructWindowMenu();
        JTIMenu helpMenu = constructHelpMenu();

        this.add(fileMenu);
        this.add(editMenu);
        this.add(viewMenu);
        this.add(insertMenu);
        this.add(toolsMenu);
        // The Class menu exists only in the classroom edition. It is built and placed between
        // Tools and Window, so in other editions "menu.class" is never registered.
        if (ProductConfig.isClassroomEdition()) {
            this.add(constructClassMenu());
        }
        this.add(windowMenu);
        this.add(helpMenu);

        return this;
    }

    /**
     * Returns instance of menu by key.
     * 
     * @param key
     *            the key
     * 
     * @return the menu
     */
    public JTIMenu getMenu(final String key) {
        // Looks up top-level menus and submenus registered in nspireMenuMap. It returns null for
        // an unknown key, and also for the color category submenus, which are registered only in
        // nspireMenuItemMap (for example "menu.color.fill").
        return nspireMenuMap.get(key);
    }

    /**
     * Construct file menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu constructFileMenu() {

        // The JTIMenu is created from the resource manager and the "menu.file" key. It is
        // registered under that same key so getMenu("menu.file") and updateMenus can reach it.
        JTIMenu fileMenu = new JTIMenu(mApp.getResourceManager(), "menu.file");
        nspireMenuMap.put("menu.file", fileMenu);
        // The MenuAdapter refreshes action-enabled states each time this menu is selected, before
        // its items are shown.
        MenuListener menuListenerFile = new MenuAdapter(fileMenu);
        fileMenu.addMenuListener(menuListenerFile);
        // Binds Alt plus the localized mnemonic letter in the root pane's input map, using the
        // menu object itself as the binding key. For example, a mnemonic of "F" gives the stroke
        // "alt F".
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.file.mnemonic")),
                fileMenu);
        JTIMenuItem newDocumentItem = new JTIMenuItem(mNspireActionManager.getAction("action.newDocument"));
        JTIMenuItem newPublishViewItem = new JTIMenuItem(mNspireActionManager.getAction("action.newPublishDocument"));
        JTIMenuItem openDocumentItem = new JTIMenuItem(mNspireActionManager.getAction("action.openDocument"));
        JTIMenuItem closeItem = new JTIMenuItem(mNspireActionManager.getAction("action.close"));
        JTIMenuItem saveDocumentItem = new JTIMenuItem(mNspireActionManager.getAction("action.saveDocument"));
        JTIMenuItem saveAsItem = new JTIMenuItem(mNspireActionManager.getAction("action.saveAs"));
        JTIMenuItem printItem = new JTIMenuItem(mNspireActionManager.getAction("action.print"));
        JTIMenuItem exitItem = new JTIMenuItem(mNspireActionManager.getAction("action.exit"));

        JTIMenuItem documentPropertiesItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.documentPropertiesAction"));

        JTIMenuItem viewCopyrightInfoItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.viewCopyrightInfoAction"));

        fileMenu.add(newDocumentItem);
        fileMenu.add(newPublishViewItem);
        fileMenu.add(openDocumentItem);
        fileMenu.add(closeItem);
        fileMenu.addSeparator();
        fileMenu.add(saveDocumentItem);
        fileMenu.add(saveAsItem);
        // Save to Handheld is created, added and registered only when the laptop configuration is
        // off. Otherwise the "action.saveToHandheld" key has no entry, and updateMenuItems on that
        // key would dereference null.
        if (!ProductConfig.isLaptopEnabled()) {
            // Not for laptop
            JTIMenuItem saveToHandheldItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.saveToHandheld"));

            fileMenu.add(saveToHandheldItem);

            nspireMenuItemMap.put("action.saveToHandheld", saveToHandheldItem);
        }

        // Submenus are built by their own init methods, which also register their items. Calling
        // them here in sequence fixes their order in the File menu.
        fileMenu.add(initPublisherViewConvertSubMenu());
        // Export menu for Nspire Document Workspace and Publisher View documents
        fileMenu.add(initExportSubMenu());

        fileMenu.addSeparator();

        // In the classroom edition this block and the next each add an item followed by a
        // separator. That places Send to Class and Start/Stop Poll in separate groups.
        if (ProductConfig.isClassroomEdition()) {
            // Send to class
            JTIMenuItem sendToClassItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.sendToClass"));
            // The fixed component name lets code that searches menus by name find this item
            // independent of its localized text.
            sendToClassItem.setName(W3_SEND_TO_CLASS);
            fileMenu.add(sendToClassItem);

            nspireMenuItemMap.put("action.navigatorws.tools.sendToClass", sendToClassItem);

            fileMenu.addSeparator();
        }

        if (ProductConfig.isClassroomEdition()) {
            JTIMenuItem startStopPollItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.startStopPoll"));
            fileMenu.add(startStopPollItem);
            nspireMenuItemMap.put("action.navigatorws.file.startStopPoll", startStopPollItem);

            fileMenu.addSeparator();
        }

        fileMenu.add(printItem);

        fileMenu.addSeparator();
        fileMenu.add(initSettingsSubMenu());

        fileMenu.addSeparator();
        // The document properties item is shown only in the teacher and classroom editions. It is
        // still created and registered at the end in every edition.
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            fileMenu.add(documentPropertiesItem);
        }
        fileMenu.add(viewCopyrightInfoItem);

        fileMenu.addSeparator();
        fileMenu.add(initRecentDocumentsSubMenu());

        // Exit is left off on Mac. The item is still created and registered below, so enabling it
        // by key succeeds but nothing visible changes.
        if (!PlatformManagement.isMac()) {
            fileMenu.addSeparator();
            fileMenu.add(exitItem);
        }

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.newDocument", newDocumentItem);
        // These registrations happen after all adds, so the keys refer to the same objects shown
        // in the menu. The Save to Handheld, Send to Class and poll items were registered inside
        // their conditional blocks.
        nspireMenuItemMap.put("action.newPublishDocument", newPublishViewItem);
        nspireMenuItemMap.put("action.openDocument", openDocumentItem);
        nspireMenuItemMap.put("action.close", closeItem);
        nspireMenuItemMap.put("action.saveDocument", saveDocumentItem);
        nspireMenuItemMap.put("action.saveAs", saveAsItem);
        nspireMenuItemMap.put("action.print", printItem);
        nspireMenuItemMap.put("action.exit", exitItem);
        nspireMenuItemMap.put("action.documentPropertiesAction", documentPropertiesItem);
        nspireMenuItemMap.put("action.viewCopyrightInfoAction", viewCopyrightInfoItem);

        return fileMenu;
    }

    /**
     * Construct edit menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu constructEditMenu() {

        // The Edit menu follows the same pattern as File: create, register, attach a MenuAdapter,
        // bind the Alt mnemonic, then add items in groups separated by separators.
        JTIMenu editMenu = new JTIMenu(mApp.getResourceManager(), "menu.edit");
        nspireMenuMap.put("menu.edit", editMenu);

        MenuListener menuListenerEdit = new MenuAdapter(editMenu);
        editMenu.addMenuListener(menuListenerEdit);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.edit.mnemonic")),
                editMenu);
        JTIMenuItem undoItem = new JTIMenuItem(mNspireActionManager.getAction("action.Undo"));
        JTIMenuItem redoItem = new JTIMenuItem(mNspireActionManager.getAction("action.Redo"));
        JTIMenuItem cutItem = new JTIMenuItem(mNspireActionManager.getAction("action.Cut"));
        JTIMenuItem copyItem = new JTIMenuItem(mNspireActionManager.getAction("action.Copy"));
        JTIMenuItem pasteItem = new JTIMenuItem(mNspireActionManager.getAction("action.Paste"));
        JTIMenuItem renameItem = new JTIMenuItem(mNspireActionManager.getAction("action.Rename"));
        JTIMenuItem deleteItem = new JTIMenuItem(mNspireActionManager.getAction("action.Delete"));
        editMenu.add(undoItem);
        editMenu.add(redoItem);
        editMenu.addSeparator();

        editMenu.add(cutItem);
        editMenu.add(copyItem);
        editMenu.add(pasteItem);
        editMenu.addSeparator();

        editMenu.add(renameItem);
        editMenu.add(deleteItem);
        editMenu.addSeparator();
        // The Page Layout and Color submenus are built and registered by their own init methods.
        // They become the last two entries of Edit.
        editMenu.add(initPageLayoutSubMenu());

        editMenu.add(initColorSubMenu());

        // renameItem is added to the menu but never put in nspireMenuItemMap, so it cannot be
        // reached by an "action.Rename" key.
        nspireMenuItemMap.put("action.Undo", undoItem);
        nspireMenuItemMap.put("action.Redo", redoItem);
        nspireMenuItemMap.put("action.Cut", cutItem);
        nspireMenuItemMap.put("action.Copy", copyItem);
        nspireMenuItemMap.put("action.Paste", pasteItem);
        nspireMenuItemMap.put("action.Delete", deleteItem);

        return editMenu;
    }

    /**
     * Construct view menu.
     * 
     * @return the j jdti menu
     */
    public JTIMenu constructViewMenu() {

        // This builder is public, unlike most builders, but it still needs the fields set in init.
        JTIMenu viewMenu = new JTIMenu(mApp.getResourceManager(), "menu.view");
        nspireMenuMap.put("menu.view", viewMenu);

        MenuListener menuListenerView = new MenuAdapter(viewMenu);
        viewMenu.addMenuListener(menuListenerView);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.view.mnemonic")),
                viewMenu);
        // A check box item is built from the action, then its name is set to the action's ".text"
        // key. Its tooltip is cleared so no tooltip shows for it.
        JCheckBoxMenuItem viewNormalItem = new JCheckBoxMenuItem(mNspireActionManager.getAction("action.viewNormal"));
        viewNormalItem.setName("action.viewNormal.text");
        viewNormalItem.setToolTipText(null);

        JCheckBoxMenuItem viewHandheldItem =
                new JCheckBoxMenuItem(mNspireActionManager.getAction("action.viewHandheld"));
        viewHandheldItem.setName("action.viewHandheld.text");
        viewHandheldItem.setToolTipText(null);

        JTIMenuItem prevPageItem = new JTIMenuItem(mNspireActionManager.getAction("action.prevPage"));
        JTIMenuItem nextPageItem = new JTIMenuItem(mNspireActionManager.getAction("action.nextPage"));

        // The show/hide item is added after the page navigation items with no separator before it.
        JTIMenuItem hideShowItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.publishView.showHide"));

        // Support for tool tip item handling
        ActionSupportForJDK5.install(viewNormalItem);
        ActionSupportForJDK5.install(viewHandheldItem);

        viewMenu.add(viewNormalItem);
        viewMenu.add(viewHandheldItem);
        viewMenu.addSeparator();
        // The scaling submenu holds the three handheld zoom check boxes built by
        // initScalingHandheldSubMenu.
        viewMenu.add(initScalingSubMenu());
        viewMenu.addSeparator();

        viewMenu.add(prevPageItem);
        viewMenu.add(nextPageItem);

        viewMenu.add(hideShowItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.viewNormal", viewNormalItem);
        nspireMenuItemMap.put("action.viewHandheld", viewHandheldItem);
        nspireMenuItemMap.put("action.prevPage", prevPageItem);
        // Appends four spaces to the Previous Page label unless it already ends with a space. For
        // example, "Previous Page" becomes "Previous Page    ". A later pass sees the trailing
        // space and leaves the text unchanged, so the padding never accumulates.
        if (!prevPageItem.getText().endsWith(" ")) {
            prevPageItem.setText(prevPageItem.getText() + "    ");
        }
        nspireMenuItemMap.put("action.nextPage", nextPageItem);
        nspireMenuItemMap.put("action.publishView.showHide", hideShowItem);

        // Select first item.
        viewNormalItem.setSelected(true);

        return viewMenu;
    }

    /**
     * Construct insert menu.
     * 
     * @return the j jdti menu
     */
    public JTIMenu constructInsertMenu() {

        JTIMenu insertMenu = new JTIMenu(mApp.getResourceManager(), "menu.insert");
        nspireMenuMap.put("menu.insert", insertMenu);

        MenuListener menuListenerInsert = new MenuAdapter(insertMenu);
        insertMenu.addMenuListener(menuListenerInsert);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.insert.mnemonic")),
                insertMenu);
        // Menu contents come from createInsertMenuItems. That method is package-visible and
        // returns components rather than a menu, so the same list can be built and filled in
        // without a JTIMenu.
        ArrayList<JComponent> insertMenuItems = createInsertMenuItems();
        for (JComponent item : insertMenuItems) {
            insertMenu.add(item);
        }

        return insertMenu;

    }

    /**
     * Creates a collection of insert menu items for the Insert menu.
     * 
     * @return the array list< j tdti menu item>
     */
    ArrayList<JComponent> createInsertMenuItems() {
        // Returns the Insert entries in display order, including JSeparator components and the
        // Program Editor submenu. Only the action items are registered in nspireMenuItemMap;
        // separators have no key.
        ArrayList<JComponent> itemArray = new ArrayList<JComponent>();
        JTIMenuItem createProblemSpaceItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.createProblemSpace"));
        JTIMenuItem insertCardItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertCard"));
        JTIMenuItem insertScratchPadItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.insertScratchPad"));
        JTIMenuItem insertGrapherItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertGrapher"));
        JTIMenuItem insertGeometryItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertGeometry"));
        JTIMenuItem insertTabulatorItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.insertTabulator"));
        JTIMenuItem insertDataStatisticsItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.insertDataStatistics"));
        JTIMenuItem insertNotepadItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertNotepad"));

        JTIMenuItem insertVernierDataQuestItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.insertVernierDataQuest"));
        JTIMenuItem insertImageItem = new JTIMenuItem(mNspireActionManager.getAction("action.insertImage"));
        JTIMenuItem insertVideo = new JTIMenuItem(mNspireActionManager.getAction("action.publishView.insertVideo"));
        JTIMenuItem insertText = new JTIMenuItem(mNspireActionManager.getAction("action.publishView.insertText"));

        JTIMenuItem insertDataCollectionItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.insertDataCollection"));

        itemArray.add(createProblemSpaceItem);
        itemArray.add(insertCardItem);
        itemArray.add(new JSeparator());

        itemArray.add(insertScratchPadItem);
        itemArray.add(insertGrapherItem);
        itemArray.add(insertGeometryItem);
        itemArray.add(insertTabulatorItem);
        itemArray.add(insertDataStatisticsItem);
        itemArray.add(insertNotepadItem);
        itemArray.add(insertVernierDataQuestItem);
        // show the control only on the Teacher Edition or Classroom Edition
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            // The question picker item is created, added and registered only in the teacher or
            // classroom edition, and its map key is written as shown here.
            JTIMenuItem showQuestionPickerDialogItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.showQuestionPickerDialog"));
            itemArray.add(showQuestionPickerDialogItem);
            nspireMenuItemMap.put("action.showQuestionPickedDialog", showQuestionPickerDialogItem);
        }
        itemArray.add(new JSeparator());
        itemArray.add(insertImageItem);
        // The video item is always created and registered, but it is added to the list only when
        // PublishViewVideo reports video enabled.
        if (PublishViewVideo.isVideoEnabled()) {
            itemArray.add(insertVideo);
        }
        itemArray.add(insertText);
        itemArray.add(new JSeparator());

        // The Program Editor submenu has no MenuAdapter. It refreshes through its own popup
        // listener instead.
        itemArray.add(initProgramEditorSubMenu());
        itemArray.add(new JSeparator());
        itemArray.add(insertDataCollectionItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.createProblemSpace", createProblemSpaceItem);
        nspireMenuItemMap.put("action.insertCard", insertCardItem);
        nspireMenuItemMap.put("action.insertScratchPad", insertScratchPadItem);
        nspireMenuItemMap.put("action.insertGrapher", insertGrapherItem);
        nspireMenuItemMap.put("action.insertGeometry", insertGeometryItem);
        nspireMenuItemMap.put("action.insertTabulator", insertTabulatorItem);
        nspireMenuItemMap.put("action.insertDataStatistics", insertDataStatisticsItem);
        nspireMenuItemMap.put("action.insertNotepad", insertNotepadItem);
        nspireMenuItemMap.put("action.insertVernierDataQuest", insertVernierDataQuestItem);
        nspireMenuItemMap.put("action.insertDataCollection", insertDataCollectionItem);
        nspireMenuItemMap.put("action.insertImage", insertImageItem);
        nspireMenuItemMap.put("action.publishView.insertVideo", insertVideo);
        nspireMenuItemMap.put("action.publishView.insertText", insertText);

        return itemArray;
    }

    /**
     * Construct tools menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu constructToolsMenu() {

        // Tools has two layouts. Inside the classroom branch, items depend further on the laptop
        // flag and the license. Inside the else branch, items depend on the teacher or student
        // edition and the laptop flag.
        JTIMenu toolsMenu = new JTIMenu(mApp.getResourceManager(), "menu.tools");
        nspireMenuMap.put("menu.tools", toolsMenu);

        MenuListener menuListenerTools = new MenuAdapter(toolsMenu);
        toolsMenu.addMenuListener(menuListenerTools);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.tools.mnemonic")),
                toolsMenu);
        JTIMenuItem variableLinkingItem = new JTIMenuItem(mNspireActionManager.getAction("action.variables"));
        JTIMenuItem refreshLibraryItem = new JTIMenuItem(mNspireActionManager.getAction("action.refreshLibrary"));
        // Quick poll item
        if (ProductConfig.isClassroomEdition()) {
            // Quick Poll and its options submenu appear only in the classroom branch, followed by
            // the screen capture submenu.
            JTIMenuItem quickPollItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.quickPoll"));

            nspireMenuItemMap.put("action.navigatorws.file.quickPoll", quickPollItem);
            toolsMenu.add(quickPollItem);

            toolsMenu.add(constructQuickPollOptionsSubMenu());

            toolsMenu.addSeparator();

            // Screen capture submenu
            toolsMenu.add(createCaptureSubmenu());

            // The transfer tool item in the classroom branch uses the navigator action, and only
            // when the laptop configuration is off.
            if (!ProductConfig.isLaptopEnabled()) {
                // Not applicable for Laptop
                JTIMenuItem transferToolItem =
                        new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.launchTT"));
                nspireMenuItemMap.put("action.navigatorws.file.launchTT", transferToolItem);
                toolsMenu.addSeparator();
                toolsMenu.add(transferToolItem);
            }

            // The variable linking and refresh library items are created before the branch and
            // added in both branches. They are registered once at the end.
            toolsMenu.addSeparator();
            // Variable linking
            toolsMenu.add(variableLinkingItem);
            toolsMenu.add(refreshLibraryItem);

            if (!ProductConfig.isLaptopEnabled()) {
                // Not applicable for Laptop
                JTIMenuItem networkManagerItem =
                        new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.networkMgr"));

                JTIMenuItem installOSItem = new JTIMenuItem(mNspireActionManager.getAction("action.installOS"));

                toolsMenu.add(installOSItem);
                toolsMenu.addSeparator();

                // The dictionary installer is added only when the license check passes. In this
                // classroom branch it uses the navigator action and key.
                if (isChineseLicense()) {
                    JTIMenuItem installDictionaryItem =
                            new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.installDictionary"));
                    toolsMenu.add(installDictionaryItem);
                    nspireMenuItemMap.put("action.navigatorws.tools.installDictionary", installDictionaryItem);
                }

                // Network Manager
                toolsMenu.add(networkManagerItem);

                // Network manager
                nspireMenuItemMap.put("action.navigatorws.file.networkMgr", networkManagerItem);
                nspireMenuItemMap.put("action.installOS", installOSItem);
            }
        } else {
            // Outside the classroom edition, the capture submenu leads the menu because no Quick
            // Poll group precedes it.
            toolsMenu.add(createCaptureSubmenu());

            if (ProductConfig.isTeacherEdition()) {
                // Launch transfer tool
                JTIMenuItem transferToolItem =
                        new JTIMenuItem(mNspireActionManager.getAction("action.launchTransferTool"));
                // Here the item is built from "action.launchTransferTool" but registered under the
                // same key the classroom branch uses. A lookup of
                // "action.navigatorws.file.launchTT" therefore finds the transfer tool item in
                // either edition.
                nspireMenuItemMap.put("action.navigatorws.file.launchTT", transferToolItem);
                toolsMenu.addSeparator();
                toolsMenu.add(transferToolItem);
            }

            toolsMenu.addSeparator();
            toolsMenu.add(variableLinkingItem);
            // Refresh library item
            toolsMenu.add(refreshLibraryItem);

            // Install OS is added only when the laptop configuration is off. The dictionary item
            // also requires the teacher edition and the license check.
            if (!ProductConfig.isLaptopEnabled()) {
                // Not applicable for Laptop
                // Install OS item
                JTIMenuItem installOSItem = new JTIMenuItem(mNspireActionManager.getAction("action.installOS"));
                toolsMenu.add(installOSItem);

                // Install OS
                nspireMenuItemMap.put("action.installOS", installOSItem);

                if (ProductConfig.isTeacherEdition() && isChineseLicense()) {
                    // Dictionary installation.
                    JTIMenuItem installDictionaryItem =
                            new JTIMenuItem(mNspireActionManager.getAction("action.installDictionary"));
                    toolsMenu.add(installDictionaryItem);
                    nspireMenuItemMap.put("action.installDictionary", installDictionaryItem);

                }
            }

            // Student-edition extras: a login item and a send-file item. Both get fixed component
            // names so they can be found by name, and neither is registered in the map.
            if (ProductConfig.isStudentEdition()) {
                toolsMenu.addSeparator();
                JTIMenuItem loginItem = null;
                loginItem = new JTIMenuItem(mNspireActionManager.getAction("action.login"));
                loginItem.setName("menuLoginLogout");
                if (null != loginItem) {
                    toolsMenu.add(loginItem);
                }
                JTIMenuItem sendFile2teacherItem =
                        new JTIMenuItem(mNspireActionManager.getAction("action.sendfile2class"));
                sendFile2teacherItem.setName("menuSendFileUnprompted");
                toolsMenu.add(sendFile2teacherItem);
            }
        }

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.variables", variableLinkingItem);
        nspireMenuItemMap.put("action.refreshLibrary", refreshLibraryItem);

        return toolsMenu;
    }

    /**
     * Checks if the license is Chinese or not.
     * 
     * @return true, if license is Chinese; false otherwise.
     */
    private boolean isChineseLicense() {
        // Reads the license flag from the parent application each time it is called. Nothing is
        // cached, so the result reflects the license at menu-build time.
        return mApp.getParentApp().license().isChineseLicense();
    }

    /**
     * Builds a fresh capture submenu on each call and registers it under "menu.screenCapture",
     * replacing any earlier entry. It attaches no MenuAdapter, so its items are not re-synced with
     * their actions when it opens.
     */
    public JTIMenu createCaptureSubmenu() {
        final JTIMenu captureMenu = new JTIMenu(mApp.getResourceManager(), "menu.screenCapture");
        nspireMenuMap.put("menu.screenCapture", captureMenu);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.screenCapture"), captureMenu);

        // The class-capture item is added first and only in the classroom edition. Standard
        // capture always follows it.
        if (ProductConfig.isClassroomEdition()) {
            JTIMenuItem captureClassItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.window.screenCapture"));
            captureMenu.add(captureClassItem);
        }

        JTIMenuItem standardScreenCaptureItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.standardScreenCapture"));

        JTIMenuItem captureSelectedHandheldItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.captureSelectedHandheld"));

        captureMenu.add(standardScreenCaptureItem);

        // The selected-handheld capture item is created in every configuration but added only when
        // the laptop configuration is off. It is never registered in the map.
        if (!ProductConfig.isLaptopEnabled()) {
            // Not available on Laptop
            captureMenu.add(captureSelectedHandheldItem);
        }

        return captureMenu;
    }

    /**
     * Construct class menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu constructClassMenu() {

        // Built only in the classroom edition; init is the sole caller. Its item names come from
        // the navigator delegate's resources rather than this application's.
        JTIMenu classMenu = new JTIMenu(mApp.getResourceManager(), "menu.class");
        nspireMenuMap.put("menu.class", classMenu);

        MenuListener menuListenerClass = new MenuAdapter(classMenu);
        classMenu.addMenuListener(menuListenerClass);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.class.mnemonic")),
                classMenu);
        JTIMenuItem beginEndClassItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.beginEndClass"));
        JTIMenuItem pauseResumeClassItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.pauseResumeClass"));
        JTIMenuItem resetStudentPasswordsItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.resetStudentPasswords"));

        // The navigator resource manager is found through the parent app's delegate manager under
        // Application.NAV_APP. The delegate must be present, or this chain dereferences null.
        IResourceManagement mNavigatorResourceManager =
                mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager();
        beginEndClassItem.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.menu.name"));
        pauseResumeClassItem.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.menu.name"));
        resetStudentPasswordsItem.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.resetStudentPasswords.menu.name"));
        // The menu's name is replaced after construction with the navigator's localized class
        // name, overriding whatever JTIMenu set from "menu.class".
        classMenu.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.name"));

        // The class selector is a ClassDropDownMenu created directly here. It is not registered in
        // either map.
        classMenu.add(new ClassDropDownMenu(mApp.getResourceManager(), "menu.selectClass"));
        classMenu.add(beginEndClassItem);
        // Pause/Resume class
        if (!ProductConfig.isLaptopEnabled()) {
            // Pause/Resume is shown only when the laptop configuration is off, though it is
            // registered below in every case.
            classMenu.add(pauseResumeClassItem);
        }

        classMenu.addSeparator();
        classMenu.add(resetStudentPasswordsItem);
        classMenu.addSeparator();
        // Adds the student name format submenu through reflection as the last entry. On any
        // handled failure the menu is returned without it.
        addStudentNameFormatSubMenu(classMenu);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.navigatorws.classroom.beginEndClass", beginEndClassItem);
        nspireMenuItemMap.put("action.navigatorws.classroom.pauseResumeClass", pauseResumeClassItem);
        nspireMenuItemMap.put("action.navigatorws.classroom.resetStudentPasswords", resetStudentPasswordsItem);

        return classMenu;
    }

    /**
     * @return the parent window menu
     */
    private JTIMenu constructWindowMenu() {
        // Window lists perspective items that depend on the edition, then the panel items,
        // autohide, tile and capture viewers.
        JTIMenu windowMenu = new JTIMenu(mApp.getResourceManager(), "menu.window");
        nspireMenuMap.put("menu.window", windowMenu);

        MenuListener menuListenerWindow = new MenuAdapter(windowMenu);
        windowMenu.addMenuListener(menuListenerWindow);
        inputMap.put(
                KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.window.mnemonic")),
                windowMenu);
        JTIMenuItem resetPerspectiveItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.resetPerspective"));
        JTIMenuItem showPageSorterPanelItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.showPageSorterPanel"));
        JTIMenuItem showSmartViewPanelItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.showSmartViewPanel"));
        JTIMenuItem showMyFilesPanelItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.showMyFilesPanel"));
        JTIMenuItem showUtilitiesPanelItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.showUtilitiesPanel"));

        JTIMenuItem tileTabDocumentsItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.tileTabDocumentsAction"));

        JTIMenuItem showApplicationMenuItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.showApplicationMenu"));
        JTIMenuItem viewScreenCaptureItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.viewScreenCapture"));

        // Autohide is a toggle-button item, so its selected state can be set through
        // updateMenuItemsSelection with "action.autohidePanel".
        JTIToggleButtonMenuItem autohideLeftPanelMenuItem =
                new JTIToggleButtonMenuItem(mNspireActionManager.getAction("action.autohidePanel"));

        ActionSupportForJDK5.install(autohideLeftPanelMenuItem);
        windowMenu.add(resetPerspectiveItem);
        // The teacher edition gets two perspective items, taken from mApp.getActionManager()
        // rather than the cast NspireActionManager field.
        if (ProductConfig.isTeacherEdition()) {
            JTIMenuItem nspirePerspItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.nspirePerspective"));
            JTIMenuItem myfilesPerspectiveItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));

            // Add menu items to the hash map
            nspireMenuItemMap.put("action.myfilesPerspective", myfilesPerspectiveItem);
            nspireMenuItemMap.put("action.nspirePerspective", nspirePerspItem);
            windowMenu.addSeparator();

            windowMenu.add(myfilesPerspectiveItem);
            windowMenu.add(nspirePerspItem);

        }
        // The classroom edition gets five perspective items. If both edition checks were true,
        // these entries would overwrite the teacher entries under the same two keys.
        if (ProductConfig.isClassroomEdition()) {
            JTIMenuItem nspirePerspItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.nspirePerspective"));
            JTIMenuItem myfilesPerspectiveItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));
            JTIMenuItem reviewPerspectiveItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.reviewPerspective"));
            JTIMenuItem portFolioPerspectiveItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.portfolioPerspective"));
            JTIMenuItem classroomPerspItem =
                    new JTIMenuItem(mApp.getActionManager().getAction("action.classPerspective"));

            // Add menu items to the hash map
            nspireMenuItemMap.put("action.myfilesPerspective", myfilesPerspectiveItem);
            nspireMenuItemMap.put("action.nspirePerspective", nspirePerspItem);
            nspireMenuItemMap.put("action.reviewPerspective", reviewPerspectiveItem);
            nspireMenuItemMap.put("action.portfolioPerspective", portFolioPerspectiveItem);
            nspireMenuItemMap.put("action.classPerspective", classroomPerspItem);

            windowMenu.addSeparator();
            windowMenu.add(myfilesPerspectiveItem);
            windowMenu.add(classroomPerspItem);
            windowMenu.add(nspirePerspItem);
            windowMenu.add(reviewPerspectiveItem);
            windowMenu.add(portFolioPerspectiveItem);

        }
        windowMenu.addSeparator();
        windowMenu.add(showApplicationMenuItem);
        windowMenu.add(showPageSorterPanelItem);
        windowMenu.add(showSmartViewPanelItem);
        windowMenu.add(showUtilitiesPanelItem);
        windowMenu.add(showMyFilesPanelItem);
        windowMenu.addSeparator();
        windowMenu.add(autohideLeftPanelMenuItem);
        windowMenu.addSeparator();
        windowMenu.add(tileTabDocumentsItem);
        windowMenu.addSeparator();
        windowMenu.add(viewScreenCaptureItem);

        // The classroom edition adds its own class-window capture viewer after the general capture
        // viewer.
        if (ProductConfig.isClassroomEdition()) {
            // Classroom app needs its own capture item
            JTIMenuItem viewClassCaptureItem =
                    new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.captureClassWindow"));

            nspireMenuItemMap.put("action.navigatorws.tools.captureClassWindow", viewClassCaptureItem);
            windowMenu.add(viewClassCaptureItem);
        }

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.resetPerspective", resetPerspectiveItem);
        nspireMenuItemMap.put("action.showApplicationMenu", showApplicationMenuItem);
        nspireMenuItemMap.put("action.showPageSorterPanel", showPageSorterPanelItem);
        nspireMenuItemMap.put("action.showSmartViewPanel", showSmartViewPanelItem);
        nspireMenuItemMap.put("action.tileTabDocumentsAction", tileTabDocumentsItem);
        nspireMenuItemMap.put("action.showMyFilesPanel", showMyFilesPanelItem);
        nspireMenuItemMap.put("action.showUtilitiesPanel", showUtilitiesPanelItem);
        nspireMenuItemMap.put("action.viewScreenCapture", viewScreenCaptureItem);
        nspireMenuItemMap.put("action.autohidePanel", autohideLeftPanelMenuItem);

        return windowMenu;
    }

    /**
     * Construct help menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu constructHelpMenu() {
        // Collects this application's actions for every key in AppActionManager.HelpActions. The
        // help menu factory then binds its items to these local actions.
        HashMap<String, AbstractAction> menuActionsMap = new HashMap<String, AbstractAction>();
        for (String tmpKey : AppActionManager.HelpActions) {
            menuActionsMap.put(tmpKey, mApp.getActionManager().getAction(tmpKey));
        }
        // The factory comes from the parent application's action manager. The cast assumes that
        // manager is an AppActionManager.
        final AppActionManager fActionManager =
                (AppActionManager) mApp.getParentApp().getActionManager();
        // nspireMenuItemMap is passed to the factory along with the action map. Any help items the
        // factory records there become reachable by key like the others.
        final JTIMenu helpMenu =
                fActionManager.getHelpMenuFactory().constructHelpMenu("menu.help", nspireMenuItemMap,
                        menuActionsMap);
        nspireMenuMap.put("menu.help", helpMenu);

        MenuListener menuListenerHelp = new MenuAdapter(helpMenu);
        helpMenu.addMenuListener(menuListenerHelp);

        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.help.mnemonic")),
                helpMenu);
        return helpMenu;
    }

    /**
     * Inits the recent documents sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initRecentDocumentsSubMenu() {

        // Recent Documents is an empty menu here. The document recent manager fills it, so its
        // contents depend on that manager.
        JTIMenu recentDocumentsSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.recentDocuments");
        nspireMenuMap.put("menu.recentDocuments", recentDocumentsSubMenu);

        MenuListener subMenuRecentDocumentsListener = new MenuAdapter(recentDocumentsSubMenu);
        recentDocumentsSubMenu.addMenuListener(subMenuRecentDocumentsListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.recentDocuments.mnemonic"), recentDocumentsSubMenu);
        DocumentRecentManager mDocumentRecentManager = mApp.getDocumentRecentManager();
        // Population is handed to the DocumentRecentManager. This method only creates, registers
        // and returns the menu.
        mDocumentRecentManager.initRecentDocumentsSubMenu(recentDocumentsSubMenu);
        return recentDocumentsSubMenu;

    }

    /**
     * Inits the color sub menu.
     * 
     * @return the j menu item
     */
    private JMenuItem initColorSubMenu() {

        // The Color submenu holds three category submenus built by createColorSetSubMenu, one each
        // for fill, line and text.
        JTIMenu colorSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.color");
        nspireMenuMap.put("menu.color", colorSubMenu);

        MenuListener subMenuColorListener = new MenuAdapter(colorSubMenu);
        colorSubMenu.addMenuListener(subMenuColorListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.color.mnemonic"), colorSubMenu);
        JTIMenu fillColorSubMenu = createColorSetSubMenu("fill");
        JTIMenu lineColorSubMenu = createColorSetSubMenu("line");
        JTIMenu textColorSubMenu = createColorSetSubMenu("text");

        colorSubMenu.add(fillColorSubMenu);
        colorSubMenu.add(lineColorSubMenu);
        colorSubMenu.add(textColorSubMenu);

        // The category submenus are registered as items under "action.color.*". JMenu is a
        // JMenuItem, so updateColorMenus4PV can toggle them through updateMenuItems.
        nspireMenuItemMap.put("action.color.fill", fillColorSubMenu);
        nspireMenuItemMap.put("action.color.line", lineColorSubMenu);
        nspireMenuItemMap.put("action.color.text", textColorSubMenu);

        return colorSubMenu;

    }

    /**
     * Inits the settings sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initSettingsSubMenu() {

        // Settings holds locale, document settings and SmartView options. All three are registered
        // by action key.
        JTIMenu settingsSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.settings");
        nspireMenuMap.put("menu.settings", settingsSubMenu);

        MenuListener subMenuSettingsListener = new MenuAdapter(settingsSubMenu);
        settingsSubMenu.addMenuListener(subMenuSettingsListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.settings.mnemonic"), settingsSubMenu);
        JTIMenuItem changeLocaleItem = new JTIMenuItem(mNspireActionManager.getAction("action.changeLocale"));

        JTIMenuItem docSettingsItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.documentSettings"));

        settingsSubMenu.add(changeLocaleItem);
        settingsSubMenu.add(docSettingsItem);

        JTIMenuItem smartViewOptionsItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.smartViewOptions"));
        // The tooltip resource key is the action key plus the edition-specific suffix that
        // ProductConfig returns for ".desc".
        smartViewOptionsItem.setToolTipText(mApp.getResourceManager().lookupMessage("action.smartViewOptions"
                + ProductConfig.getConfigResourceSuffix(".desc")));
        settingsSubMenu.add(smartViewOptionsItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.smartViewOptions", smartViewOptionsItem);
        nspireMenuItemMap.put("action.changeLocale", changeLocaleItem);
        nspireMenuItemMap.put("action.documentSettings", docSettingsItem);

        return settingsSubMenu;
    }

    /**
     * Inits the page layout sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initPageLayoutSubMenu() {

        // Page Layout nests the layout picker submenu ahead of the widget, card, space and group
        // items.
        JTIMenu pageLayoutSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.pageLayout");
        nspireMenuMap.put("menu.pageLayout", pageLayoutSubMenu);

        MenuListener subMenuPageLayoutListener = new MenuAdapter(pageLayoutSubMenu);
        pageLayoutSubMenu.addMenuListener(subMenuPageLayoutListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.pageLayout.mnemonic"), pageLayoutSubMenu);
        // The layout picker is built and filled by createSelectLayoutSubMenu before this method
        // adds it.
        JTIMenu selectLayoutSubMenu = createSelectLayoutSubMenu();
        JTIMenuItem selectWidgetItem = new JTIMenuItem(mNspireActionManager.getAction("action.selectWidget"));
        JTIMenuItem rearrangeWidgetItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.rearrangeWidget"));
        JTIMenuItem deleteWidgetItem = new JTIMenuItem(mNspireActionManager.getAction("action.deleteWidget"));
        JTIMenuItem deleteCardItem = new JTIMenuItem(mNspireActionManager.getAction("action.deleteCard"));
        JTIMenuItem groupItem = new JTIMenuItem(mNspireActionManager.getAction("action.group"));
        JTIMenuItem ungroupItem = new JTIMenuItem(mNspireActionManager.getAction("action.ungroup"));

        JTIMenuItem addRemoveSpaceItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.publishView.spaceBar"));

        pageLayoutSubMenu.add(selectLayoutSubMenu);
        pageLayoutSubMenu.add(selectWidgetItem);
        pageLayoutSubMenu.add(rearrangeWidgetItem);
        pageLayoutSubMenu.add(deleteWidgetItem);
        pageLayoutSubMenu.add(deleteCardItem);
        pageLayoutSubMenu.add(addRemoveSpaceItem);
        pageLayoutSubMenu.add(groupItem);
        pageLayoutSubMenu.add(ungroupItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.selectWidget", selectWidgetItem);
        nspireMenuItemMap.put("action.rearrangeWidget", rearrangeWidgetItem);
        nspireMenuItemMap.put("action.deleteWidget", deleteWidgetItem);
        nspireMenuItemMap.put("action.deleteCard", deleteCardItem);
        nspireMenuItemMap.put("action.group", groupItem);
        nspireMenuItemMap.put("action.ungroup", ungroupItem);

        nspireMenuItemMap.put("action.publishView.spaceBar", addRemoveSpaceItem);

        return pageLayoutSubMenu;

    }

    /**
     * Creates a sub-menu that contains a collection of color-set menus.
     * 
     * @param string
     *            the string that identifies color set.
     * 
     * @return the j tdti menu
     */
    private JTIMenu createColorSetSubMenu(final String string) {

        // The category string becomes part of every key. For "line", the submenu key is
        // "menu.color.line" and the mnemonic stroke text is "alt menu.color.line.mnemonic".
        JTIMenu colorSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.color." + string);

        MenuListener subMenuColorListener = new MenuAdapter(colorSubMenu);
        colorSubMenu.addMenuListener(subMenuColorListener);

        // The category submenu goes into the item map, not the menu map, so getMenu cannot find
        // it.
        nspireMenuItemMap.put("menu.color." + string, colorSubMenu);

        inputMap.put(KeyStroke.getKeyStroke("alt menu.color." + string + ".mnemonic"), colorSubMenu);

        ArrayList<JCheckBoxMenuItem> colorMenuItems = createColorMenuItems(string);

        // Only the category equal to ColorPicker.colorItems[0] keeps every entry from
        // ColorPicker.availableListColors. The other categories drop the last color item. With
        // four listed colors, for example, the other two categories show three.
        if (!string.equals(ColorPicker.colorItems[0])) {
            colorMenuItems.remove(colorMenuItems.size() - 1);
        }

        for (JCheckBoxMenuItem menuItem : colorMenuItems) {
            colorSubMenu.add(menuItem);
        }

        // MAC workaround
        if (!PlatformManagement.isMac()) {
            // The popup adapter, which reverts an uncommitted color change, is installed only off
            // Mac, matching the per-item listeners in createColorMenuItems.
            colorSubMenu.getPopupMenu().addPopupMenuListener(new ColorChooserPopupAdapter());
        }

        return colorSubMenu;
    }

    /**
     * Creates the color menu items.
     * 
     * @param text
     *            the text denoting selection of colors from one of the color category, i.e., fill, line and text.
     * 
     * @return the array list< j check box menu item>
     */
    ArrayList<JCheckBoxMenuItem> createColorMenuItems(final String text) {

        // Builds one check box per name in ColorPicker.availableListColors, in that order. Each is
        // bound to its category-and-color action and registered under the same key.
        ArrayList<JCheckBoxMenuItem> itemArray = new ArrayList<JCheckBoxMenuItem>();
        JCheckBoxMenuItem mTemp = null;

        for (String colorName : ColorPicker.availableListColors) {

            // The action key joins the category and the color name. For category "fill" and color
            // name "C", the key is "action.color.fill.C".
            mTemp =
                    new JCheckBoxMenuItem(mNspireActionManager.getAction("action.color." + text + "."
                            + colorName));
            // The color name becomes the component name. ColorChooserPopupAdapter reads it back
            // from the first item to rebuild the action key and identify the category.
            mTemp.setName(colorName);
            mTemp.setToolTipText(null);
            // MAC workaround
            if (!PlatformManagement.isMac()) {
                // The mnemonic is copied before the listener is created, so the anonymous class
                // compares key codes against this value.
                final int mnemonic = mTemp.getMnemonic();
                // MouseOverComponent maintains the static wasPressed and wasColorChanged flags
                // that ColorChooserPopupAdapter resets on open and reads on close.
                mTemp.addMouseListener(new MouseOverComponent());
                mTemp.addMenuKeyListener(new MenuKeyListener() {

                    public void menuKeyPressed(MenuKeyEvent arg0) {
                        // Alt pressed while the popup is open is recorded on the bar. The popup
                        // adapter then reverts a changed color when the popup closes.
                        if (arg0.getKeyCode() == ALT_KEY_CODE) {
                            wasAltKeyPressed = true;
                        }
                        // Enter, or this item's mnemonic, counts as a
                        // commit, and the popup adapter then keeps the hovered color.
                        if ((mnemonic == arg0.getKeyCode()) || (arg0.getKeyCode() == KeyEvent.VK_ENTER)) {
                            wasKeyPressed = true;
                        }

                    }

                    public void menuKeyReleased(MenuKeyEvent arg0) {
                    }

                    public void menuKeyTyped(MenuKeyEvent arg0) {
                    }

                });
            }
            // Add menu items to the hash map
            nspireMenuItemMap.put("action.color." + text + "." + colorName, mTemp);
            // Each color item also gets an Alt stroke built from its action key plus ".mnemonic"
            // in the root input map.
            inputMap.put(
                    KeyStroke.getKeyStroke("alt action.color." + text + "." + colorName + ".mnemonic"), mTemp);
            itemArray.add(mTemp);
        }
        return itemArray;
    }

    /**
     * Creates the layout menu items.
     * 
     * @return the array list< j tdti menu item>
     */
    ArrayList<JTIMenuItem> createLayoutMenuItems() {

        // Returns one item per card layout action. Keys are "action.cardLayout1" through
        // "action.cardLayout8", all registered as they are created.
        ArrayList<JTIMenuItem> itemArray = new ArrayList<JTIMenuItem>();
        JTIMenuItem miTemp = null;
        // The loop runs from 1 through 8 inclusive, giving exactly eight items in numeric order.
        for (int i = 1; i <= 8; i++) {
            miTemp = new JTIMenuItem(mNspireActionManager.getAction("action.cardLayout" + i));
            itemArray.add(miTemp);

            // Add menu items to the hash map
            nspireMenuItemMap.put("action.cardLayout" + i, miTemp);
        }

        return itemArray;
    }

    /**
     * Creates the select layout sub menu.
     * 
     * @return the j tdti menu
     */
    private JTIMenu createSelectLayoutSubMenu() {

        // The layout picker gets a MenuAdapter but no Alt binding. It is reached only by opening
        // Page Layout.
        JTIMenu selectLayoutMenu = new JTIMenu(mApp.getResourceManager(), "menu.layout");
        nspireMenuMap.put("menu.layout", selectLayoutMenu);

        MenuListener subMenuSelectLayoutListener = new MenuAdapter(selectLayoutMenu);
        selectLayoutMenu.addMenuListener(subMenuSelectLayoutListener);

        ArrayList<JTIMenuItem> layoutMenuItems = createLayoutMenuItems();
        for (JTIMenuItem menuItem : layoutMenuItems) {
            selectLayoutMenu.add(menuItem);
        }
        return selectLayoutMenu;

    }

    /**
     * Inits the scaling sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initScalingSubMenu() {

        // Scaling holds the three handheld zoom check boxes in array order: 100, 150, 200.
        JTIMenu scalingSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.scaling");
        nspireMenuMap.put("menu.scaling", scalingSubMenu);

        MenuListener subMenuScalingListener = new MenuAdapter(scalingSubMenu);
        scalingSubMenu.addMenuListener(subMenuScalingListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.scaling.mnemonic"), scalingSubMenu);

        // The items come as a fixed array already registered in the map. Here they are only
        // appended.
        JCheckBoxMenuItem[] scalingMenuItems = initScalingHandheldSubMenu();
        for (JCheckBoxMenuItem item : scalingMenuItems) {
            scalingSubMenu.add(item);
        }

        return scalingSubMenu;
    }

    /**
     * Inits the scaling handheld sub menu.
     * 
     * @return the j jdti menu item[]
     */
    private JCheckBoxMenuItem[] initScalingHandheldSubMenu() {
        // Index 0 maps to "action.scaleHandheld100", 1 to 150 and 2 to 200. Each item is named
        // with its ".text" key and has its tooltip cleared.
        JCheckBoxMenuItem[] scalingHandheldMenuItems = new JCheckBoxMenuItem[3];

        scalingHandheldMenuItems[0] =
                new JCheckBoxMenuItem(mNspireActionManager.getAction("action.scaleHandheld100"));
        scalingHandheldMenuItems[0].setName("action.scaleHandheld100.text");
        scalingHandheldMenuItems[0].setToolTipText(null);
        scalingHandheldMenuItems[1] =
                new JCheckBoxMenuItem(mNspireActionManager.getAction("action.scaleHandheld150"));
        scalingHandheldMenuItems[1].setName("action.scaleHandheld150.text");
        scalingHandheldMenuItems[1].setToolTipText(null);
        scalingHandheldMenuItems[2] =
                new JCheckBoxMenuItem(mNspireActionManager.getAction("action.scaleHandheld200"));
        scalingHandheldMenuItems[2].setName("action.scaleHandheld200.text");
        scalingHandheldMenuItems[2].setToolTipText(null);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.scaleHandheld100", scalingHandheldMenuItems[0]);
        nspireMenuItemMap.put("action.scaleHandheld150", scalingHandheldMenuItems[1]);
        nspireMenuItemMap.put("action.scaleHandheld200", scalingHandheldMenuItems[2]);

        return scalingHandheldMenuItems;
    }

    /**
     * Inits the program editor sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initProgramEditorSubMenu() {

        // Program Editor gets an Alt binding but no MenuAdapter. Its item states are refreshed by
        // the popup listener below.
        JTIMenu programEditorMenu = new JTIMenu(mApp.getResourceManager(), "menu.programEditor");
        nspireMenuMap.put("menu.programEditor", programEditorMenu);

        inputMap.put(
                KeyStroke.getKeyStroke("alt "
                        + mApp.getResourceManager().lookupMessage("menu.programEditor.mnemonic")),
                programEditorMenu);
        JTIMenuItem programEditorNewItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.programEditorNew"));
        JTIMenuItem programEditorOpenItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.programEditorOpen"));
        JTIMenuItem programEditorImportItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.programEditorImport"));
        JTIMenuItem programEditorViewItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.programEditorView"));

        // Each time the popup is about to show, the action manager recomputes which program editor
        // actions are available, before the items are displayed.
        programEditorMenu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
                mNspireActionManager.programEditorMenuAvailability();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
            }

            public void popupMenuCanceled(PopupMenuEvent arg0) {
            }

        });

        programEditorMenu.add(programEditorNewItem);
        programEditorMenu.add(programEditorOpenItem);
        programEditorMenu.add(programEditorImportItem);
        programEditorMenu.add(programEditorViewItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.programEditorNew", programEditorNewItem);
        nspireMenuItemMap.put("action.programEditorOpen", programEditorOpenItem);
        nspireMenuItemMap.put("action.programEditorImport", programEditorImportItem);
        nspireMenuItemMap.put("action.programEditorView", programEditorViewItem);

        return programEditorMenu;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.phoenix.app.view.IPhxMenuBar#getMenuBarSize()
     */
    public Dimension getMenuBarSize() {
        // Returns the component's current size, which is zero width and height until the bar has
        // been laid out.
        return this.getSize();
    }

    /**
     * Nested class to handle menu event, MenuSelected, MenuDeselected and MenuCanceled.
     */
    class MenuAdapter implements MenuListener {

        /**
         * The menu whose direct children are re-synced with their actions each time it is
         * selected.
         */
        JMenu menu = null;

        public MenuAdapter(JMenu jm) {
            menu = jm;
        }

        public void menuCanceled(MenuEvent me) {
        }

        public void menuDeselected(MenuEvent me) {
        }

        /**
         * The steps run in order. Action states are refreshed first, then any popups on a
         * device-mode document are dismissed, then a color category's active color is synced, and
         * last each direct child's enabled flag is copied from its action.
         */
        public void menuSelected(MenuEvent me) {

            mNspireActionManager.updateEditableActions();
            mNspireActionManager.updateCardLayoutActions();
            mNspireActionManager.updateMultimediaActions();
            // With no focused document controller, the handheld popup dismissal is skipped.
            DocController mWnd = mFocusManager.getCurrentDocController();
            if (mWnd != null) {
                if (mWnd.getDocumentMode().isDeviceMode()) {
                    ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
                }
            }

            // selectColor acts only when the source is one of the three color category submenus.
            // For every other menu it does nothing.
            selectColor(me);

            // Update all the menus and their popup menus items.
            for (Component comp : this.menu.getMenuComponents()) {
                // Only direct children are visited, and separators fail the instanceof check.
                // Nested submenus sync their own items when their own MenuAdapter fires. Items
                // without an action keep their current state.
                if (comp instanceof JMenuItem) {
                    if (((JMenuItem) comp).getAction() != null) {
                        ((JMenuItem) comp).setEnabled(((JMenuItem) comp).getAction().isEnabled());
                    }
                }

            }
        }

        /**
         * Updates the color picker of the selected color category menu with its active color.
         * 
         * @param me
         *            the menu event
         */
        public void selectColor(MenuEvent me) {

            // The source must be a JTIMenu. The category is then chosen by matching the menu's
            // name against the localized "menu.color.*.name" resources.
            if (me.getSource() instanceof JTIMenu) {

                final JTIMenu menu = (JTIMenu) me.getSource();
                ColorPicker colorPicker = null;

                // The fill, line and text branches are exclusive. A menu matching none leaves
                // colorPicker null and nothing is updated.
                if (menu.getName().equals(
                        mApp.getResourceManager().lookupMessage("menu.color.fill.name"))) {
                    colorPicker = mApp.colorPickerManager().getColorPickerFillInstance();
                } else if (menu.getName().equals(
                        mApp.getResourceManager().lookupMessage("menu.color.line.name"))) {

                    colorPicker = mApp.colorPickerManager().getColorPickerLineInstance();

                } else if (menu.getName().equals(
                        mApp.getResourceManager().lookupMessage("menu.color.text.name"))) {

                    colorPicker = mApp.colorPickerManager().getColorPickerTextInstance();

                }
                if (colorPicker != null) {

                    // The picker's active color is turned into a name through the picker. A null
                    // active color takes the else branch with an empty name.
                    Color activeColor = colorPicker.getActiveColor();
                    String colorName = "";
                    if (activeColor != null) {
                        colorName = colorPicker.getColorName(activeColor.toString());

                        // An empty name from the picker is replaced with "None". For example, a
                        // custom color whose string is not in the picker's list ends up as "None".
                        if (colorName.equals("")) {
                            // If not as part of ColorPicker. It must be a custom color or a None
                            colorName = "None";
                        }

                        colorPicker.updateColor(colorName);
                        setActiveColor(colorName);
                    } else {
                        // With no active color, the empty name is passed to the picker and stored
                        // as the bar's active color unchanged.
                        colorPicker.updateColor(colorName);
                        setActiveColor(colorName);
                    }
                }

            }
        }

    }

    /**
     * Sets the color that is currently selected for fill, line and text category.
     * 
     * @param color
     *            the new active color
     */
    public void setActiveColor(String color) {

        // A single field serves all three categories, so it holds the name from whichever color
        // submenu was selected most recently.
        this.activeColor = color;

    }

    /**
     * Gets the currently selected color under the specified color category menu.
     * 
     * @return the active color
     */
    public String getActiveColor() {

        // Returns the last value stored by setActiveColor. It is null until a color category
        // submenu has been selected.
        return this.activeColor;

    }

    /**
     * Enable/disable color menu items relative to selected publisher view.
     * 
     * @param state
     *            the state
     */
    public void updateColorMenus4PV(boolean state) {
        // Sets all three color category submenus to the same enabled state. true enables them and
        // false disables them, through their "action.color.*" keys.
        Hashtable<String, Boolean> menusToDisable = new Hashtable<String, Boolean>();

        menusToDisable.put("action.color.fill", state);
        menusToDisable.put("action.color.line", state);
        menusToDisable.put("action.color.text", state);

        updateMenuItems(menusToDisable);
    }

    /**
     * Accepts a menu dictionary and disables or enables the menu button.
     * 
     * @param menuDict
     *            the menu dict
     */
    public void updateMenus(Hashtable<String, Boolean> menuDict) {
        // Each key must name a menu in nspireMenuMap. An unknown key makes get return null, and
        // setEnabled then throws NullPointerException, leaving later keys unprocessed.
        Set<String> set = menuDict.keySet();
        Iterator<String> iterator = set.iterator();

        // The counted loop over the key set visits each key once, in the Hashtable's iteration
        // order.
        for (int i = 0; i < set.size(); i++) {
            String key = iterator.next();
            JMenu tempMenu = nspireMenuMap.get(key);
            tempMenu.setEnabled((menuDict.get(key)).booleanValue());
        }
    }

    /**
     * Accept a menu dictionary and disables or enables the menu item buttons.
     * 
     * @param menuDict
     *            dictionary of menu items that needs to be disabled or enabled.
     */
    public void updateMenuItems(Hashtable<String, Boolean> menuDict) {
        // Keys are looked up in nspireMenuItemMap. A key registered only under a condition that
        // did not hold, such as "action.saveToHandheld" on a laptop, returns null and fails here.
        Set<String> set = menuDict.keySet();
        Iterator<String> iterator = set.iterator();

        for (int i = 0; i < set.size(); i++) {
            String key = iterator.next();
            JMenuItem tempMenu = nspireMenuItemMap.get(key);

            tempMenu.setEnabled((menuDict.get(key)).booleanValue());
        }
    }

    /**
     * Accepts a menu dictionary and selects or deselects the menu items.
     * 
     * @param menuDict
     *            dictionary of menu items that needs to be set as selected or deselected
     */
    public void updateMenuItemsSelection(Hashtable<String, Boolean> menuDict) {
        // Sets the model's selected flag for each keyed item. This is visible on check box and
        // toggle items, and the same null rule applies to unknown keys.
        Set<String> set = menuDict.keySet();
        Iterator<String> iterator = set.iterator();

        for (int i = 0; i < set.size(); i++) {
            String key = iterator.next();
            JMenuItem tempMenu = nspireMenuItemMap.get(key);

            tempMenu.setSelected((menuDict.get(key)).booleanValue());
        }
    }

    /**
     * Inits the export to sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initExportSubMenu() {

        // Export holds the web page and copy-HTML items, both registered by action key.
        JTIMenu exportSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.export");
        nspireMenuMap.put("menu.export", exportSubMenu);

        MenuListener subMenuExportListener = new MenuAdapter(exportSubMenu);
        exportSubMenu.addMenuListener(subMenuExportListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.export.mnemonic"), exportSubMenu);
        JTIMenuItem webPageItem = new JTIMenuItem(mNspireActionManager.getAction("action.webPage"));
        exportSubMenu.add(webPageItem);
        JTIMenuItem copyHtmlItem = new JTIMenuItem(mNspireActionManager.getAction("action.copyHtml"));
        exportSubMenu.add(copyHtmlItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.webPage", webPageItem);
        nspireMenuItemMap.put("action.copyHtml", copyHtmlItem);

        return exportSubMenu;
    }

    /**
     * Initialize "Convert To" submenu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initPublisherViewConvertSubMenu() {

        // The Convert To submenu lists the ".tnsp" conversion above the ".tns" one, as the add
        // order shows.
        JTIMenu convertoSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.converto");
        nspireMenuMap.put("menu.converto", convertoSubMenu);

        MenuListener subMenuConvertoListener = new MenuAdapter(convertoSubMenu);
        convertoSubMenu.addMenuListener(subMenuConvertoListener);
        inputMap.put(KeyStroke.getKeyStroke("alt menu.converto.mnemonic"), convertoSubMenu);
        JTIMenuItem convertToTnsItem = new JTIMenuItem(mNspireActionManager.getAction("action.convertToTns"));
        JTIMenuItem convertToTnspItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.convertToTnsp"));

        convertoSubMenu.add(convertToTnspItem);
        convertoSubMenu.add(convertToTnsItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.convertToTns", convertToTnsItem);
        nspireMenuItemMap.put("action.convertToTnsp", convertToTnspItem);

        return convertoSubMenu;

    }

    /**
     * Inits the send to class sub menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu initSendToSubMenu() {
        // Builds a submenu around the same send-to-class action. It registers its item under the
        // key the File menu uses, so calling it replaces that map entry.
        JTIMenu sendToSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.sendTo");
        nspireMenuMap.put("menu.sendTo", sendToSubMenu);

        MenuListener subMenuSendToListener = new MenuAdapter(sendToSubMenu);
        sendToSubMenu.addMenuListener(subMenuSendToListener);

        inputMap.put(KeyStroke.getKeyStroke("alt menu.sendTo.mnemonic"), sendToSubMenu);

        JTIMenuItem sendToClassItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.sendToClass"));
        sendToClassItem.setName(W3_SEND_TO_CLASS);
        sendToSubMenu.add(sendToClassItem);

        // Add menu items to the hash map
        nspireMenuItemMap.put("action.navigatorws.tools.sendToClass", sendToClassItem);

        return sendToSubMenu;
    }

    /**
     * Initializes the select class submenu.
     * @return the j jdti menu
     */
    private JTIMenu initSelectClassSubMenu() {
        // Builds a one-item submenu and registers it as "menu.selectClass". That replaces any
        // other entry stored under that key in nspireMenuMap.
        JTIMenu selectClassSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.selectClass");
        nspireMenuMap.put("menu.selectClass", selectClassSubMenu);

        inputMap.put(KeyStroke.getKeyStroke("alt menu.selectClass.mnemonic"), selectClassSubMenu);

        JTIMenuItem selectClassItem =
                new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.classroom.selectClass"));

        selectClassSubMenu.add(selectClassItem);

        nspireMenuItemMap.put("action.navigatorws.classroom.selectClass", selectClassItem);

        return selectClassSubMenu;
    }
    
    /**
     * Initializes the student name format submenu.
     * @param ClassMenu the jdti menu containing student name format submenu.
     */
    private void addStudentNameFormatSubMenu(JTIMenu ClassMenu){
    	// The format menu class is loaded by name at runtime. It must have a public constructor
    	// taking an IApplication, and the instance it creates must be a JMenuItem.
    	Class<?> formatMenu = null;
		try {
			// If the class is absent from the classpath, ClassNotFoundException is logged and the
			// class menu simply lacks this entry.
			formatMenu = Class.forName("com.ti.et.app.nav.view.StudentFormatMenu");
			Constructor<?> m = formatMenu.getConstructor(IApplication.class);
			ClassMenu.add((JMenuItem) m.newInstance(mApp));
		} catch (ClassNotFoundException e1) {
			// Each handled reflective failure is logged at SEVERE with an empty message and the
			// exception. Nothing is rethrown, so constructClassMenu continues.
			LOG.log(Level.SEVERE, "", e1);
		} catch (SecurityException e1) {
			LOG.log(Level.SEVERE, "", e1);
		} catch (NoSuchMethodException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (IllegalArgumentException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (IllegalAccessException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (InvocationTargetException e) {
			LOG.log(Level.SEVERE, "", e);
		} catch (InstantiationException e) {
			LOG.log(Level.SEVERE, "", e);
		}
    }

    /**
     * Creates the Quick Poll Options menu.
     * 
     * @return the j jdti menu
     */
    private JTIMenu constructQuickPollOptionsSubMenu() {
        // The Quick Poll options submenu holds two toggles whose initial states come from user
        // properties. Changing a toggle here does not write back any property.
        JTIMenu quickPollOptionsMenu = new JTIMenu(mApp.getResourceManager(), "menu.tools.quickPollOptions");

        nspireMenuMap.put("menu.tools.quickPollOptions", quickPollOptionsMenu);

        inputMap.put(KeyStroke.getKeyStroke("alt menu.tools.quickPollOptions" + ".mnemonic"), quickPollOptionsMenu);

        // Allow Document Access exists only when the laptop configuration is off, so its key is
        // absent from the map on laptops.
        if (!ProductConfig.isLaptopEnabled()) {
            // Not for laptop
            JTIToggleButtonMenuItem allowDocumentAccessItem =
                    new JTIToggleButtonMenuItem(
                            mNspireActionManager.getAction("action.navigatorws.tools.allowDocumentAccess"));

            nspireMenuItemMap.put("action.navigatorws.tools.allowDocumentAccess", allowDocumentAccessItem);
            ActionSupportForJDK5.install(allowDocumentAccessItem);
            // The property defaults to 1, so the toggle starts selected when unset. Only exactly 1
            // selects it; for example, 2 leaves it unselected.
            int allowDocAccess = UserPropertyManagement.getInteger("allowDocAccess", 1);
            allowDocumentAccessItem.setSelected((allowDocAccess == 1) ? true : false);
            quickPollOptionsMenu.add(allowDocumentAccessItem);
        }
        JTIToggleButtonMenuItem allowResubmitItem =
                new JTIToggleButtonMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.allowResubmit"));

        nspireMenuItemMap.put("action.navigatorws.tools.allowResubmit", allowResubmitItem);
        ActionSupportForJDK5.install(allowResubmitItem);
        // The property defaults to 0, so resubmission starts unselected when unset. Only a stored
        // value of 1 selects it.
        int allowResubmit = UserPropertyManagement.getInteger("allowResubmit", 0);
        allowResubmitItem.setSelected((allowResubmit == 1) ? true : false);
        quickPollOptionsMenu.add(allowResubmitItem);

        return quickPollOptionsMenu;
    }

    /**
     * Handles the popup events of the color chooser.
     * 
     */
    class ColorChooserPopupAdapter implements PopupMenuListener {

        /**
         * One adapter is attached per color category popup. picker holds that category's
         * ColorPicker, found when the popup opens, and stays null if no category matched.
         */
        ColorPicker picker = null;
        /**
         * These two flags exist per popup. wasCanceled marks a cancel, and wasReverted stops the
         * close handler from reverting a second time after a cancel already did.
         */
        boolean wasCanceled = false;
        boolean wasReverted = false;

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

            // Every flag read at close is cleared on each open, including the shared static
            // MouseOverComponent flags and the bar's key flags. A previous popup's state therefore
            // cannot leak into this one.
            MouseOverComponent.wasPressed = false;
            MouseOverComponent.wasColorChanged = false;
            wasCanceled = false;
            wasKeyPressed = false;
            wasAltKeyPressed = false;
            wasReverted = false;
            // Close any popup menu on the device
            DocController mWnd = mFocusManager.getCurrentDocController();
            if (mWnd != null) {
                if (mWnd.getDocumentMode().isDeviceMode()) {
                    ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
                }
            }

            if (e.getSource() instanceof JPopupMenu) {
                JPopupMenu popup = (JPopupMenu) e.getSource();
                // The color category is derived from the action of the first item
                JCheckBoxMenuItem popupComponent = (JCheckBoxMenuItem) (popup.getComponents()[0]);
                String color = popupComponent.getName();
                // The first item's action is compared with the fill, line and text actions for
                // that color name. The matching comparison selects the corresponding picker
                // instance.
                if (popupComponent.getAction().equals(
                        mApp.getActionManager().getAction("action.color.fill." + color))) {
                    picker = mApp.colorPickerManager().getColorPickerFillInstance();
                }
                if (popupComponent.getAction().equals(
                        mApp.getActionManager().getAction("action.color.line." + color))) {
                    picker = mApp.colorPickerManager().getColorPickerLineInstance();
                }
                if (popupComponent.getAction().equals(
                        mApp.getActionManager().getAction("action.color.text." + color))) {
                    picker = mApp.colorPickerManager().getColorPickerTextInstance();
                }
            }

        }

        /**
         * The close handler may revert a changed color. A cancel that already reverted sets
         * wasReverted and skips this step.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Close any popup menu on the device
            DocController mWnd = mFocusManager.getCurrentDocController();
            if (mWnd != null) {
                if (mWnd.getDocumentMode().isDeviceMode()) {
                    ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
                }
            }
            if (!wasReverted) {
                // Revert happens in two cases. The first is a picker was found, nothing was
                // canceled, clicked, committed by key or Alt, and the color changed. The second is
                // Alt was pressed and the color changed. For example, pressing Enter on an item
                // sets wasKeyPressed and the change is kept.
                if (((picker != null) && ((!wasCanceled) && (!MouseOverComponent.wasPressed)
                        && (!wasKeyPressed) && (!wasAltKeyPressed)) && (MouseOverComponent.wasColorChanged))
                        || (wasAltKeyPressed && MouseOverComponent.wasColorChanged)) {

                    picker.revertToLatestColor();
                }
            }
        }

        /**
         * On cancel the change is reverted when a picker exists and the color changed. wasReverted
         * is then set so popupMenuWillBecomeInvisible does not revert again.
         */
        public void popupMenuCanceled(PopupMenuEvent e) {
            wasCanceled = true;
            if ((e.getSource() instanceof JPopupMenu) && picker != null && MouseOverComponent.wasColorChanged) {
            	picker.revertToLatestColor();
                wasReverted = true;
            }

        }

    }
}
