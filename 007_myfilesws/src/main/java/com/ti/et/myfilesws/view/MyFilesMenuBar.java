/*
 * Builds and maintains the My Files menu bar. The constructor resolves action managers from the
 * parent application and resets two static lookup maps. init() then builds the File, Edit, View,
 * Tools, optional Class, Window and Help menus. Each item wraps an Action fetched by key from the
 * My Files, parent, navigator or Nspire action manager, and menus and most items are registered in
 * the static maps so updateMenus, updateMenuItems, updateMenuItemsSelection and getMenu can reach
 * them by key later. Edition flags, license and platform decide which items appear, and listeners
 * refresh item state and the View submenus each time a menu opens.
 */
package com.ti.et.myfilesws.view;

import com.jidesoft.action.CommandMenuBar;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.shared.RenameAction;
import com.ti.et.myfilesws.actions.controller.view.ShowColumnAction;
import com.ti.et.myfilesws.actions.controller.view.SortByAction;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The bar cannot be rearranged and hides its chevron; construct it, then call init() once before
 * any update method, because every builder and updater reads fields that init() sets.
 */
public class MyFilesMenuBar extends CommandMenuBar implements IPhxMenuBar 
{
    private static final long serialVersionUID = 9055727033665230382L;
    /**
     * Root pane input map of the main frame, captured in init(); each menu's Alt plus mnemonic
     * keystroke is put into it with the menu object itself as the action key.
     */
    private InputMap inputMap;
    private MyFilesActionManager mActionManager;
    private MyFilesApplication mApp;

    /**
     * Static, so shared by every instance and replaced by each constructor call; keys are resource
     * keys such as menu.myfiles.file, and values are the menus built under them.
     */
    public static HashMap<String, JTIMenu> myfilesMenuMap;
    /**
     * Item lookup keyed mostly by the action key the item was built from, but some entries use a
     * different key (the quick-poll item sits under action.quickPoll), so callers must use the
     * exact key written at each put call.
     */
    public static HashMap<String, JMenuItem> myfilesMenuItemMap;

    private IResourceManagement resourceManagement;
 
    /**
     * Kept so the View menu listener can refill these submenus; both stay null until their create
     * methods run, and the update methods return early while they are null.
     */
    private JTIMenu showColumnsMenu;
    private JTIMenu sortByMenu;
    
    /**
     * Assigned only in classroom edition and read only inside classroom-edition branches, so in
     * other editions it stays null.
     */
    private IActionManager mNavigatorActionManager;
    private IActionManager mNspireActionManager;

    /**
     * Component names applied with setName so these items and menus can be found by name rather
     * than by their localized text.
     */
    private final static String W1_EXIT                 = "menuW1Exit";
    private final static String W1_CLASS_MENU           = "menuW1Class";
    private final static String W1_CHANGE_LANGUAGE      = "menuW1ChangeLanguage";
    private final static String W1_SEND_TO_CLASS        = "menuW1SendToClass";
    private final static String W1_SEND_TO_HH           = "menuW1SendToHH";
    
    private final static String W1_ADD_NEW_LINK         = "menuW1AddNewLink";
    private final static String W1_REMOVE_LINK          = "menuW1RemoveLink";
    private final static String W1_EDIT_LINK            = "menuW1EditLink";
    private final static String W1_MOVE_TO_TOP          = "menuW1MoveToTop";
    private final static String W1_MOVE_UP              = "menuW1MoveUp";
    private final static String W1_MOVE_DOWN            = "menuW1MoveDown";
    private final static String W1_MOVE_TO_BOTTOM       = "menuW1MoveToBottom";
    private final static String W1_SORT_BY              = "menuW1SortBy";
    
    private final static String W1_SCREEN_CAPTURE_CLASS = "menuW1ScreenCaptureClass";
    private final static String W1_SCREEN_CAPTURE_PAGE = "menuW1ScreenCapturePage";
    private final static String W1_SCREEN_CAPTURE_SELECTED_HH = "menuW1ScreenCaptureSelectedHH";

    private final static String W1_NETWORK_MANAGER = "menuW1NetworkManager";
    private final static String W1_STUDENT_NAME_FORMAT   = "menuW1StudentNameFormat";
    private final static String W1_SCREEN_CAPTURE_WINDOW = "menuPageCaptureWindow";
    private final static String W1_CLASS_CAPTURE_WINDOW  = "menuClassCaptureWindow";

    private final static String W1_TRANSFER_TOOL       = "menuW1TransferTool";
    private final static String W1_INSTALL_DICTIONARY  = "menuW1InstallDictionary";

    private final static Logger LOG = Logger.getLogger("ApplicationToolBar");

    public MyFilesMenuBar(IApplication myApp) 
    {
        // The bar's own name comes from the resource message jMenuBar.myfiles.name, resolved
        // through the application's resource manager.
        super(myApp.getResourceManager().lookupMessage("jMenuBar.myfiles.name"));
        // The cast means any IApplication that is not a MyFilesApplication fails here with
        // ClassCastException.
        mApp = (MyFilesApplication)myApp;
        if (ProductConfig.isClassroomEdition())
        {
            // The navigator delegate is only looked up in classroom edition; the Nspire delegate
            // below is looked up in every edition.
            mNavigatorActionManager = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
        }
        mNspireActionManager = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getActionManager();
        resourceManagement = mApp.getResourceManager();
        // Recreating the static maps discards every entry registered by an earlier instance, so
        // lookups only reach the latest bar's menus.
        myfilesMenuMap      = new HashMap<String, JTIMenu>();
        myfilesMenuItemMap  = new HashMap<String, JMenuItem>();
        setRearrangable(false);
        setChevronAlwaysVisible(false);
    }

