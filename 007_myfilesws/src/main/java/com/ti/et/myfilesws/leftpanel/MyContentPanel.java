/*
 * Shows the application's left tree viewer inside a dockable panel and answers the content-pane
 * action interface for that tree. Only add link, create shortcut and rename report themselves
 * enabled. The other actions have empty bodies and report disabled. Rename also checks the current
 * node's device at run time before editing it. The selection the panel reports is always the
 * viewer's current node.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.myLinks.MyLinksDialog;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.panel.GenericDockablePanel;

import javax.swing.Icon;

public class MyContentPanel
    extends GenericDockablePanel
    implements MyFilesMyContentPaneActionsInterface {

    private static final long serialVersionUID = 1L;
    private LeftViewer mLeftViewer;
    private MyFilesFocusManager mFocusManager;
    private MyFilesApplication mApp;

    /**
     * The viewer comes from the application rather than being built here, so this panel shows that
     * viewer's existing scroll pane. The panel is made non-focusable so that focus goes to the
     * tree it contains.
     */
    public MyContentPanel(MyFilesApplication app, String key, String title, Icon icon) {
        super(key, title, icon);
        mApp = app;
        mLeftViewer = mApp.getLeftViewer();
        setFocusable(false);
        this.add(mLeftViewer.getScrollPane(), java.awt.BorderLayout.CENTER);
        mFocusManager = (MyFilesFocusManager)mApp.getFocusManager();
    }

    /**
     * Assumes the current content pane's tree table is a MyLinksTable; if it is not, the cast
     * throws a ClassCastException and no dialog opens.
     */
    public void doAddLink() {
        MyLinksDialog myLinksDialog =
            new MyLinksDialog(mApp, (MyLinksTable)mApp.getContentPaneManager().
                              getCurrentPane().getTreeTable(), true);
        myLinksDialog.setVisible(true);

    }

    public void doAddToLessonBundle() {

    }

    /**
     * A new dialog is built on each call and disposed as soon as setVisible returns, so no dialog
     * instance is kept between calls.
     */
    public void doCreateShortcut() {
        CreateShortcutDialog mMyContentDialog =
            new CreateShortcutDialog(mApp);
        mMyContentDialog.setVisible(true);
        mMyContentDialog.dispose();

    }

    public void doNewFolder() {

    }

    public void doNewLessonBundle() {

    }

    public void doOpenSelected() {

    }

    public void doPackageLessonBundle() {

    }

    public void doRefresh() {

    }

    public void doRename() {
        // Nothing happens when there is no current node, or when the current node has no device
        // attached.
        LeftTreeNode currentNode = mLeftViewer.getCurrentNode();
        if (currentNode != null) {
            IDevice device = currentNode.getIDevice();
            if (device != null) {
                // only nodes of device type 3 can be renamed here
                if (device.getDeviceType() == IDevice.HANDHELD_DEVICE) {
                    // Starts in-place editing through the viewer, so the rename itself is carried
                    // out by the tree's cell editor.
                    mLeftViewer.editNode(mLeftViewer.getCurrentNode());
                }
            }
        }
    }

    public void doSaveSelected() {

    }

    public void doSaveSelectedToTT() {

    }

    public void doSaveToHanheld() {

    }

    public void doSendToConnectedHandhelds() {

    }

    public void doUpLevel() {

    }

    /**
     * These answers are fixed and do not depend on the selection. Rename reports enabled even for
     * nodes that doRename will later refuse to edit.
     */
    public boolean isAddLinkEnabled() {
        return true;
    }

    public boolean isAddToLessonBundleEnabled() {
        return false;
    }

    public boolean isCreateShortcutEnabled() {
        return true;
    }

    public boolean isNewFolderEnabled() {
        return false;
    }

    public boolean isNewLessonBundleEnabled() {
        return false;
    }

    public boolean isOpenSelectedEnabled() {
        return false;
    }

    public boolean isPackageLessonBundleEnabled() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isRenameEnabled() {
        return true;
    }

    public boolean isSaveSelectedEnabled() {
        return false;
    }

    public boolean isSaveSelectedToTTEnabled() {
        return false;
    }

    public boolean isSaveToHanheldEnabled() {
        return false;
    }

    public boolean isSendToConnectedHandheldsEnabled() {
        return false;
    }

    public boolean isUpLevelEnabled() {
        return false;
    }

    public Object[] getSelection() {
        // Always returns a one-element array; that element is null when the viewer has no current
        // node.
        return new Object[]{ mLeftViewer.getCurrentNode()};
    }

	public void doCreateLBFromSelected() {		
	}

	public boolean isCreateLBFromSelected() {
		return false;
	}

	public boolean isSendSelectedToTTEnable() {		
		return false;
	}

	public void doSelectAll() {
		
	}

	public void doDeselectAll() {
		
	}

	public boolean isDeselectAllEnabled() {		
		return false;
	}

	public boolean isSelectAllEnabled() {	
		return false;
	}

}
