/*
 * Draws left-tree rows. Each LeftTreeNode gets an icon chosen by its type, a bold font if it is
 * top-level and a plain font otherwise, its tooltip, and its enabled state. For custom file
 * shortcuts, each paint checks the disk and the file manager, stores the result in the node's
 * valid flag, and shows a folder icon when valid or a warning icon when not. Default file
 * shortcuts are matched by label against the desktop and documents folder names.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LeftTreeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 5526500890891939995L;


	private ImageIcon contentIcon;
	private ImageIcon warningIcon;
	private ImageIcon desktopIcon;
	private ImageIcon folderIcon;
	private ImageIcon webIcon;
	private ImageIcon handheldIcon;
	private ImageIcon linkIcon;
	private MyFilesApplication mApp;
	private IResourceManagement mResourceManagement;
	private Font mFontParent;
	private Font mFontChild;
	private IDevice mComputerDevice;
	
	public LeftTreeRenderer(MyFilesApplication app, JTree tree) {
		mApp = app;
		mResourceManagement = app.getResourceManager();
		contentIcon = mResourceManagement.createImageIcon("local16.png");
		desktopIcon = mResourceManagement.createImageIcon("desktop16.png");
		warningIcon = mResourceManagement.createImageIcon("warning16.png");
		folderIcon = mResourceManagement.createImageIcon("folder16.png");
		webIcon = mResourceManagement.createImageIcon("webContent16.png");
		handheldIcon = mResourceManagement.createImageIcon("myHandheld16.png");
		linkIcon = mResourceManagement.createImageIcon("link16.png");
		// The host computer as a device, used to turn shortcut paths into IFiles for directory
		// listing.
		mComputerDevice = mApp.getFileManager().hostAsDevice();
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		
		// The base class sets the text, colors and default icon first. The code below only
		// overrides them for LeftTreeNode values.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
				row, hasFocus);
		
		if (value != null && value instanceof LeftTreeNode) {
			LeftTreeNode node = (LeftTreeNode)value;
			setToolTipText(node.getTooltipText());
			
			if (node.getType() == ISelectable.TYPE_IFILE) {
				if(node.isDefaultShortcut()) {
					// A default shortcut gets the desktop or folder icon when its label equals the
					// last part of that platform folder's path. Any other default shortcut gets
					// the local content icon.
					if(node.getUserObject().equals(new File(PlatformManagement.getDesktopFolder()).getName())) {
						setIcon(desktopIcon);
					} else if(node.getUserObject().equals(new File(PlatformManagement.getDocumentsFolder()).getName())) {
						setIcon(folderIcon);
					}else {
						setIcon(contentIcon);
					}
				}
				else{  // Custom shortcut links
					//Check if shortcut is a valid, non-empty folder or not.
					
					boolean valid = false;
					// For file nodes the tooltip holds the full path, so it serves as the
					// shortcut's location.
					String path = node.getTooltipText();
					if(path != null){
						File shortcutFile = new File(path);

						if(shortcutFile.exists()){
							
							String[] entries = shortcutFile.list();
							// list returns null for a non-directory and an empty array for an
							// empty folder, so both count as invalid.
							if(entries == null || entries.length == 0){
								valid = false;
							}else{
								IFile shortcut = mComputerDevice.getFile(node.getTooltipText());																
								// Even a non-empty folder is invalid unless the file manager's own
								// listing of it also returns at least one entry.
								IFile[] roots = mApp.getFileManager().dirListing(shortcut, null);
								if (roots != null && roots.length > 0){
									valid = true;
								}
								else{
									valid = false;
								}
							}
							
						}else{
							valid = false;
						}
					}
					node.setValidShortcut(valid);
					
					if(node.isValidShortcut()){
						setIcon(folderIcon); 
					}
					else{
						setIcon(warningIcon);
					}
				}
			} else {
				if (node.getType() == ISelectable.TYPE_LINK) {
					setIcon(linkIcon);
				} else if (node.getType() == ISelectable.TYPE_WEB_IFILE) {
					setIcon(webIcon);
				} else if (node.getType() == ISelectable.TYPE_IDEVICE) {
					setIcon(handheldIcon);
				}
			}

			Font font = getFont();
			// Fonts are derived once from the first non-null font and then reused for all later
			// rows.
			if (font != null && (mFontParent == null || mFontChild == null)) {
				mFontParent = font.deriveFont(Font.BOLD);
				mFontChild = getFont().deriveFont(Font.PLAIN);
			}
			if (node.isParent()) {
				setFont(mFontParent);
			} else {
				setFont(mFontChild);
			}
			
			// Greys out disabled nodes. The node's flag is the only source of this state.
			setEnabled(node.isEnabled());

			//Don't paint borders when the component is selected/deselected
			setBorderSelectionColor(Color.WHITE);
		}
		return this;
	}
}