    /**
     * Calling this a second time would add a second set of menus to the bar and overwrite the map
     * entries with the new components.
     */
    public CommandMenuBar init() 
    {
        // Both fields must be set before any construct method runs, since each of them writes
        // keystrokes into inputMap and fetches actions from mActionManager.
        inputMap = mApp.getMainFrame().getRootPane().getInputMap();
        mActionManager = (MyFilesActionManager) mApp.getActionManager();
        setFocusable(true);
        
        setName(resourceManagement.lookupMessage("jMenuBar.myfiles.name"));
        
        // All menus except Class are built before any is added; the Class menu is built only in
        // classroom edition, at the point it is inserted between Tools and Window.
        JTIMenu fileMenu = constructFileMenu();
        JTIMenu editMenu = constructEditMenu();
        JTIMenu viewMenu = constructViewMenu();
        JTIMenu toolsMenu = constructToolsMenu();
        JTIMenu windowMenu = constructWindowMenu();
        JTIMenu helpMenu = constructHelpMenu();

        add(fileMenu);
        add(editMenu);
        add(viewMenu);
        add(toolsMenu);
        if (ProductConfig.isClassroomEdition())
        {
            add(constructClassMenu());            
        }

        add(windowMenu);
        add(helpMenu);
        
        return this;
    }

    private JTIMenu constructFileMenu() 
    {
        // The menu's text is resolved by JTIMenu from the resource key, which also serves as its
        // key in myfilesMenuMap.
        final JTIMenu fileMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.file");
        myfilesMenuMap.put("menu.myfiles.file", fileMenu);
        MenuListener menuListenerFile = new MenuAdapter(fileMenu);
        fileMenu.addMenuListener(menuListenerFile);
        // The mnemonic letter is read from menu.myfiles.file.mnemonic; a value of F gives the
        // keystroke string "alt F", which is mapped to the File menu.
        inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.file" + ".mnemonic")), fileMenu);
        
        // Items are created before being added so that the later map registration and the
        // conditional inserts can refer to them.
        JTIMenuItem openSelectedItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.openSelected"));
        JTIMenuItem saveSelectedItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.saveSelected"));
        
        JTIMenuItem newFolderItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.newFolder"));
        
        JTIMenuItem newLBItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.newLB"));
        JTIMenuItem addLBItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.addToLB"));
        JTIMenuItem packageLBItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.packageLB"));

        // Hookup the exit action against the parent's action manager
        JTIMenuItem exitItem = new JTIMenuItem(mApp.getParentApp().getActionManager().getAction("action.exit"));
        exitItem.setName(W1_EXIT);
        
        // Now add "action's" (menu item is a proxy for action - menu listens to action for enable/disabled state)
        fileMenu.add(openSelectedItem);
        fileMenu.add(saveSelectedItem);
        fileMenu.addSeparator();
               
        // Send to class needs the navigator action manager, which exists only in classroom
        // edition, so it is both created and registered inside this branch.
        if (ProductConfig.isClassroomEdition())
        {
            JTIMenuItem sendToClassItem = new JTIMenuItem(mNavigatorActionManager.getAction("action.navigatorws.file.sendToClass"));
            sendToClassItem.setName(W1_SEND_TO_CLASS);
            fileMenu.add(sendToClassItem); 
            myfilesMenuItemMap.put("action.navigatorws.file.sendToClass",sendToClassItem);
        }
        // Saving to a handheld is offered only on non-laptop builds; the item is registered only
        // when it is added.
        if (!ProductConfig.isLaptopEnabled())
        {
            JTIMenuItem saveSelectedToTTItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.saveSelectedToTT"));
            saveSelectedToTTItem.setName(W1_SEND_TO_HH);
            fileMenu.add(saveSelectedToTTItem);
            myfilesMenuItemMap.put("action.myfiles.saveSelectedToTT",saveSelectedToTTItem);
        }
        fileMenu.addSeparator();
        
        fileMenu.add(newFolderItem);
        fileMenu.add(newLBItem);
        fileMenu.add(addLBItem);
        fileMenu.add(packageLBItem);
        
        fileMenu.addSeparator();
        
        // The settings submenu is placed after the file-creation group and before the optional
        // exit item.
        fileMenu.add(initSettingsSubMenu());
        
        // On Mac the exit item is not added, yet it is still registered under action.exit below,
        // so enable updates addressed to it still find a component.
        if(!PlatformManagement.isMac()) 
        {
            fileMenu.addSeparator();
            fileMenu.add(exitItem);
        }
        
        myfilesMenuItemMap.put("action.myfiles.openSelected",openSelectedItem);
        myfilesMenuItemMap.put("action.myfiles.saveSelected",saveSelectedItem);
        myfilesMenuItemMap.put("action.myfiles.newFolder",newFolderItem);
        myfilesMenuItemMap.put("action.myfiles.newLB",newLBItem);
        myfilesMenuItemMap.put("action.myfiles.addToLB",addLBItem);
        myfilesMenuItemMap.put("action.myfiles.packageLB",packageLBItem);
        myfilesMenuItemMap.put("action.exit",exitItem);
            
        return fileMenu;
    }
    
