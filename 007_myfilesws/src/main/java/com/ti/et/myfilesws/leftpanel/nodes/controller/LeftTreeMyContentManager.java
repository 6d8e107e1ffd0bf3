package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Represents the controller of the 'My Content' section.
 *
 */

public class LeftTreeMyContentManager implements ILeftTreeSectionManager {


    
    /**
     * An instance of the {@link IDevice}.
     */
    private IDevice mComputerDevice;

    /**
     * The node that represents the 'My Content' section to populate. 
     */
    private LeftTreeNode mMyContentNode;

    /**
     * An instance of the {@link LeftViewer}.
     */
    private LeftViewer mLeftViewer;

    /**
     * An instance of the {@link IUserPropertyManagement}.
     */
    private IUserPropertyManagement mUserPropertyManagement;

    /**
     * An instance of the {@link MyFilesActionManager}.
     */
    private MyFilesActionManager mActionManager;

    /**
     * Constructs an instance of this class and populates the section.
     */
    public LeftTreeMyContentManager(LeftViewer leftViewer, LeftTreeNode treeNode) {
        this.mLeftViewer          = leftViewer;
        // The shortcuts are files on the host computer, resolved through the host device.
        this.mComputerDevice      = mLeftViewer.getFileManager().hostAsDevice();
        this.mMyContentNode       = treeNode;
        this.mUserPropertyManagement = mLeftViewer.getUserPropertyManager();
        this.mActionManager         = (MyFilesActionManager) mLeftViewer.getMyFilesActionManager();
        // Populates the section during construction, so every collaborator field must be assigned
        // before this call.
        populateNode();
    }

    /**
     * Builds the list of default shortcuts (desktop and documents folders).
     */
    public LinkedList<String> getDefaultShortcuts() {
        LinkedList<String> mDefaultShortcuts = new LinkedList<String>();
        String name = PlatformManagement.getDesktopFolder();
        File link = new File(name);
        mDefaultShortcuts.add(link.getAbsolutePath());

        name = PlatformManagement.getDocumentsFolder();
        link = new File(name);
        mDefaultShortcuts.add(link.getAbsolutePath());
        return mDefaultShortcuts;
    }

    
    /**
     * Loads the default shortcuts.
     */
    public void populateDefaultShortcuts() {
        String shortcutPath = null;
        Object[] shortcutsArray = getDefaultShortcuts().toArray();
        for (Object shortcutObject : shortcutsArray) {
            shortcutPath = (String) shortcutObject;
            addShortcut(shortcutPath, true);
        }
    }

    /**
     * Loads the custom shortcuts.
     */
    public void populateCustomShortcuts() {
        int counter = 0;
        String shortcutPath = null;
        do {
            counter++;
            // Custom shortcuts are stored as shortcut1, shortcut2, and so on; reading stops at the
            // first missing index, so a gap hides every later entry.
            shortcutPath = mUserPropertyManagement.getUserProperty("shortcut" + counter);
            if (shortcutPath != null) {
                // A saved path that matches a default path ignoring case keeps its default flag,
                // which protects it from removeShortcut.
                addShortcut(shortcutPath, isDefaultShortcut(shortcutPath));
            }
        } while (shortcutPath != null);
    }

    /**
     * Determines if the supplied shortcut is one of the default shortcuts.
     * 
     * @param shortcut the shortcut to check.
     * @return <code>true</code> if the shortcut is default, <code>false</code> if it is not.
     */
    public boolean isDefaultShortcut(String shortcut) {
        boolean isDefault = false;
        if (shortcut != null) {
            LinkedList<String> list = getDefaultShortcuts();
            for (String property : list) {
                if (shortcut.equalsIgnoreCase(property)) {
                    isDefault = true;
                    break;
                }
            }
        }

        return isDefault;
    }

