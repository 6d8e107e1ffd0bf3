/*
 * Builds and runs a tool palette command bar that a native layer fills and drives through the TP_
 * methods. Each top-level ToolBox adds one JideMenu to the bar. Each Tool is a JMenuItem inside
 * that menu, wrapped in a ToolBarAction. A sub-toolbox replaces its parent tool's item with a
 * nested submenu. Every box, nested or not, is kept in the same mToolBoxList and found by a linear
 * scan on its id, so a box must be added before items or sub-boxes can refer to it. When an item
 * is picked, ToolBarAction calls Tool.ToolSetCurrent, which records the current tool and sends an
 * EV_TOOLPALETTE_CMD event through ApplWrapper for mExecContextId; change events on menus re-query
 * ApplWrapper.IsCommandAvailable to enable or disable items.
 */
package com.ti.et.phoenix.jni;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.toolpalette.ToolCommandBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The inner Tool, ToolBarAction, ToolBox and MenuAdapter classes are non-static, so they read
 * mExecContextId, mBoxType and mCurrentToolBox of the palette that created them.
 */
public class ToolPalette extends ToolCommandBar {

    private static final long serialVersionUID = 3650975366861862918L;

    /**
     * Set once by the static block below from the default locale at class load; a later change of
     * the default locale does not alter it.
     */
    static public float FONT_SIZE;
    private static final Logger LOG = Logger.getLogger("ToolPalette"); //$NON-NLS-1$
    static {
        // Only the language code is compared, so any Chinese locale (for example zh_CN or zh_TW)
        // gets 18 points and every other language gets 13.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("zh"))
            FONT_SIZE = 18.0f;
        else
            FONT_SIZE = 13.0f;
    }
    /**
     * Static initializers run in source order, so the block above must stay before this line or
     * deriveFont would receive 0.0f.
     */
    static public Font TOOLBAR_FONT = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular")).deriveFont(FONT_SIZE);

    /**
     * Holds top-level boxes and sub-toolboxes together. Its order follows the pos arguments, but
     * the menus on the bar are always appended at the end.
     */
    private ArrayList<ToolBox> mToolBoxList;
    private ArrayList<Tool> mTopLevelToolList;
    /**
     * Set only by ToolBox.ToolboxSetCurrent and stays null until then.
     */
    private ToolBox mCurrentToolBox;
    /**
     * AddTool puts mode-0 tools into a ButtonGroup only when this is 1; the constructor starts it
     * at 0.
     */
    private int mBoxType;
    /**
     * Executive context this palette belongs to; with 0, choosing a tool sends no command event.
     */
    private int mExecContextId;


    @Override
    public Dimension getMaximumSize() {
        // An unbounded maximum lets the enclosing layout stretch the bar in both directions.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(80, 80);
    }


    /**
     * Call into eLib to walk over the tp_manager_init
     */
    public static native void TP_ManagerInit();

    /**
     * This function triggers the application to rebuild the layout
     **/
    private void rebuildLayout() {
        // validate re-lays out the menus after boxes or items change, and repaint then shows the
        // new layout.
        this.validate();
        this.repaint();
    }