    /**
     * Holds only the change-language item, fetched from the My Files action manager and registered
     * under action.changeLocale.
     */
    private JTIMenu initSettingsSubMenu()
    {
        JTIMenu settingsSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.settings");
        myfilesMenuMap.put("menu.myfiles.settings", settingsSubMenu);
        
        inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.myfiles.settings" + ".mnemonic"), settingsSubMenu);
       
        JTIMenuItem changeLocaleItem = new JTIMenuItem(mActionManager.getAction("action.changeLocale"));
        changeLocaleItem.setName(W1_CHANGE_LANGUAGE);
        settingsSubMenu.add(changeLocaleItem);

        myfilesMenuItemMap.put("action.changeLocale", changeLocaleItem);
        
        return settingsSubMenu;
    }

    /**
     * The rename item is added but not put in the item map, so its enabled state is set only by
     * MenuAdapter from its action when the menu opens.
     */
    private JTIMenu constructEditMenu() 
    {
        final JTIMenu editMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.edit");
        myfilesMenuMap.put("menu.myfiles.edit", editMenu);
        MenuListener menuListenerFile = new MenuAdapter(editMenu);
        editMenu.addMenuListener(menuListenerFile);
        inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.edit" + ".mnemonic")), editMenu);
        
        // Each item proxies an action from the My Files action manager, so enabling or disabling
        // the action is reflected in the item.
        JTIMenuItem copyItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.copy"));
        JTIMenuItem pasteItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.paste"));
        JTIMenuItem renameItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.rename"));
        JTIMenuItem deleteItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.delete"));
        JTIMenuItem selectAllItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.selectAll"));

        editMenu.add(copyItem);
        editMenu.add(pasteItem);
        editMenu.addSeparator();
        editMenu.add(renameItem);
        editMenu.add(deleteItem);
        editMenu.addSeparator();
        editMenu.add(selectAllItem);
        editMenu.addSeparator();
        // The content and links submenus are appended at the end, each after its own separator.
        editMenu.add(createContentSubmenu());
        editMenu.addSeparator();
        editMenu.add(createLinksSubmenu());

        myfilesMenuItemMap.put("action.myfiles.copy",copyItem);
        myfilesMenuItemMap.put("action.myfiles.paste",pasteItem);
        myfilesMenuItemMap.put("action.myfiles.delete",deleteItem);
        myfilesMenuItemMap.put("action.myfiles.selectAll",selectAllItem);
                
        return editMenu;
    }
    
    /**
     * Each call creates a new submenu and replaces the menu.myfiles.content entry, so only the
     * most recent one is reachable by key.
     */
    public JTIMenu createContentSubmenu()
    {
        JTIMenu contentMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.content");
        myfilesMenuMap.put("menu.myfiles.content", contentMenu);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.myfiles.content" + ".mnemonic")), contentMenu);
        JTIMenuItem createShortcutItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.createShortcut.leftViewer"));
        JTIMenuItem removeShortcutItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.removeShortcut"));
        contentMenu.add(createShortcutItem);
        contentMenu.add(removeShortcutItem);

        myfilesMenuItemMap.put("action.myfiles.createShortcut.leftViewer",createShortcutItem);
        myfilesMenuItemMap.put("action.myfiles.removeShortcut",removeShortcutItem);
        
        return contentMenu;
    }
    
    /**
     * Builds the links submenu with add, remove and edit items followed by four move items; every
     * item is named and registered under its action key.
     */
    public JTIMenu createLinksSubmenu()
    {
        JTIMenu linksMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.links");
        myfilesMenuMap.put("menu.myfiles.links", linksMenu);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.myfiles.links" + ".mnemonic")), linksMenu);
        // Each item gets its W1 component name right after creation, before it is added.
        JTIMenuItem addNewLinkItem       = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.addLink"));
        addNewLinkItem.setName(W1_ADD_NEW_LINK);
        JTIMenuItem removeLinkItem       = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.removeLink"));
        removeLinkItem.setName(W1_REMOVE_LINK);
        JTIMenuItem editLinkItem         = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.editLink"));
        editLinkItem.setName(W1_EDIT_LINK);
        JTIMenuItem moveLinkToTopItem    = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.moveLinkToTop"));
        moveLinkToTopItem.setName(W1_MOVE_TO_TOP);
        JTIMenuItem moveLinkUpItem       = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.moveupLink"));
        moveLinkUpItem.setName(W1_MOVE_UP);
        JTIMenuItem moveLinkDownItem     = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.movedownLink"));
        moveLinkDownItem.setName(W1_MOVE_DOWN);
        JTIMenuItem moveLinkToBottomItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.myLinks.moveLinkToBottom"));
        moveLinkToBottomItem.setName(W1_MOVE_TO_BOTTOM);
        
        linksMenu.add(addNewLinkItem);
        linksMenu.add(removeLinkItem);
        linksMenu.add(editLinkItem);
        linksMenu.addSeparator();
        linksMenu.add(moveLinkToTopItem);
        linksMenu.add(moveLinkUpItem);
        linksMenu.add(moveLinkDownItem);
        linksMenu.add(moveLinkToBottomItem);

        myfilesMenuItemMap.put("action.myfiles.myLinks.addLink",addNewLinkItem);
        myfilesMenuItemMap.put("action.myfiles.myLinks.removeLink",removeLinkItem);
        myfilesMenuItemMap.put("action.myfiles.myLinks.editLink",editLinkItem);
        myfilesMenuItemMap.put("action.myfiles.myLinks.moveLinkToTop",moveLinkToTopItem);
        myfilesMenuItemMap.put("action.myfiles.myLinks.moveupLink",moveLinkUpItem);
        myfilesMenuItemMap.put("action.myfiles.myLinks.movedownLink",moveLinkDownItem);
        myfilesMenuItemMap.put("action.myfiles.myLinks.moveLinkToBottom",moveLinkToBottomItem);
        
        return linksMenu;
    }
        