    /** 
     * Looks up if the saved user properties are the default ones.
     * 
     * @return <code>true</code> if the shortcuts are the default, <code>false</code> otherwise.
     */
    public boolean lookForDefaultShortcuts() {
        boolean isDefaultPresent = true;
        LinkedList<String> list = getDefaultShortcuts();

        // Returns true only if every default path appears among the saved shortcuts, compared
        // ignoring case. With no saved shortcuts at all it returns false, so the defaults are
        // loaded instead.
        outer: for (String property : list) {
            int counter = 1;
            String propertyToCompare = mUserPropertyManagement.getUserProperty("shortcut" + counter);
            while (propertyToCompare != null) {
                if (property.equalsIgnoreCase(propertyToCompare)) {
                    continue outer;
                } else {
                    counter++;
                    propertyToCompare = mUserPropertyManagement.getUserProperty("shortcut" + counter);
                    continue;
                }
            }
            isDefaultPresent = false;
            break;
        }

        return isDefaultPresent;
    }

    /**
     * Adds a shortcut. This is used when a folder is dropped onto the 'My Content' section.
     * 
     * @param shortcutObject the {@link String} which represents the shortcut.
     * @param defaultShortcut <code>true</code> to add the shortcut as a default shortcut, <code>false</code> otherwise.
     */
    public void addShortcut(String shortcutObject, boolean defaultShortcut) {
        IFile shortcut = mComputerDevice.getFile(shortcutObject);
        LeftTreeNode child = new LeftTreeNode(shortcut,
                LeftTreeNode.TYPE_CONTENT,
                defaultShortcut);
        mLeftViewer.insertNode(child, this.mMyContentNode);
        mLeftViewer.selectNode(child);  

        File shortcutFile = new File(shortcutObject);
        // A missing folder (no listing), or one with no entries, marks the shortcut as not valid.
        // The node is still inserted and selected either way.
        String[] entries = shortcutFile.list();
        if(entries == null || entries.length == 0){
            child.setValidShortcut(false);
        }
    }
    
    /**
     * Adds a shortcut in the required positon. This is used when a folder is dropped onto the 'My Content' section.
     * 
     * @param shortcutObject the {@link String} which represents the shortcut.
     * @param defaultShortcut <code>true</code> to add the shortcut as a default shortcut, <code>false</code> otherwise.
     */
    public LeftTreeNode addShortcut(String shortcutObject, boolean defaultShortcut, int position) {
        IFile shortcut = mComputerDevice.getFile(shortcutObject);
        LeftTreeNode child = new LeftTreeNode(shortcut,
                LeftTreeNode.TYPE_CONTENT,
                defaultShortcut);

        // When a node with the same name and path already exists, nothing is inserted and the new,
        // unattached node is returned.
        LeftTreeNode existingNode = mLeftViewer.findNodeByNameAndPath(child);

        if(existingNode == null){
            // A negative position appends the shortcut at the end of the section.
            if(position < 0)
            {
                mLeftViewer.insertNode(child, this.mMyContentNode);
            } else {
                mLeftViewer.insertNode(child, this.mMyContentNode , position);
            }
            mLeftViewer.selectNode(child);  

            File shortcutFile = new File(shortcutObject);
            String[] entries = shortcutFile.list();
            if(entries == null || entries.length == 0){
                child.setValidShortcut(false);
            }
        }
            
        return child;
    }


    /**
     * Delete a specific shortcut from the 'My Content' section.
     * 
     * @param shortcut the shortcut to delete.
     */
    public void removeShortcut(LeftTreeNode shortcut) {
        if (shortcut != null && shortcut.getType() == LeftTreeNode.TYPE_CONTENT && !shortcut.isParent()
                && !shortcut.isDefaultShortcut())
        {
            // The first child is selected before removal so that the selection does not remain on
            // a node that is about to be detached.
            mLeftViewer.selectNode(
                    (LeftTreeNode) mMyContentNode.getFirstChild());
            mLeftViewer.removeNode(shortcut, mMyContentNode);
        }

    }
    
