package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FileNode extends DefaultMutableTreeNode
    implements ExplorableTreeNode
{
    private static final long serialVersionUID = 1L;
    public static String HIERARCHY_SEPARATOR = "/";

    private boolean explored = false; // Explored bit only affects this Node

    private static final int HOST_INDEX = 0;
    private static final int DEVICE_INDEX = 1;

    /**
     * Static cache shared by every node, with one slot for the host and one for the device. Each
     * slot holds only the last listing fetched for its side.
     */
    private static IPXFile[][] sFileChildren =
        { null, null };         // Cached children of Host (if exist), Device (if exist)
    
    /**
     * Records which node filled each cache slot. The cache is reused only by that same node, so
     * after the listing moves to another folder, going back means a fresh listing.
     */
    private static FileNode[] sFileNodeChildrenBelongTo = { null, null };
    
    public FileNode(IPXFile file)
    {
        setUserObject(file);
    }

    public boolean getAllowsChildren()
    {
        return isDirectory();
    }

    public boolean isLeaf()
    {
        return !isDirectory();
    }

    public IPXFile getFile()
    {
        return (IPXFile) getUserObject();
    }

    /**
     * If we cheat and cache we will get "ghost" files hanging around. Those were files that were in the cache but are deleted.
     * So we want to lessen our use of cache. So we will look to see if this same node is the owner of the
     * cache. If so we can use it or, if not, we have to refresh it.
     * @return files to use
     */
    public IPXFile[] getAllChildren()
    {
        int index = findNodeIndex(this);
        if (-1 != index && null != sFileChildren[index])
        {
            return sFileChildren[index];
        }
        else
        {
            return getFreshAllChildren();
        }
    }

    /**
     * Returns the cache slot this node owns, or -1 when the node does not own its side's slot.
     */
    private int findNodeIndex(FileNode node)
    {
        if (node.getFile().getDevice() instanceof PXHost)
        {
            if (sFileNodeChildrenBelongTo[0] == node)
            {
                return 0;
            }
        }
        else
        {
            if (sFileNodeChildrenBelongTo[1] == node)
            {
                return 1;
            }
        }
        return -1;
    }
    
    public synchronized IPXFile[] getFreshAllChildren()
    {
        PXStatus status = new PXStatus();
        int cacheIndex = (getFile().getDevice() instanceof PXHost) ? 0 : 1;

        // The slot is cleared first, so a failed listing does not leave the previous folder's
        // files behind.
        sFileChildren[cacheIndex] = null;
        sFileChildren[cacheIndex] = PXConnectApp.getInstance().dirListing(
            getFile(), status);

        if (status.errorOccured())
        {
            IUserInfoAndPrompt userInfo = PXConnectApp.getInstance()
                .getUserInfoAndPrompt();
            // A disconnected device is not reported to the user; other errors are shown through
            // the resource text for the error key.
            if (userInfo != null
                    && !"Error.DeviceNotConnected".equals(status.getError()))
            {
                userInfo.displayError(ResourceManagement.getRes().getString(
                    status.getError()));
            }
        }
        // This node now owns the slot, even when the listing failed.
        sFileNodeChildrenBelongTo[ cacheIndex] = this;
        return sFileChildren[cacheIndex];
    }

    public boolean isDirectory()
    {
        IPXFile file = getFile();
        try
        {
            return file.isFolder();
        }
        catch (DeviceException e)
        {
            return false;
        }
    }

    public String toString()
    {
        IPXFile file = (IPXFile) getUserObject();
        return file.getDisplayName();
    }

    // ExplorableTreeNode methods

    public synchronized boolean isExplored()
    {
        return explored;
    }

    public synchronized void unExplore()
    {
        if (explored)
        {
            removeAllChildren();
            explored = false;
        }
    }

    public synchronized void explore()
    {
        // Exploring always rebuilds: old children are dropped and only folders are added as tree
        // children.
        unExplore();

        if (!isExplored())
        {
             IPXFile[] children = getFreshAllChildren();
            try
            {
                for (int i = 0; i < children.length; i++)
                {
                    if (children[i].isFolder())
                    {
                        add(new FileNode(children[i]));
                    }
                }
                explored = true;
            }
            catch (DeviceException e)
            {
                // If an item's type cannot be read, the node stays unexplored, but the children
                // added before the failure are kept.
                explored = false;
            }
        }
    }

    /**
     * Builds a path of display names from the root. For example, nodes named A, B and C give
     * "A/B/C". A root named by the separator itself, as "/" is, gives "/B/C", which
     * TreePanel splits back into the root's segment and the rest.
     */
    public synchronized String getHierarchy()
    {
        TreeNode[] nodesFromRoot = getPath();
        String result = "";

        for (int i = 0; i < nodesFromRoot.length; i++)
        {
            if (i != 0 && !result.endsWith(HIERARCHY_SEPARATOR))
            {
                result = result + HIERARCHY_SEPARATOR;
            }
            result = result.concat(((FileNode) nodesFromRoot[i]).getFile()
                .getDisplayName());
        }
        return result;
    }
}