    /**
     * Two listeners are attached: the anonymous one refills the Show Columns and Sort By submenus,
     * and MenuAdapter syncs enabled state, so both submenus match the pane that is current when
     * the menu opens.
     */
    private JTIMenu constructViewMenu() 
    {
        final JTIMenu viewMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.view");
        myfilesMenuMap.put("menu.myfiles.view", viewMenu);
        viewMenu.addMenuListener(new MenuListener()
        {
            public void menuCanceled(MenuEvent arg0)
            {
            }
            public void menuDeselected(MenuEvent arg0)
            {
            }
            public void menuSelected(MenuEvent arg0)
            {
                // Both submenus are rebuilt on every opening because the current content pane, and
                // with it the set of columns, can change between openings.
                updateShowColumnsSubmenu();
                updateSortBySubmenu();
            }            
        });
        MenuListener menuListenerFile = new MenuAdapter(viewMenu);
        viewMenu.addMenuListener(menuListenerFile);
        inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.view" + ".mnemonic")), viewMenu);
        
        // Content, links and web-content switch the view; up-level and refresh act on the content
        // pane.
        JTIMenuItem contentItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewContent"));
        JTIMenuItem linksItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewLinks"));
        JTIMenuItem webContentItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewWebContent"));
        JTIMenuItem upLevelItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.upLevel"));
        JTIMenuItem refreshItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.contentPane.refresh"));
        
        viewMenu.add(contentItem);
        viewMenu.add(linksItem);
        viewMenu.add(webContentItem);
        
        // The connected-handhelds view is shown and registered only on non-laptop builds.
        if (!ProductConfig.isLaptopEnabled())
        {
            JTIMenuItem connectedHHsItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.viewConnectedHHs"));
            viewMenu.add(connectedHHsItem);
            myfilesMenuItemMap.put("action.myfiles.viewConnectedHHs",connectedHHsItem);
        }
        
        viewMenu.addSeparator();
        
        viewMenu.add(refreshItem);
        viewMenu.add(upLevelItem);

        viewMenu.addSeparator();

        // The two submenus are added empty here; they are filled only when the View menu is
        // opened.
        viewMenu.add(createShowColumnsSubmenu());

        viewMenu.add(createSortBySubmenu());

        myfilesMenuItemMap.put("action.myfiles.viewContent",contentItem);
        myfilesMenuItemMap.put("action.myfiles.viewLinks",linksItem);
        myfilesMenuItemMap.put("action.myfiles.viewWebContent",webContentItem);
        myfilesMenuItemMap.put("action.myfiles.contentPane.upLevel",upLevelItem);
        myfilesMenuItemMap.put("action.myfiles.contentPane.refresh",refreshItem);
        
        return viewMenu;
    }
    
    public JTIMenu createShowColumnsSubmenu()
    {
        // Stored in showColumnsMenu for later refilling, and registered in the item map under its
        // action key, which works because a JMenu is a JMenuItem.
        showColumnsMenu = new JTIMenu(mApp.getResourceManager(), "action.myfiles.contentPane.showColumns");
        myfilesMenuItemMap.put("action.myfiles.contentPane.showColumns", showColumnsMenu);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.showColumns" + ".mnemonic")), showColumnsMenu);

        return showColumnsMenu;
    }

    public JTIMenu createSortBySubmenu()
    {
        // Stored in sortByMenu and registered in the menu map, unlike Show Columns, which is
        // registered in the item map.
        sortByMenu = new JTIMenu(mApp.getResourceManager(), "action.myfiles.contentPane.sortBy");
        sortByMenu.setName(W1_SORT_BY);
        myfilesMenuMap.put("action.myfiles.contentPane.sortBy", sortByMenu);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.sortBy" + ".mnemonic")), sortByMenu);
        
        return sortByMenu;
    }

    /**
     * Refills the submenu with one check box per column of the current pane's row object, starting
     * at index 1, each ticked from the model's visible-column array. For a row with four columns,
     * items are made for columns 1, 2 and 3.
     */
    public void updateShowColumnsSubmenu()
    {
        // Returns quietly if called before createShowColumnsSubmenu has run.
        if (showColumnsMenu == null) 
        {
            return;
        }
        
        // Clearing first keeps repeated openings from stacking duplicate entries.
        if (0 != showColumnsMenu.getMenuComponentCount()) 
        {
            showColumnsMenu.removeAll();
        }
        
        boolean actionEnable = true;
        
        // The row object from the model supplies the column count and names; its count bounds the
        // loop and indexes the visibility array, which must be at least that long.
        GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
        GenericRow row = table.getTableModel().getObject();
        
        // Exclude the first column, which cannot be hidden.
        boolean[] defaultColumns = table.getTableModel().getVisibleColumnArray();
        for (int i = 1; i < row.getColumnsCount(); i++)
        {
            // The action is given the column index and, through setMenuItem, the check box that
            // wraps it.
            ShowColumnAction itemAction = new ShowColumnAction(resourceManagement, row.getColumnName(i), mApp, i);
            
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(itemAction);
            itemAction.setMenuItem(item);
            item.setState(defaultColumns[i]);
            // The mnemonic is derived from the column name by MyFilesSubMenuMnemonics.
            item.setMnemonic(MyFilesSubMenuMnemonics.getMnemonic(row.getColumnName(i), mApp));
            showColumnsMenu.add(item);
        }
        // The submenu is always left enabled after a refill.
        showColumnsMenu.setEnabled(actionEnable);
    }    
    