    /**
     * Delete a specific shortcut from the 'My Content' section, even if it is a default one.
     * 
     * @param shortcut the shortcut to delete.
     */
    private void removeDefaultShortcut(LeftTreeNode shortcut) {
        if (shortcut != null && shortcut.getType() == LeftTreeNode.TYPE_CONTENT && !shortcut.isParent()) {
            mLeftViewer.selectNode(
                    (LeftTreeNode) mMyContentNode.getFirstChild());
            mLeftViewer.removeNode(shortcut, mMyContentNode);
        }

    }

    /**
     * Relocate a specific shortcut to a specific position in the left tree.
     * 
     * @param theShortcutNode the node to relocate.
     * @param position the position (index) to mode the node.
     */
    public void relocateItem(LeftTreeNode theShortcutNode, int position)
    {
    	// The old index is read before removal, because removal detaches the node from its parent.
    	int index = theShortcutNode.getParent().getIndex(theShortcutNode);

        if (theShortcutNode.isDefaultShortcut()) {
            mLeftViewer.getMyContentManager().removeDefaultShortcut(theShortcutNode);
        } else {
            // the shortcut will be removed
            mLeftViewer.getMyContentManager().removeShortcut(theShortcutNode);
        }


        // Moving down shifts the target index back by one, because removing the node closes its
        // slot. For example, moving from index 1 to position 4 inserts at index 3.
        if (position > index) {
            position = position - 1;
        }
        // The node is rebuilt from its path and keeps its default flag; it is inserted again at
        // the adjusted position.
        LeftTreeNode xnode = mLeftViewer.getMyContentManager().addShortcut(theShortcutNode.getIFile().getFullPath(), theShortcutNode.isDefaultShortcut(), position);
        mLeftViewer.selectNode(xnode);
    }

    /**
     * Save the user property shortcuts.
     * This function removes the previously saved shortcuts and saves the configured ones.
     *  
     */
    public void setUserPropertyShortcuts() {
        // Old entries are cleared first; otherwise a shorter list would leave stale shortcutN
        // entries after the new last index.
        removeUserPropertyShortcuts();
        int childrenCount = this.mMyContentNode.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            LeftTreeNode child = (LeftTreeNode) mMyContentNode.getChildAt(i);
            if (child != null) {
                // Indices start at 1 to match the keys that populateCustomShortcuts reads, and the
                // tooltip text is saved as the path.
                mUserPropertyManagement.setUserProperty("shortcut" + (i + 1), child.getTooltipText());
            }
        }
    }

    /**
     * Removes any previously saved shortcut.
     */
    public void removeUserPropertyShortcuts() {
        int counter = 0;
        String shortcut = null;
        do {
            counter++;
            shortcut = mUserPropertyManagement.getUserProperty("shortcut" + counter);
            if (shortcut != null) {
                mUserPropertyManagement.removeUserProperty("shortcut" + counter);
            }
        } while (shortcut != null);
    }

    /**
     * {@inheritDoc}
     */
    public void populateNode() {
        boolean isDefaultPresent = lookForDefaultShortcuts();

        // Still default value
        if (!isDefaultPresent) {
            // Defaults are loaded when any default path is missing from the saved shortcuts;
            // otherwise the saved custom list is used.
            populateDefaultShortcuts();
        } else {
            populateCustomShortcuts();
        }

    }

    /**
     * {@inheritDoc}
     */
    public void refreshNode() {
    }

    /**
     * Updates the remove shortcut menu item state. It is enabled only if the supplied node is not a default shortcut.
     * 
     * @param node the MyContent left tree node
     */
    public void updateMenuState(LeftTreeNode node) {
        Hashtable<String, Boolean> actionDict = new Hashtable<String, Boolean>();
        actionDict.put("action.myfiles.removeShortcut", !node.isDefaultShortcut());
        mActionManager.updateActions(actionDict);
    }
    
}