    public ToolPalette(int execContext) {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette " + execContext); //$NON-NLS-1$

        this.mExecContextId = execContext;
        mBoxType = 0;
        mToolBoxList = new ArrayList<ToolBox>();
        PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                String property = propertyChangeEvent.getPropertyName();
                // "ancestor" fires when the bar is added to or removed from a parent, and "size"
                // fires on resize; both need a fresh layout.
                if ("size".equals(property) || "ancestor".equals(property)) { //$NON-NLS-1$ //$NON-NLS-2$
                   rebuildLayout();
                }
            }
        };
        this.addPropertyChangeListener(propertyChangeListener);
        this.setBorderPainted(false);
        this.setFocusable(false);
        // Stretching across the available width is turned on everywhere except on Mac.
        if (!PlatformManagement.isMac()) {
            this.setStretch(true);
        }

        // A preferred height of 60 matches the 60x60 preferred size given to each top-level
        // toolbox menu.
        this.setPreferredSize(new Dimension(0, 60));
        this.setName(MessageUtils.lookupMessage("toolPalette.name"));

    }

    /**
     * This private method finds a toolbox for the given ID
     * This should not be use on the outside
     * @param toolbox_id the id of the toolbox to look up
     * @return the toolbox with toolbox_id for this toolbox palette,
     * or null if it does not exist
     */
    private ToolBox GetToolBox(int toolbox_id) {
        // Returns the first box with a matching id, so a duplicate id hides any later box. Boxes
        // created by the TP_AddToolItem fallback carry id -1.
        for (int i = 0; i < mToolBoxList.size(); i++) {
            ToolBox tb = mToolBoxList.get(i);
            if (tb.mToolboxID == toolbox_id) {
                return tb;
            }
        }
        return null;
    }


    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    // Call to create a new ToolPalette, which will initially be empty.

    static public ToolPalette TP_NewToolPalette(int execContext) {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_NewToolPalette(" + execContext + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        // The constructor already registers listeners; this extra layout pass makes the new, empty
        // bar consistent before it is returned.
        ToolPalette tp = new ToolPalette(execContext);
        tp.rebuildLayout();
        return tp;
    }

    // Call to dispose of a ToolPalette

    public void TP_DestroyToolPalette() {
        // Teardown consists only of TP_RemoveAllToolBoxes, which returns early when the document
        // app is not the NSPIRE_APP one.
        TP_RemoveAllToolBoxes();
        LOG.finest("ToolPalette:TP_Destroy"); //$NON-NLS-1$
    }

    // TP_AddToolBox
    // Add a new toolbox to the toolbar.
    // pos == -1 means to insert the toolbox at the end. pos >= 0 is a 0-based index.
    /** @param pos Index that the toolbox should be inserted at */
    /** @param new_toolbox_id unique identifier that will be used in subsequent calls to set or modify the state of the toolbox */

    public int TP_AddToolBox(int pos, int new_toolbox_id, int module_id, int string_id, int icon_id) {

        // With icon_id -1 the box falls back to GetIcon(-1, -1). pos -1 appends to mToolBoxList;
        // any other pos must be between 0 and the list size, or ArrayList.add throws. The menu
        // itself is always appended to the bar by the ToolBox constructor. The given id is
        // returned unchanged.
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_AddToolBox(" + pos + "," + new_toolbox_id + "," //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                + module_id + "," + string_id + "," + icon_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        ToolBox toolBox;
        if (icon_id != -1)
            toolBox = new ToolBox(new_toolbox_id, null, module_id, icon_id, string_id);
        else
            toolBox = new ToolBox(new_toolbox_id, null, module_id, string_id);
        if (pos == -1)
            mToolBoxList.add(toolBox);
        else
            mToolBoxList.add(pos, toolBox);
        rebuildLayout();
        return new_toolbox_id;
    }

    /**
     * Same as the overload above, but the label is the given text instead of a resource looked up
     * by module and string id.
     */
    public int TP_AddToolBox(int pos, int new_toolbox_id, int module_id, String string, int icon_id) {

        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_AddToolBox(" + pos + "," + new_toolbox_id + "," //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                + module_id + "," + string + "," + icon_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        ToolBox toolBox;
        if (icon_id != -1)
            toolBox = new ToolBox(new_toolbox_id, null, module_id, icon_id, string);
        else
            toolBox = new ToolBox(new_toolbox_id, null, module_id, string);
        if (pos == -1)
            mToolBoxList.add(toolBox);
        else
            mToolBoxList.add(pos, toolBox);
        rebuildLayout();
        return new_toolbox_id;
    }

    // TP_AddSubToolBox
    // Add a toolbox as a subtool

    public int TP_AddSubToolBox(int toolbox_id, int toolitem_id, int new_toolbox_id) {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_AddSubToolBox(" + toolbox_id + "," //$NON-NLS-1$ //$NON-NLS-2$
                + toolitem_id + "," + new_toolbox_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        // Only tools held directly in the parent box are searched, so a sub-toolbox cannot hang
        // off a tool that sits inside another sub-toolbox. Returns 0 when either the box or the
        // tool is missing.
        ToolBox parentToolBox = null;
        Tool parentTool = null;
        for (int i = 0; i < mToolBoxList.size(); i++) {
            ToolBox tb = mToolBoxList.get(i);
            if (tb.mToolboxID == toolbox_id) {
                parentToolBox = tb;
                for (int j = 0; j < parentToolBox.mToolList.size(); j++) {
                    Tool tool = parentToolBox.mToolList.get(j);
                    if (tool.mToolID == toolitem_id) {
                        parentTool = tool;
                        break;
                    }
                }
                break;
            }
        }
        if (parentToolBox == null || parentTool == null)
            return 0;
        // Passing parentTool makes the constructor build a submenu named after that tool and
        // remove the tool's own item from the parent popup. Module and string ids are -1 because
        // the label comes from the parent tool.
        ToolBox toolBox = new ToolBox(new_toolbox_id, parentTool, -1, -1);
        // Counted after the constructor removed the parent tool's item. Example: the popup held
        // items A, B and C, and the sub-box is for B, so idx is 2, the submenu gets the mnemonic
        // for position 3 and is appended at the end rather than at B's old place.
        int idx = getMenuItemIdx(parentToolBox.mPopupMenu);
        String s = GuiUtils.getMnemonic(idx+1);
        // A non-empty mnemonic string becomes a "s:" text prefix and, except on Mac, also the
        // submenu's keyboard mnemonic.
        if (s != "") { //$NON-NLS-1$
            toolBox.mSubMenu.setText(s + ":" + toolBox.mSubMenu.getText()); //$NON-NLS-1$
            if (!PlatformManagement.isMac())
                toolBox.mSubMenu.setMnemonic(s.charAt(0));
        }
        parentToolBox.mPopupMenu.add(toolBox.mSubMenu);

        // Maintain ToolBox citizenship.
        mToolBoxList.add(toolBox);
        // Makes the parent tool's updateState and isCommandAvailable work through the submenu and
        // its children instead of its removed item.
        parentTool.mSubToolBox = toolBox;

        // Add menuItem to ButtonGroup
        // to prevent multiple selections.
        parentToolBox.mGroup.add(toolBox.mSubMenu);
        rebuildLayout();
        return new_toolbox_id;
    }

    // TP_AddToolItem
    // Add an item to an existing toolbox.
    // pos == -1 means to insert the toolitem at the end. pos >= 0 is a 0-based index.

    public int TP_AddToolItem(int toolbox_id, int pos, int new_toolitem_id, int toolitem_mode, int module_id,
                              int string_id, int icon_id, int command_id) {

        // string_id -1 means a separator: no Tool is created, nothing is added to mToolList and no
        // relayout happens on that path.
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_AddToolItem(" + toolbox_id + "," + pos + "," //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$ //$NON-NLS-6$
                + new_toolitem_id + "," + toolitem_mode + "," + module_id + "," + string_id + "," + icon_id //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                + "," + command_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        boolean foundToolbox = false;
        for (int i = 0; i < mToolBoxList.size(); i++) {
            ToolBox myToolBox = mToolBoxList.get(i);
            // A matching box gets a new Tool appended; the pos argument is not used on this path.
            if (myToolBox != null && myToolBox.mToolboxID == toolbox_id) {
                if (string_id == -1)
                {
                    myToolBox.AddSeparator();
                }
                else {
                    Tool myTool = new Tool(myToolBox, new_toolitem_id, module_id, string_id, toolitem_mode, icon_id,
                                           command_id);
                    myToolBox.AddTool(myTool);
                    rebuildLayout();
                }
                foundToolbox = true;
                break;
            }
        }

        // When no box has toolbox_id, a new top-level box with id -1 is created to hold the item.
        // This does not happen for a separator request (string_id -1).
        if (!foundToolbox && string_id != -1) {
            try {
                ToolBox toolBox;
                if (icon_id != -1)
                    toolBox = new ToolBox(-1, null, module_id, icon_id, string_id);
                else
                    toolBox = new ToolBox(-1, null, module_id, string_id);

                // Here pos places the new fallback box in mToolBoxList, with the same bounds rule
                // as TP_AddToolBox.
                if (pos == -1)
                    mToolBoxList.add(toolBox);
                else
                    mToolBoxList.add(pos, toolBox);
                // The Tool gets a null toolbox, so choosing it makes ToolSetCurrent send its own
                // command directly instead of going through a box.
                Tool myTool = new Tool(null, new_toolitem_id, module_id, string_id, toolitem_mode, icon_id, command_id);
                toolBox.AddTool(myTool);
            } catch (Throwable e) {
                // Any failure while building the fallback box is logged at SEVERE and swallowed,
                // so the caller still gets new_toolitem_id.
                LOG.log(Level.SEVERE, "", e); //$NON-NLS-1$
            }
        }
        // Returns the requested id whether or not an item was actually added.
        return new_toolitem_id;
    }

    /**
     * Literal-text variant of the method above. It has no separator case, so a Tool is always
     * created, whatever the string.
     */
    public int TP_AddToolItem(int toolbox_id, int pos, int new_toolitem_id, int toolitem_mode, int module_id,
                              String string, int icon_id, int command_id) {

        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_AddToolItem(" + toolbox_id + "," + pos + "," //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$ //$NON-NLS-6$
                + new_toolitem_id + "," + toolitem_mode + "," + module_id + "," + string + "," + icon_id //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + "," + command_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        boolean foundToolbox = false;
        for (int i = 0; i < mToolBoxList.size(); i++) {
            ToolBox myToolBox = mToolBoxList.get(i);
            if (myToolBox != null && myToolBox.mToolboxID == toolbox_id) {
                Tool myTool = new Tool(myToolBox, new_toolitem_id, module_id, string, toolitem_mode, icon_id, command_id);
                myToolBox.AddTool(myTool);
                rebuildLayout();
                foundToolbox = true;
                break;
            }
        }
        if (!foundToolbox) {
            try {
                ToolBox toolBox;
                if (icon_id != -1)
                    toolBox = new ToolBox(-1, null, module_id, icon_id, string);
                else
                    toolBox = new ToolBox(-1, null, module_id, string);

                if (pos == -1)
                    mToolBoxList.add(toolBox);
                else
                    mToolBoxList.add(pos, toolBox);
                Tool myTool = new Tool(null, new_toolitem_id, module_id, string, toolitem_mode, icon_id, command_id);
                toolBox.AddTool(myTool);
            } catch (Throwable e) {
                LOG.log(Level.SEVERE, "", e); //$NON-NLS-1$
            }
        }

        return new_toolitem_id;
    }

    public int TP_ModifyToolItem(int toolbox_id, int toolitem_id, int new_toolitem_mode, int new_module_id,
                                 int new_string_id, int new_icon_id, int new_command_id) {

        ToolBox myToolBox = GetToolBox(toolbox_id);

        LOG.finest("TP_ModifyToolItem called" + " toolboxid:" + toolbox_id + "toolitem_id" + toolitem_id + "toolitem_mode" + new_toolitem_mode
                + "module_id" + new_module_id + "string_id" + new_string_id + "icon_id" + new_icon_id + "command_id" + new_command_id);


        // Only tools held directly in this box are searched; an item in a sub-toolbox needs that
        // sub-box's own id.
        if (null != myToolBox && toolbox_id != -1) {
            for (int i = 0; i < myToolBox.mToolList.size(); i++) {
                Tool myTool = myToolBox.mToolList.get(i);
                if (myTool.mToolID == toolitem_id) {
                    // The widget id is set first because setString and setIconID both resolve
                    // resources through mWidgetID.
                    myTool.setWidgetID(new_module_id);
                    myTool.setString(new_string_id);
                    myTool.setIconID(new_icon_id);
                    myTool.setCommandID(new_command_id);

                    //rebuildLayout does a validate/repaint
                    rebuildLayout();
                    return toolitem_id;
                }
            }
        } else {
            // No matching toolbox: look for a top level menu item for this tool
            for (int i = 0; i < this.getComponentCount(); i++) {
                Component c = this.getComponent(i);
                // Compares names by value, so a name that is equal but built separately matches.
                if (c instanceof JMenuItem && ("ParentTool-" + toolitem_id).equals(((JMenuItem) c).getName())) {
                    JMenuItem e = (JMenuItem) c;
                    ToolBarAction a = (ToolBarAction) e.getAction();
                    if (a != null) {
                        Tool myTool = a.getTool();
                        if (myTool != null) {
                            myTool.setWidgetID(new_module_id);
                            myTool.setString(new_string_id);
                            myTool.setIconID(new_icon_id);
                            myTool.setCommandID(new_command_id);
                            // The item's current label moves into its tooltip and its text is
                            // cleared, leaving only the icon visible on the bar.
                            myTool.mMenuItem.setToolTipText(myTool.mMenuItem.getText());
                            myTool.mMenuItem.setText(null);
                            rebuildLayout();
                            break;
                        }
                    }
                }
            }
        }

        // Returns toolitem_id even when no tool matched.
        return toolitem_id;
    }

    /**
     * Literal-text variant of the method above, with the same lookup order and the same icon-only
     * handling for top-level items.
     */
    public int TP_ModifyToolItem(int toolbox_id, int toolitem_id, int new_toolitem_mode, int new_module_id,
                                 String string, int new_icon_id, int new_command_id) {

        ToolBox myToolBox = GetToolBox(toolbox_id);

        LOG.finest("TP_ModifyToolItem called" + " toolboxid:" + toolbox_id + "toolitem_id" + toolitem_id + "toolitem_mode" + new_toolitem_mode
                + "module_id" + new_module_id + "string_id" + string + "icon_id" + new_icon_id + "command_id" + new_command_id);


        if (null != myToolBox && toolbox_id != -1) {
            for (int i = 0; i < myToolBox.mToolList.size(); i++) {
                Tool myTool = myToolBox.mToolList.get(i);
                if (myTool.mToolID == toolitem_id) {
                    // Widget id first again, so the icon lookup in setIconID uses the new module.
                    myTool.setWidgetID(new_module_id);
                    myTool.setString(string);
                    myTool.setIconID(new_icon_id);
                    myTool.setCommandID(new_command_id);

                    //rebuildLayout does a validate/repaint
                    rebuildLayout();
                    return toolitem_id;
                }
            }
        } else {
            // No matching toolbox: look for a top level menu item for this tool
            for (int i = 0; i < this.getComponentCount(); i++) {
                Component c = this.getComponent(i);
                if (c instanceof JMenuItem && ("ParentTool-" + toolitem_id).equals(((JMenuItem) c).getName())) {
                    JMenuItem e = (JMenuItem) c;
                    ToolBarAction a = (ToolBarAction) e.getAction();
                    if (a != null) {
                        Tool myTool = a.getTool();
                        if (myTool != null) {
                            myTool.setWidgetID(new_module_id);
                            myTool.setString(string);
                            myTool.setIconID(new_icon_id);
                            myTool.setCommandID(new_command_id);
                            myTool.mMenuItem.setToolTipText(myTool.mMenuItem.getText());
                            myTool.mMenuItem.setText(null);
                            rebuildLayout();
                            break;
                        }
                    }
                }
            }
        }

        return toolitem_id;
    }

    // Call to tell the application to make the passed in Toolpalette the active Toolpalette.
    // This will replace the application's main toolbar if it has one.

    public void TP_SetCurrentToolPalette() {
        // Installs this palette only when its executive context maps to the document controller
        // that has focus and the document app is the NSPIRE_APP one; otherwise nothing changes.
        Application mApp = Application.getINSTANCE();

        DocController wndPassedIn = mApp.getNspireWndFromExecId(mExecContextId);
        DocController currentWnd = mApp.getDocumentApp().focusManager().getCurrentDocController();
        if (wndPassedIn == currentWnd && mApp.getDocumentApp().getName().equals(Application.NSPIRE_APP)) {
            // An empty palette removes whatever palette is installed instead of installing an
            // empty bar.
            if (isEmpty()) {
                ((NspireApplication)mApp.getDocumentApp()).getToolPanel().safeRemoveToolPalette();
            } else {
			// In publish view the palette is installed only while the publish flag allows toolbar
			// updates; outside publish view it is always installed.
			if(PublishViewUtilities.isCurrentDocPublishView() == true) {
			   if(PublishViewUtilities.getAllowUpdateToolBarFlag() == true) {
				((NspireApplication)mApp.getDocumentApp()).getToolPanel().installToolPalette(this);
			   }
                	} else {
					((NspireApplication)mApp.getDocumentApp()).getToolPanel().installToolPalette(this);
			}
                
            }
        }
    }



    /**
     * Counts sub-toolboxes too, so a palette counts as non-empty as soon as any box exists.
     */
    private boolean isEmpty() {
        return (mToolBoxList.size() == 0);
    }


    // Call to force client app to recompute size of menus/toolbars.

    public void TP_RecomputeSize() {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_RecomputeSize()"); //$NON-NLS-1$
        this.rebuildLayout();
    }

    @Override
    public void activateFirstToolMenuItem(){
        JMenu item;
        if (getComponentCount() > 0
                && getComponent(0) != null
                && getComponent(0) instanceof JMenu) {

            item = (JMenu) getComponent(0);
            item.doClick(0);
        }
    }
    @Override
    public void activateLastToolMenuItem(){
        JMenu item;
        if (getComponentCount() > 0
                && getComponent(getComponentCount()-1) != null
                && getComponent(getComponentCount()-1) instanceof JMenu) {

            item = (JMenu) getComponent(getComponentCount()-1);
            item.doClick(0);
        }
    }

    // Returns the toolitem_id of the currently selected toolitem for the toolbox_id.

    public int TP_GetToolboxSelectedItem(int toolbox_id) {
        // mCurrentTool is set by the first AddTool on the box. An unknown toolbox_id, or a box
        // with no tools yet, raises a NullPointerException here.
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_GetToolboxSelectedItem(" + toolbox_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        ToolBox myToolBox = this.GetToolBox(toolbox_id);
        return myToolBox.mCurrentTool.mToolID;
    }

    // Call to set the selected toolitem for the given toolbox.  This could be called from the client to keep track of a change in eLib.

    public int TP_SelectToolboxItem(int toolbox_id, int toolitem_id) {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_SelectToolboxItem(" + toolbox_id + "," //$NON-NLS-1$ //$NON-NLS-2$
                + toolitem_id + ")"); //$NON-NLS-1$

        // An unknown toolbox_id raises a NullPointerException at the next line.
        ToolBox myToolBox = GetToolBox(toolbox_id);

        // Makes this box the palette's current box and, for a sub-box, copies its present tool to
        // the parent, without sending any command; the tool chosen below is set afterwards.
        myToolBox.ToolboxSetCurrent(false);

        for (int i = 0; i < myToolBox.mToolList.size(); i++) {
            Tool myTool = myToolBox.mToolList.get(i);
            // toolitem_id -1 selects the first tool in the list. The box's menu then shows the
            // chosen tool's icon, and the method returns 1.
            if (myTool.mToolID == toolitem_id || toolitem_id == -1) {
                myToolBox.mCurrentTool = myTool;
                myToolBox.mPopupMenu.setIcon(GetIcon(myTool.mWidgetID, myTool.mIconID));
                return 1;
            }
        }

        // Check sub toolboxes to handle case when MRU contains sub tool item.
        for (int i = 0; i < mToolBoxList.size(); i++) {
            ToolBox tb = mToolBoxList.get(i);
            if (tb.mParentTool != null && tb.mParentTool.mToolBox == myToolBox) {
                for (int j = 0; j < tb.mToolList.size(); j++) {
                    if (tb.mToolList.get(j).mToolID == toolitem_id) {
                        myToolBox.mCurrentTool = tb.mToolList.get(j);
                        myToolBox.mPopupMenu.setIcon(GetIcon(tb.mToolList.get(j).mWidgetID, tb.mToolList.get(j).mIconID));
                        return 1;
                    }
                }
            }
        }

        // 0 signals that neither this box nor its direct sub-boxes hold the item.
        return 0;
    }


    // Remove all toolboxes from the toolbar.

    public void TP_RemoveAllToolBoxes() {
        // Outside the NSPIRE_APP document app the method returns before clearing anything, so the
        // boxes and menus stay.
        Application mApp = Application.getINSTANCE();
        IDocumentApplication mAppContext = mApp.getDocumentApp();
        if (!mAppContext.getName().equals(Application.NSPIRE_APP)) {
            return;
        }

        // Compared by identity so that another palette installed in the tool panel is left alone.
        ToolCommandBar current = ((NspireApplication)mAppContext).getToolPanel().getmToolPalette();

        // Uninstall this palette if it is the installed one
        if (this == current) {
            ((NspireApplication)mAppContext).getToolPanel().removeToolPalette();

        }

        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_RemoveAllToolBoxes()"); //$NON-NLS-1$

        // Removes every menu from the bar before the list is cleared; mCurrentToolBox keeps its
        // last value.
        removeAll();
        repaint();
        mToolBoxList.clear();

        rebuildLayout();
    }

    // Call to get the user currently selected toolbox for the current toolpalette.

    public int TP_GetSelectedToolBox() {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_GetSelectedToolBox()"); //$NON-NLS-1$
        // Throws NullPointerException until a tool of some toolbox has been chosen or selected.
        return mCurrentToolBox.mToolboxID;
    }

    // Call to tell the application to change the selected toolbox.
    // Only logs the request and returns the given toolbox id.

    public int TP_SelectToolBox(int toolbox_id) {
        if (LOG.isLoggable(Level.FINEST)) LOG.finest("ToolPalette:TP_SelectToolBox(" + toolbox_id + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        return toolbox_id;
    }

    /**
     * A single palette entry. It owns its JMenuItem and listens to that item's change events to
     * keep the item's enabled state in step with command availability.
     */
    public class Tool implements ChangeListener {
        /**
         * Null for items created by the TP_AddToolItem fallback; such items send their own command
         * when chosen.
         */
        private ToolBox mToolBox;
        private int mToolID;
        private int mWidgetID;
        /**
         * Chooses whether getString returns mString or looks up a resource from mWidgetID and
         * mStrID.
         */
        private boolean mIsDynamicString;
        private String mString;
        private int mStrID;
        private int mMode;
        private int mIconID;
        private int mCommandID;
        /**
         * Once set, the tool's own item has been removed from its box's popup and this submenu
         * stands in for it.
         */
        public ToolBox mSubToolBox; // Only used for Tool Items with submenus
        public JMenuItem mMenuItem;

        //Constructor
        Tool(ToolBox inToolBox, int inToolID, int widgetID, int inStrID, int inMode, int inIconID, int inCommandID) {
            this.mToolID = inToolID;
            this.mToolBox = inToolBox;
            this.mWidgetID = widgetID;
            this.mIsDynamicString = false;
            this.mStrID = inStrID;
            this.mMode = inMode;
            this.mIconID = inIconID;
            this.mCommandID = inCommandID;
            this.mSubToolBox = null;

            LOG.finest("JMenuItem created" + " toolboxid:" + inToolBox + "toolitem_mode" + mMode + "string_id" + mStrID + "icon_id" + mIconID + "command_id" + mCommandID);
            if (-1 != mIconID) {
                mMenuItem = new JMenuItem(new ToolBarAction(this, getString(), GetIcon(mWidgetID, mIconID)));
            } else {
                mMenuItem = new JMenuItem(new ToolBarAction(this, getString(), null));
            }
            mMenuItem.setFont(TOOLBAR_FONT);
            // Names follow the form TPMenuButton<box>_<str>. Example: box 5 and string id 12 give
            // "TPMenuButton5_12", and string id -1 with icon 7 gives "TPMenuButton5_-1_7". Items
            // without a box drop the box number.
            if (mToolBox != null)
                if (mStrID != -1)
                    this.mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + mStrID);
                else
                    this.mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + mStrID + "_" + mIconID);
            else if (mStrID != -1)
                this.mMenuItem.setName("TPMenuButton_" + mStrID);
            else
                this.mMenuItem.setName("TPMenuButton_" + mStrID + "_" + mIconID);

            // Rollover and arming on the item raise change events, which lead to stateChanged and
            // a fresh availability check.
            this.mMenuItem.addChangeListener(this);
            this.mMenuItem.addMouseListener(new MouseOverComponent());
        }

        //Constructor with a dynamic string
        Tool(ToolBox inToolBox, int inToolID, int widgetID, String string, int inMode, int inIconID, int inCommandID) {
            this.mToolID = inToolID;
            this.mToolBox = inToolBox;
            this.mWidgetID = widgetID;
            this.mIsDynamicString = true;
            this.mString = string;
            this.mStrID = 0;
            this.mMode = inMode;
            this.mIconID = inIconID;
            this.mCommandID = inCommandID;
            this.mSubToolBox = null;

            LOG.finest("JMenuItem created" + " toolboxid:" + inToolBox + "toolitem_mode" + mMode + "string" + string + "icon_id" + mIconID + "command_id" + mCommandID);
            if (-1 != mIconID) {
                mMenuItem = new JMenuItem(new ToolBarAction(this, string, GetIcon(mWidgetID, mIconID)));
            } else {
                mMenuItem = new JMenuItem(new ToolBarAction(this, string, null));
            }
            mMenuItem.setFont(TOOLBAR_FONT);
            if (mToolBox != null)
                if (mStrID != -1)
                    this.mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + string);
                else
                    this.mMenuItem.setName("TPMenuButton" + mToolBox.getToolboxID() + "_" + string + "_" + mIconID);
            else if (mStrID != -1)
                this.mMenuItem.setName("TPMenuButton_" + string);
            else
                this.mMenuItem.setName("TPMenuButton_" + string + "_" + mIconID);

            this.mMenuItem.addChangeListener(this);
            this.mMenuItem.addMouseListener(new MouseOverComponent());
        }

        /**
         * A tool in a box records itself as that box's current tool, and ToolboxSetCurrent(true)
         * sends the command. A tool without a box sends its own mCommandID directly. Focus moves
         * to the card viewer before the event is sent.
         */
        void ToolSetCurrent() {
            if (mToolBox != null) {
                mToolBox.ToolboxSetCurrentTool(this);
                mToolBox.ToolboxSetCurrent(true);
            } else {
                if (mExecContextId != 0) {
                    DocController currentWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
                    currentWnd.getCardViewer().requestFocusInWindow();
                    ApplWrapper.ProcessEvent(mExecContextId, new EventClass(EventClass.EV_TOOLPALETTE_CMD, 0, 0, mCommandID, 0, 0));
                }
            }
        }

        void setWidgetID(int inWidgetID) {
            mWidgetID = inWidgetID;
        }

        /**
         * Keeps the "x:" mnemonic prefix when the label changes. On Mac the first two characters
         * are kept when the second is ':', so "3:Old" becomes "3:New". Elsewhere the prefix is
         * rebuilt from the item's mnemonic character, and the mnemonic is set again after the
         * text.
         */
        void setStringHelper() {
            String prepend = "";
            if (PlatformManagement.isMac()) {
                if (mMenuItem.getText().charAt(1) == ':')
                    prepend = mMenuItem.getText().substring(0, 2);
                mMenuItem.setText(prepend + getString());
            } else {
                int mnemonic = this.mMenuItem.getMnemonic();
                if (mnemonic > 0) {
                    prepend = "" + (char) mnemonic + ":"; //$NON-NLS-1$
                }
                mMenuItem.setText(prepend + getString());
                if (mnemonic > 0)
                    this.mMenuItem.setMnemonic(mnemonic);
            }
        }

        /**
         * Switches back to resource lookup, so the label is resolved from the current mWidgetID.
         */
        void setString(int inStrID) {
            mIsDynamicString = false;
            mStrID = inStrID;
            setStringHelper();
        }

        /**
         * mStrID is reset to 0 to match the dynamic-text constructor.
         */
        void setString(String string) {
            mIsDynamicString = true;
            mString = string;
            mStrID = 0;
            setStringHelper();
        }

        /**
         * Dynamic text is returned as stored; otherwise the label is looked up each time from
         * mWidgetID and mStrID.
         */
        String getString() {
            if (this.mIsDynamicString)
                return this.mString;
            return ResUtils.getToolItemName(this.mWidgetID, this.mStrID);
        }

        void setToolID(int inToolID) {
            mToolID = inToolID;
        }

        /**
         * -1 clears the icon; any other id is resolved against the current mWidgetID.
         */
        void setIconID(int inIconID) {
            mIconID = inIconID;
            if (-1 != inIconID)
                mMenuItem.setIcon(GetIcon(mWidgetID, inIconID));
            else
                mMenuItem.setIcon(null);
        }

        void setCommandID(int inCommandID) {
            mCommandID = inCommandID;
        }


        /**
         * A tool with a sub-toolbox enables or disables the submenu, because its own item is no
         * longer shown. The value is compared first, so the change event that setEnabled raises
         * finds nothing to change when it re-enters here.
         */
        public void updateState() {
            boolean b = isCommandAvailable();
            if (this.mSubToolBox != null) {
                // Maybe parent tool
                if (b != mSubToolBox.mPopupMenu.isEnabled()) {
                    mSubToolBox.mPopupMenu.setEnabled(b);
                }
            } else {
                if (b != mMenuItem.isEnabled()) {
                    mMenuItem.setEnabled(b);
                }
            }
        }

        /**
         * A parent tool counts as available when any child is; |= does not stop early, so every
         * child is queried, and an empty sub-box gives false. A leaf asks ApplWrapper, where any
         * nonzero result means available.
         */
        public boolean isCommandAvailable() {
            if (this.mSubToolBox != null) {
                // Maybe parent tool, check the children
                boolean res = false;
                for (int i = 0; i < this.mSubToolBox.mToolList.size(); i++) {
                    res |= this.mSubToolBox.mToolList.get(i).isCommandAvailable();
                }
                return res;
            } else {
                if (ApplWrapper.IsCommandAvailable(mExecContextId, mCommandID, 0) != 0) {
                    LOG.finest("IsCommandAvailable:" + mCommandID + " is true");
                    return true;
                } else {
                    LOG.finest("IsCommandAvailable:" + mCommandID + " is false");
                    return false;
                }
            }
        }

        /**
         * When no document controller has focus, the check still runs; it is skipped only when the
         * focused controller belongs to another executive context.
         */
        public void stateChanged(ChangeEvent e) {
            // Be sure we only do an IsCommandAvailable checks if we are in
            // an executive context that this Tool belongs to.
            IDocFocusManager focusMgr = Application.getINSTANCE().getDocumentApp().focusManager();
            DocController activeWnd = focusMgr.getCurrentDocController();
            if (activeWnd != null)
                if (activeWnd.getExecContext().getId() != mExecContextId)
                    return;

            updateState();
        }
    }

    /** Inner class to handle callback on button pushed */
    public class ToolBarAction extends AbstractAction {

        private static final long serialVersionUID = -5903439342958172081L;
        private Tool mTool;

        public Tool getTool() {
            return mTool;
        }

        public ToolBarAction(Tool inTool, String str, ImageIcon icon) {
            super(str, icon);
            mTool = inTool;
        }

        /**
         * Every click goes through Tool.ToolSetCurrent, which decides whether the command goes
         * through the box or directly.
         */
        public void actionPerformed(ActionEvent e) {

            mTool.ToolSetCurrent();
        }
    }


    /**
     * inline data for ToolBox
     * class ToolBox
     */
    class ToolBox implements ChangeListener, MenuListener {
        private int mToolboxID;
        private Tool mParentTool; // null for top level toolboxes
        private ArrayList<Tool> mToolList;
        private JideMenu mPopupMenu;
        private JideMenu mSubMenu;
        private Tool mCurrentTool;
        private ButtonGroup mGroup;
        private final static int TRUNCATE_LENGTH = 6;

        //Constructor
        ToolBox(int inNewToolBoxID, Tool parentTool, int moduleID, int iconID, String string) {
            this.mToolboxID = inNewToolBoxID;
            this.mToolList = new ArrayList<Tool>();
            this.mParentTool = parentTool;

            if (this.mParentTool != null) {
                this.mPopupMenu = null;
                this.mSubMenu = new JideMenu(parentTool.getString());
                this.mPopupMenu = this.mSubMenu;
                this.mSubMenu.setFont(TOOLBAR_FONT);

                if (-1 != parentTool.mIconID) {
                    this.mSubMenu.setIcon(GetIcon(parentTool.mWidgetID, parentTool.mIconID));
                }
                this.mSubMenu.setName("TPMenu" + inNewToolBoxID);
                this.mSubMenu.addChangeListener(this);
                parentTool.mToolBox.mPopupMenu.remove(parentTool.mMenuItem);
            } else {
                // For a top-level box the text sits centered under the icon in a 60x60 button, and
                // the tooltip shows the same text without the mnemonic prefix.
                this.mSubMenu = null;
                this.mPopupMenu = new JideMenu();
                this.mPopupMenu.setFont(TOOLBAR_FONT);
                this.mPopupMenu.setName("TPPopupButton" + inNewToolBoxID);
                String prependTxt = "";
                String txt = prependTxt + string;

                this.mPopupMenu.setPreferredSize(new Dimension(60, 60));
                this.mPopupMenu.setVerticalTextPosition(SwingConstants.BOTTOM);
                this.mPopupMenu.setHorizontalTextPosition(SwingConstants.CENTER);
                this.mPopupMenu.setHorizontalAlignment(SwingConstants.CENTER);
                this.mPopupMenu.setText(txt);

                //set tooltip text to the same text
                this.mPopupMenu.setToolTipText(txt);
                this.mPopupMenu.setMargin(new Insets(1, 1, 1, 1));
                this.mPopupMenu.addChangeListener(this);
                MenuListener menuListenerMPopupMenu = new MenuAdapter();
                this.mPopupMenu.addMenuListener(menuListenerMPopupMenu);

                // Without an icon id, the icon is looked up with module and icon both -1.
                if (-1 != iconID)
                    this.mPopupMenu.setIcon(GetIcon(moduleID, iconID));
                else
                    this.mPopupMenu.setIcon(GetIcon(-1, -1));

                // Goes through the overridden add below, which prefixes the text with the bar's
                // next mnemonic. Example: with mnemonic string m for that position, "Graph"
                // becomes "m:Graph" while the tooltip stays "Graph".
                ToolPalette.this.add(this.mPopupMenu);
            }
            // Stays null until the first AddTool, which makes that tool current.
            this.mCurrentTool = null;
            this.mGroup = new ButtonGroup();
        }

        //Constructor with string_id
        ToolBox(int inNewToolBoxID, Tool parentTool, int moduleID, int iconID, int string_id) {
            // The label is resolved from the module and string ids before delegating to the text
            // constructor.
            this(inNewToolBoxID, parentTool, moduleID, iconID, getString(moduleID, string_id));
        }

        //Constructor with string_id and no icon
        ToolBox(int inNewToolBoxID, Tool parentTool, int module_id, int string_id) {
            this(inNewToolBoxID, parentTool, module_id,  -1, string_id);
        }

        //Constructor with dynamic_strings and no icon
        ToolBox(int inNewToolBoxID, Tool parentTool, int module_id, String string) {
            this(inNewToolBoxID, parentTool, module_id, -1, string);
        }

        public int getToolboxID() {
            return mToolboxID;
        }

        /**
         * On Mac an explicit horizontal JSeparator is added; elsewhere the menu's own separator is
         * used. Separators are not JMenuItems, so they do not advance the mnemonic count.
         */
        public void AddSeparator()
        {
            JideMenu jm = this.mPopupMenu;
            if (PlatformManagement.isMac()) {
                JSeparator j = new JSeparator(SwingConstants.HORIZONTAL);
                jm.add(j);
            } else {
                jm.addSeparator();
            }
        }

        /**
         * The mnemonic position is the number of JMenuItems already in the menu plus one. Example:
         * two items and a separator already present give idx 2 and the mnemonic for 3. For a
         * sub-box mSubMenu and mPopupMenu are the same menu, so the first branch handles it.
         */
        public void AddTool(Tool aTool) {

            // Add the Tool to the menu and set its command
            JideMenu jm = this.mPopupMenu;

            // Add MouseListener for ActivatedHelp.
            jm.addMouseListener(new MouseOverComponent());

            if (this.mSubMenu != null) {
                int idx = getMenuItemIdx(this.mSubMenu);
                String s = (GuiUtils.getMnemonic(idx+1));
                if (s != "") { //$NON-NLS-1$
                    aTool.mMenuItem.setText(s + ":" + aTool.mMenuItem.getText()); //$NON-NLS-1$
                    if (!PlatformManagement.isMac())
                        aTool.mMenuItem.setMnemonic((int)s.charAt(0));
                }
                this.mSubMenu.add(aTool.mMenuItem);
            }

            else if (this.mPopupMenu != null) {
                  int idx = getMenuItemIdx(this.mPopupMenu);
                  String s = (GuiUtils.getMnemonic(idx+1));
                  if (s != "") { //$NON-NLS-1$
                  aTool.mMenuItem.setText(s + ":" + aTool.mMenuItem.getText()); //$NON-NLS-1$
                  if (!PlatformManagement.isMac())
                  aTool.mMenuItem.setMnemonic((int)s.charAt(0));
                  }
                  this.mPopupMenu.add(aTool.mMenuItem);
              }

            this.mToolList.add(aTool);

            // Makes the first tool added current, which TP_GetToolboxSelectedItem relies on.
            if (this.mCurrentTool == null) {
                this.ToolboxSetCurrentTool(aTool);
            }
            // Tools in a sub-box join the parent box's group, so one selection is shared across
            // the parent and its submenus.
            if (mBoxType == 1 && aTool.mMode == 0)
                if (this.mParentTool == null)
                    this.mGroup.add(aTool.mMenuItem);
                else
                    this.mParentTool.mToolBox.mGroup.add(aTool.mMenuItem);
        }

        @Deprecated
        public void Select(boolean selected) {
        }

        /** Called as a helper and when the user selects this tool from the toolbar/menu **/
        public void ToolboxSetCurrentTool(Tool inTool) {
            this.mCurrentTool = inTool;
        }


        /**
         * Always makes this box the palette's current box. A sub-box also hands its current tool
         * to the parent box, so the parent reflects the submenu choice. With sendCommand, the
         * current tool's command goes to the executive context unless that context is 0.
         */
        public void ToolboxSetCurrent(boolean sendCommand) {
            ToolPalette.this.mCurrentToolBox = this;
            if (mCurrentTool != null) {
                if (this.mParentTool != null) {
                    this.mParentTool.mToolBox.mCurrentTool = this.mCurrentTool;
                }


                if (sendCommand) {
                    if (mExecContextId != 0)
                    {
                        DocController currentWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
                        currentWnd.getCardViewer().requestFocusInWindow();

                        ApplWrapper.ProcessEvent(mExecContextId, new EventClass(EventClass.EV_TOOLPALETTE_CMD, 0, 0, mCurrentTool.mCommandID, 0, 0));
                    }
                }




                ToolPalette.this.repaint();
            }
        }

        /**
         * Every change event on this box's menu re-checks and updates the enabled state of all its
         * tools.
         */
        public void stateChanged(ChangeEvent e) {
            Iterator<Tool> iter = mToolList.iterator();
            while (iter.hasNext()) {
                iter.next().updateState();
            }
        }

        public void menuCanceled(MenuEvent me) {
        }

        public void menuDeselected(MenuEvent me) {
        }

        /**
         * When the menu becomes selected without its popup showing, doClick opens the popup.
         */
        public void menuSelected(MenuEvent me) {
            JMenu jm = null;
            if (me.getSource() instanceof JMenu) {
                jm = (JMenu) me.getSource();
                if (!jm.isPopupMenuVisible())
                    jm.doClick();
            }
        }
    }

    /**
     * Resource lookup used by the ToolBox constructors; it resolves a label from a module id and
     * string id.
     */
    private String getString(int moduleId, int strId) {
        return ResUtils.getToolItemName(moduleId, strId);
    }

    /**
     * Returns whatever ResUtils.getIcon gives for the pair, with no caching or defaulting here.
     */
    private ImageIcon GetIcon(int moduleId, int iconID) {

        ImageIcon myImageIcon = null;
        myImageIcon = ResUtils.getIcon(moduleId, iconID);

        return myImageIcon;

    }

    /**
     * The mnemonic position is the menus plus hidden components the bar reports, plus one. The
     * text is prefixed before the minimum size is fixed, so the minimum covers the prefixed text
     * and the layout cannot shrink the menu below it.
     */
    public JideMenu add(JideMenu c) {
        int idx = getMenuIdx(this);
        String s = (GuiUtils.getMnemonic(idx+1));
        if (s != "") { //$NON-NLS-1$
            c.setText(s + ":" + c.getText()); //$NON-NLS-1$
            if (!PlatformManagement.isMac())
                c.setMnemonic((int)s.charAt(0));
        }
        c.setMinimumSize(c.getPreferredSize());
        return (JideMenu)super.add(c);
    }

    /**
     * Counts hidden components as well as menus, so a menu added while others are hidden still
     * gets a distinct position.
     */
    private int getMenuIdx(CommandBar cb) {
        int idx = -1;
        idx =  cb.getMenuCount();
        idx += cb.getHiddenComponents().length;
        return idx;
    }

    /**
     * JMenu is a JMenuItem, so nested submenus count, while separators do not.
     */
    private int getMenuItemIdx(JMenu jm) {

        int count = jm.getMenuComponentCount();
        int idx = 0;
        for (int j=0; j<count;j++) {
            if (jm.getMenuComponent(j) instanceof JMenuItem)
                idx++;
        }
        return idx;
    }
    
    @Override
    public synchronized void add(PopupMenu popup) {
        super.add(popup);
    }
    
    /**
     * Registered on each top-level toolbox menu. When the menu is selected and the focused
     * document is in device mode, it asks ApplWrapper to dismiss the tool palette for that
     * document's executive context.
     */
    class MenuAdapter implements MenuListener {


        public void menuCanceled(MenuEvent me) {
        }

        public void menuDeselected(MenuEvent me) {
        }

        public void menuSelected(MenuEvent me) {
            DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
            if ((mWnd != null) && (mWnd.getDocumentMode().isDeviceMode())) {
                ApplWrapper.dismissToolPaletteN(mWnd.getExecContext().getId());
            }
        }
    }


}