    /**
     * Refills Sort By: for a links row the submenu is left empty and disabled; otherwise it gets
     * one radio item per visible column, index 0 included. With visibility {true, false, true},
     * items are made for columns 0 and 2.
     */
    public void updateSortBySubmenu()
    {
        if (sortByMenu == null)
        {
            return;
        }

        if (0 != sortByMenu.getMenuComponentCount()) 
        {
            sortByMenu.removeAll();
        }
        
        boolean actionEnable = true;
        GenericTreeTable table = mApp.getContentPaneManager().getCurrentPane().getTreeTable();

        GenericRow row = table.getTableModel().getObject();
        // Links rows offer no sorting, so the submenu, already cleared above, stays empty.
        if (row instanceof MyLinksRow)
        {
            actionEnable = false;
        }
        else
        {
            // The button group makes the radio items mutually exclusive, so at most one appears
            // selected.
            ButtonGroup group = new ButtonGroup();
            
            boolean[] defaultColumns = table.getTableModel().getVisibleColumnArray();
            for (int i = 0; i < row.getColumnsCount(); i++)
            {
                if (defaultColumns[i])
                {
                    // The action receives the table and column index so it can sort that column.
                    SortByAction itemAction = new SortByAction(resourceManagement, row.getColumnName(i), mApp, table, i);
                    
                    JRadioButtonMenuItem item = new JRadioButtonMenuItem(itemAction);
                    itemAction.setMenuItem(item);
                    // If the model reports no sorted column, no item is selected.
                    if (table.getSortableGenericTableModel().isColumnSorted(i))
                    {
                        item.setSelected(true);
                    }    
                    item.setMnemonic(MyFilesSubMenuMnemonics.getMnemonic(row.getColumnName(i), mApp));
                    group.add(item);
                    sortByMenu.add(item);
                }    
            }
        }

        // Disabled only for a links row; enabled after every other refill.
        sortByMenu.setEnabled(actionEnable);
    }    

    /**
     * Called from constructToolsMenu in both edition branches. The class capture item appears only
     * in classroom edition and the selected-handheld item only on non-laptop builds, while
     * standard page capture is always present. Each call replaces the menu.myfiles.screenCapture
     * entry.
     */
    public JTIMenu createCaptureSubmenu()
    {
        JTIMenu captureMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.screenCapture");
        myfilesMenuMap.put("menu.myfiles.screenCapture", captureMenu);
        inputMap.put(KeyStroke.getKeyStroke("alt " + mApp.getResourceManager().lookupMessage("menu.myfiles.screenCapture" )), captureMenu);
        
        if (ProductConfig.isClassroomEdition())
        {
            // Fetched from the My Files action manager even though the key carries the navigator
            // prefix.
            JTIMenuItem captureClassItem = new JTIMenuItem(mActionManager.getAction("action.navigatorws.window.screenCapture"));
            captureClassItem.setName(W1_SCREEN_CAPTURE_CLASS);
            captureMenu.add(captureClassItem);
        }
        
        // Both items are created on every build, but the handheld item is added only when the
        // build is not laptop-enabled.
        JTIMenuItem standardScreenCaptureItem = new JTIMenuItem(mActionManager.getAction("action.standardScreenCapture"));
        standardScreenCaptureItem.setName(W1_SCREEN_CAPTURE_PAGE);
        JTIMenuItem myFilesCaptureSelectedHandheldItem = new JTIMenuItem(mActionManager.getAction("action.captureSelectedHandheld"));
        myFilesCaptureSelectedHandheldItem.setName(W1_SCREEN_CAPTURE_SELECTED_HH);

        captureMenu.add(standardScreenCaptureItem);

        if(!ProductConfig.isLaptopEnabled()) 
        {
          captureMenu.add(myFilesCaptureSelectedHandheldItem);
        }

        return captureMenu;
    }

    /**
     * Classroom edition puts quick poll first and takes the transfer-tool and dictionary actions
     * from the Nspire manager; other editions start with the capture submenu and take them from
     * the My Files manager. In both, handheld items need a non-laptop build and the dictionary
     * item needs a Chinese license.
     */
    private JTIMenu constructToolsMenu() 
    {
        final JTIMenu toolsMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.tools");
        myfilesMenuMap.put("menu.myfiles.tools", toolsMenu);
        MenuListener menuListenerFile = new MenuAdapter(toolsMenu);
        toolsMenu.addMenuListener(menuListenerFile);
        inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.tools" + ".mnemonic")), toolsMenu);

        JTIMenuItem findSelectedHHItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.identifySelected"));
        JTIMenuItem installOSItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.installOS"));

        if (ProductConfig.isClassroomEdition())
        {
            // Quick poll and network manager come from this application's action manager despite
            // their navigator keys.
            JTIMenuItem quickPollItem = new JTIMenuItem(mApp.getActionManager().getAction("action.navigatorws.file.quickPoll"));
            JTIMenuItem networkManagerItem = new JTIMenuItem(mApp.getActionManager().getAction("action.navigatorws.file.networkMgr"));
            networkManagerItem.setName(W1_NETWORK_MANAGER);

            JTIMenuItem transferToolItemCE = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.file.launchTT"));
            transferToolItemCE.setName(W1_TRANSFER_TOOL);

            JTIMenuItem installDictionaryItemCE = new JTIMenuItem(mNspireActionManager.getAction("action.navigatorws.tools.installDictionary"));
            installDictionaryItemCE.setName(W1_INSTALL_DICTIONARY);

            toolsMenu.add(quickPollItem);
            toolsMenu.addSeparator();
            toolsMenu.add(createCaptureSubmenu());
            // Registered under action.quickPoll, not under the key used to fetch the action.
            myfilesMenuItemMap.put("action.quickPoll",quickPollItem);

            if(!ProductConfig.isLaptopEnabled()) 
            {
              toolsMenu.addSeparator();
              toolsMenu.add(transferToolItemCE);
              toolsMenu.addSeparator();
              toolsMenu.add(findSelectedHHItem);
              toolsMenu.add(installOSItem);
              if (isChineseLicence())
              {
                toolsMenu.add(installDictionaryItemCE);
              }
              toolsMenu.add(networkManagerItem);
              // The network manager and transfer tool items are registered only when they were
              // added, under keys that differ from their action keys.
              myfilesMenuItemMap.put("action.networkManager",networkManagerItem);
              myfilesMenuItemMap.put("action.navigatorws.file.launchTT",transferToolItemCE);
            }
        }
        else
        {
            JTIMenuItem transferToolItem = new JTIMenuItem(mActionManager.getAction("action.launchTransferTool"));
            transferToolItem.setName(W1_TRANSFER_TOOL);    
            JTIMenuItem installDictionaryItem = new JTIMenuItem(mActionManager.getAction("action.installDictionary"));
            installDictionaryItem.setName(W1_INSTALL_DICTIONARY);
            
            toolsMenu.add(createCaptureSubmenu());
            toolsMenu.addSeparator();
            if(!ProductConfig.isLaptopEnabled()) 
            {
              toolsMenu.add(transferToolItem);
              toolsMenu.addSeparator();
              toolsMenu.add(findSelectedHHItem);
              toolsMenu.add(installOSItem);
              if (isChineseLicence())
              {
                toolsMenu.add(installDictionaryItem);
              }
              // Registered under action.myfiles.launchTransferTool although the action was fetched
              // as action.launchTransferTool.
              myfilesMenuItemMap.put("action.myfiles.launchTransferTool",transferToolItem);
            }
        }

        // Find-selected and install-OS items are registered under action.myfiles.findSelectedHH
        // and action.myfiles.installOS only on builds where they were added.
        if(!ProductConfig.isLaptopEnabled()) 
        {
          myfilesMenuItemMap.put("action.myfiles.findSelectedHH",findSelectedHHItem);
          myfilesMenuItemMap.put("action.myfiles.installOS",installOSItem);
        }
      
        return toolsMenu;
    }
    
    /**
     * Delegates to the parent application's license; used only while building the Tools menu, so
     * it decides the dictionary item once per build.
     */
    private boolean isChineseLicence()
    {
        return mApp.getParentApp().license().isChineseLicense();
    }

    /**
     * Built only in classroom edition, so mNavigatorActionManager is set when this runs. Begin/end
     * and pause/resume come from the navigator action manager.
     */
    private JTIMenu constructClassMenu() 
    {
        final JTIMenu classMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.class");
        myfilesMenuMap.put("menu.myfiles.class", classMenu);
        MenuListener menuListenerFile = new MenuAdapter(classMenu);
        classMenu.addMenuListener(menuListenerFile);
        inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.class" + ".mnemonic")), classMenu);
        
        JTIMenuItem beginEndClassItem           =    new JTIMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.beginEndClass"));
        JTIMenuItem pauseResumeClassItem        =    new JTIMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.pauseResumeClass"));
        // The navigator's own resource manager supplies the component names of the two class
        // items, instead of W1 constants.
        IResourceManagement mNavigatorResourceManager = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager();
        beginEndClassItem.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.menu.name"));
        pauseResumeClassItem.setName(mNavigatorResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.menu.name"));
        
        classMenu.setName(W1_CLASS_MENU);
        
        // The class drop-down comes first, then begin/end; pause/resume is left out on laptop
        // builds but is still registered below.
        classMenu.add(new ClassDropDownMenu(resourceManagement, "menu.myfiles.selectClass"));
        classMenu.add(beginEndClassItem);
        if(!ProductConfig.isLaptopEnabled()) 
        {
          classMenu.add(pauseResumeClassItem);
        }
        
        if (ProductConfig.isClassroomEdition())
        {
            classMenu.addSeparator();
            addStudentNameFormatSubMenu(classMenu);
        }
        
        myfilesMenuItemMap.put("action.navigatorws.classroom.beginEndClass",beginEndClassItem);
        myfilesMenuItemMap.put("action.navigatorws.classroom.pauseResumeClass",pauseResumeClassItem);
        
        return classMenu;
    }
    
    /**
     * Builds a select-class submenu holding one navigator select-class item, registering the
     * submenu and the item under their keys.
     */
    private JTIMenu initSelectClassSubMenu()
    {
        JTIMenu selectClassSubMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.selectClass");
        myfilesMenuMap.put("menu.myfiles.selectClass", selectClassSubMenu);
        
        inputMap.put(KeyStroke.getKeyStroke("alt " + "menu.myfiles.selectClass" + ".mnemonic"), selectClassSubMenu);
        JTIMenuItem selectClassItem = new JTIMenuItem(mNavigatorActionManager.getAction("action.navigatorws.classroom.selectClass"));
        selectClassSubMenu.add(selectClassItem);
        
        myfilesMenuItemMap.put("action.navigatorws.classroom.selectClass",selectClassItem);
        return selectClassSubMenu;
    }
    
    /**
     * Loads the student name format menu by class name at run time and builds it through its
     * IApplication constructor, so this file holds no compile-time reference to that class. Each
     * listed reflection failure is logged at SEVERE and the menu is left without the item.
     */
    private void addStudentNameFormatSubMenu(JTIMenu menu)
    {
        Class<?> formatMenu = null;
        try
        {
            formatMenu = Class.forName("com.ti.et.app.nav.view.StudentFormatMenu");
            
            // The target class must expose a public constructor taking exactly IApplication,
            // otherwise NoSuchMethodException is logged.
            Constructor<?> m = formatMenu.getConstructor(IApplication.class);
            // The created object must be a JMenuItem for this cast to succeed.
            JMenuItem menuItem = (JMenuItem)m.newInstance(mApp);
            menuItem.setName(W1_STUDENT_NAME_FORMAT);
            menu.add(menuItem);

        }
        catch (ClassNotFoundException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
        catch (SecurityException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
        catch (NoSuchMethodException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
        catch (IllegalArgumentException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
        catch (IllegalAccessException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
        catch (InvocationTargetException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
        catch (InstantiationException e)
        {
            LOG.log(Level.SEVERE, "", e);
        }
    }
      

    /**
     * Reset workspace always comes first. Teacher edition adds two perspective items and screen
     * capture; classroom edition adds five perspective items, screen capture and class capture. If
     * both editions were on, the classroom items would replace the teacher ones in the map.
     */
    private JTIMenu constructWindowMenu() 
    {
       final JTIMenu windowMenu = new JTIMenu(mApp.getResourceManager(), "menu.myfiles.window");
       myfilesMenuMap.put("menu.myfiles.window", windowMenu);
       MenuListener menuListenerFile = new MenuAdapter(windowMenu);
       windowMenu.addMenuListener(menuListenerFile);
       inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.window" + ".mnemonic")), windowMenu);
        
       final JTIMenuItem resetWorkspaceItem = new JTIMenuItem(mActionManager.getAction("action.resetPerspective"));
       // A plain JMenuItem given its action through setAction; it is registered under
       // action.viewScreenCapture even when neither edition branch adds it.
       final JMenuItem screenCaptureItem = new JMenuItem();
       screenCaptureItem.setAction(mActionManager.getAction("action.viewScreenCapture"));
       screenCaptureItem.setName(W1_SCREEN_CAPTURE_WINDOW);
        
       windowMenu.add(resetWorkspaceItem);
       windowMenu.addSeparator();
        
        if (ProductConfig.isTeacherEdition())
        {
            // Each edition branch creates its own perspective items rather than sharing instances,
            // then registers them under their action keys.
            JTIMenuItem nspirePerspItem = new JTIMenuItem(mApp.getActionManager().getAction("action.nspirePerspective"));
            JTIMenuItem  myfilesPerspectiveItem = new JTIMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));
            myfilesMenuItemMap.put("action.myfilesPerspective",myfilesPerspectiveItem);
            myfilesMenuItemMap.put("action.nspirePerspective",nspirePerspItem);
            windowMenu.add(myfilesPerspectiveItem);
            windowMenu.add(nspirePerspItem);
            windowMenu.addSeparator();
            windowMenu.add(screenCaptureItem);
        }
        
        if (ProductConfig.isClassroomEdition())
        {
            JTIMenuItem nspirePerspItem = new JTIMenuItem(mApp.getActionManager().getAction("action.nspirePerspective") );
            JTIMenuItem  myfilesPerspectiveItem = new JTIMenuItem(mApp.getActionManager().getAction("action.myfilesPerspective"));
            JTIMenuItem  reviewPerspectiveItem = new JTIMenuItem(mApp.getActionManager().getAction("action.reviewPerspective"));
            JTIMenuItem  portFolioPerspectiveItem = new JTIMenuItem(mApp.getActionManager().getAction("action.portfolioPerspective"));
            JTIMenuItem  classroomPerspItem = new JTIMenuItem(mApp.getActionManager().getAction("action.classPerspective"));
            
            // Class capture is fetched from the My Files action manager and named for lookup by
            // W1_CLASS_CAPTURE_WINDOW.
            JTIMenuItem classCaptureItem = new JTIMenuItem(mActionManager.getAction("action.navigatorws.tools.captureClassWindow"));
            classCaptureItem.setName(W1_CLASS_CAPTURE_WINDOW);
            
            myfilesMenuItemMap.put("action.myfilesPerspective",myfilesPerspectiveItem);
            myfilesMenuItemMap.put("action.nspirePerspective",nspirePerspItem);
            myfilesMenuItemMap.put("action.reviewPerspective",reviewPerspectiveItem);
            myfilesMenuItemMap.put("action.portfolioPerspective",portFolioPerspectiveItem);
            myfilesMenuItemMap.put("action.classPerspective",classroomPerspItem);

            windowMenu.add(myfilesPerspectiveItem);
            windowMenu.add(classroomPerspItem);
            windowMenu.add(nspirePerspItem);
            windowMenu.add(reviewPerspectiveItem);
            windowMenu.add(portFolioPerspectiveItem);

            windowMenu.addSeparator();
            windowMenu.add(screenCaptureItem);
            
            windowMenu.add(classCaptureItem);
        }

        myfilesMenuItemMap.put("action.resetPerspective",resetWorkspaceItem);
        myfilesMenuItemMap.put("action.viewScreenCapture",screenCaptureItem);
        
        return windowMenu;
    }   

    private JTIMenu constructHelpMenu() 
    {
        // Collects the parent's help actions by the keys in AppActionManager.HelpActions; the
        // factory then builds the menu from this map.
        HashMap<String,AbstractAction> menuActionsMap = new HashMap<String,AbstractAction>();
        for (String tmpKey : AppActionManager.HelpActions) 
        {
            menuActionsMap.put(tmpKey, mApp.getParentApp().getActionManager().getAction(tmpKey));
        }
        
        // Stored under action.checkHandheldOSUpdates although fetched from the My Files manager as
        // action.myfiles.checkHandheldOSUpdates.
        if (!ProductConfig.isLaptopEnabled())
            menuActionsMap.put("action.checkHandheldOSUpdates", mApp.getActionManager().getAction("action.myfiles.checkHandheldOSUpdates"));
       
        // The shared item map is passed to the factory together with the action map and the
        // menu.help key.
        JTIMenu helpMenu = ((AppActionManager)mApp.getParentApp().getActionManager()).getHelpMenuFactory().constructHelpMenu("menu.help",myfilesMenuItemMap,menuActionsMap);
        // Registered here under menu.myfiles.help, not under menu.help.
        myfilesMenuMap.put("menu.myfiles.help",helpMenu);
        
        MenuListener menuListenerHelp = new MenuAdapter(helpMenu);
        helpMenu.addMenuListener(menuListenerHelp);        
        
        // As with the other menus, the Alt keystroke comes from the menu.myfiles.help.mnemonic
        // message.
        inputMap.put(KeyStroke.getKeyStroke("alt " + resourceManagement.lookupMessage("menu.myfiles.help" + ".mnemonic")), helpMenu);

        return helpMenu;
    } 
    
    /**
     * Sets each listed menu enabled or disabled from its Boolean. Every key must already be
     * registered in myfilesMenuMap; the loop walks the key set once, bounded by its size.
     */
    public void updateMenus(Hashtable<String, Boolean> menuDict)
    {
        Set<String> set=menuDict.keySet();
        Iterator<String> iterator=set.iterator();
        for(int i=0;i<set.size();i++)
        {
            String key=iterator.next();
            JMenu tempMenu=myfilesMenuMap.get(key);
            tempMenu.setEnabled(menuDict.get(key).booleanValue());
        }
    }
    
    /**
     * Same pattern against the item map, so keys must be the exact strings used at registration,
     * such as action.quickPoll or action.exit.
     */
    public void updateMenuItems(Hashtable<String, Boolean> menuDict)
    {
        Set<String> set=menuDict.keySet();
        Iterator<String> iterator=set.iterator();
        for(int i=0;i<set.size();i++)
        {
            String key=iterator.next();
            JMenuItem tempMenu=myfilesMenuItemMap.get(key);
            tempMenu.setEnabled(menuDict.get(key).booleanValue());
        }
    }
    
    /**
     * Sets selection instead of enabled state, which matters for toggle-style items; keys must be
     * registered in the item map.
     */
    public void updateMenuItemsSelection(Hashtable<String, Boolean> menuDict)
    {
        Set<String> set=menuDict.keySet();
        Iterator<String> iterator=set.iterator();
        for(int i=0;i<set.size();i++)
        {
            String key=iterator.next();
            JMenuItem tempMenu=myfilesMenuItemMap.get(key);
            tempMenu.setSelected(menuDict.get(key).booleanValue());
        }
    }
    
    /**
     * Returns null for a key that was never registered.
     */
    public JTIMenu getMenu(String key)
    {
        return myfilesMenuMap.get(key);
    }

    /**
     * Attached to every top-level menu. When a menu opens it copies each child item's Action
     * enabled state onto the item and, on platforms other than Mac, reloads the rename
     * accelerator.
     */
    class MenuAdapter implements MenuListener
    {
        /**
         * The menu whose direct children are synced; items inside submenus are not visited.
         */
        JMenu menu = null;

        public MenuAdapter(JMenu jm) 
        {
            super();
            menu = jm;
        }

        public void menuCanceled(MenuEvent me) 
        {
        }

        public void menuDeselected(MenuEvent me) 
        {
        }

        public void menuSelected(MenuEvent me) 
        {
            // Sync each menu item's enabled state with its registered action
            for (Component comp : menu.getMenuComponents())
            {
                // Components that are not menu items, such as separators, and items without an
                // Action keep their current state.
                if (comp instanceof JMenuItem && ((JMenuItem)comp).getAction() != null)
                    ((JMenuItem)comp).setEnabled(((JMenuItem)comp).getAction().isEnabled());
            }    
            
            if (!PlatformManagement.isMac())
            {
                // Refresh the rename accelerator from the resource bundle
                RenameAction renameAction = (RenameAction)mApp.getActionManager().getAction("action.myfiles.contentPane.rename");
                // Reading the message each time the menu opens lets a changed resource value reach
                // the rename keystroke; the action under this key must be a RenameAction or the
                // cast fails.
                String tmp = mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.rename.accelerator");
                KeyStroke ks = KeyStroke.getKeyStroke(tmp);
                renameAction.putValue(Action.ACCELERATOR_KEY, ks);            
            }
        }
    }
}
