/*
 * A tree node for the left panel that holds exactly one of a device, a file, a MyLink or a plain
 * text label. It also holds a type code, a tooltip and flags for shortcut validity and enabled
 * state. Each constructor sets its label, tooltip and type, and delegates default flags to init.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;

import javax.swing.tree.DefaultMutableTreeNode;

public class LeftTreeNode extends DefaultMutableTreeNode {
	
	private static final long serialVersionUID = 179553266992899906L;

	/** node types: My Content folders, My Links, connected handhelds, and handhelds not mounted */
	public static final int TYPE_CONTENT = 1;
	public static final int TYPE_MY_LINKS_NODE = 2;
	public static final int TYPE_HANDHELD = 4;
	public static final int TYPE_UNMOUNTED_HANDHELD = 5;
		
	private IDevice mDevice;
	private IFile mFile;
	private MyLink mMyLink;
	private String mDeviceNickname;
	private boolean mIsExpanded;
	private int mNodeType;
	private String mTooltip;
	private boolean mIsDefaultShortcut;
	private boolean mIsValidShortcut;
	private boolean mEnabled;

		
	/**
	 * Defaults shared by every constructor. Shortcuts start as default and valid, which makes the
	 * renderer skip its folder check.
	 */
	private void init() {
		mDevice = null;
		mFile = null;
		mMyLink = null;
		mIsExpanded = false;
		mNodeType = 0;
		mIsDefaultShortcut = true; // Default value. When true don't check of shortcut links is valid or not. 
		mIsValidShortcut = true; // Default value. It means shortcut links are valid.
		mEnabled = true;
	}

	public LeftTreeNode(IDevice device, int type) {
		this(device, type, true);
	}
	
	/**
	 * Label comes from the device nickname. A handheld with an empty nickname falls back to
	 * toString and also gets a "name electronicID" tooltip. For any other device type the label
	 * and tooltip stay null.
	 */
	public LeftTreeNode(IDevice device, int type, boolean defaultShortcut) {
		init();
		mDevice = device;	
		
		//Draw LeftTreeNode string
		if (mDevice.getDeviceType()==IDevice.HANDHELD_DEVICE){ //handheld
			mDeviceNickname = mDevice.getDeviceNickname();	
			if (mDeviceNickname.equalsIgnoreCase("")){ //if no nickname then name is default
				mDeviceNickname = mDevice.toString();
			}
			mTooltip = mDevice.getDeviceInfo().getDeviceName() + " " + mDevice.getDeviceInfo().getElectronicID();
		}else if(mDevice.getDeviceType()==IDevice.WEB_SERVER){
			mDeviceNickname = mDevice.getDeviceNickname();
		}
		
		setUserObject(mDeviceNickname);
		
		mNodeType = type;
		mIsDefaultShortcut = defaultShortcut;
	}
	
	public LeftTreeNode(IFile file, int type) {
		this(file, type, true);
	}
	
	public LeftTreeNode(IFile file, int type, boolean defaultShortcut) {
		init();
		mFile = file;
		// A file whose name is blank after trimming, such as a filesystem root, shows its full
		// path instead. The renderer also relies on the tooltip being the full path.
		setUserObject(!file.getName().trim().equals("") ? file.getName() : file.getFullPath());
		mTooltip = file.getFullPath();
		mNodeType = type;
		mIsDefaultShortcut = defaultShortcut;
	}
	
	public LeftTreeNode(String text, int type) {
		this(text, type, true);
	}
	
	public LeftTreeNode(String text, int type, boolean defaultShortcut) {
		init();
		setUserObject(text);
		mNodeType = type;
		mIsDefaultShortcut = defaultShortcut;
		mTooltip = text;
	}

	public LeftTreeNode(MyLink myLink, int type) {
		this(myLink, type, true);
	}
	
	public LeftTreeNode(MyLink myLink, int type, boolean defaultShortcut) {
		init();
		mMyLink = myLink;
		// Shows the link as an HTML anchor with normal weight. The link's path goes into the href
		// and into the tooltip.
		String url = "<html><a href='"+myLink.getPath()+"' style='font-weight:normal'>"+myLink.getNameText()+"</a></html>";
		
		setUserObject(url);
		mTooltip = myLink.getPath();
		mNodeType = type;
		mIsDefaultShortcut = defaultShortcut;
	}


	public IDevice getIDevice() {
		return mDevice;
	}

	public IFile getIFile() {
		return mFile;
	}

	public MyLink getLink() {
		return mMyLink;
	}
	
	public boolean isExpanded() {
		return mIsExpanded;
	}
	
	public void setExpanded(boolean expanded) {
		mIsExpanded = expanded;
	}

	/**
	 * Depth comes from the tree: the root is level 0 and its children are level 1, so both count
	 * as parents. A grandchild at level 2 does not.
	 */
	public boolean isParent() {
		boolean parent = true;
		if(this.getLevel() > 1) parent = false;
		return parent;
	}
	
	public int getType() {
		return mNodeType;
	}
	
	public String getTooltipText() {
		return mTooltip;
	}
	
	public boolean isDefaultShortcut() {
		return mIsDefaultShortcut;
	}

	public boolean isValidShortcut() {
		return mIsValidShortcut;
	}
	
	public void setValidShortcut(boolean validShortcut) {
		mIsValidShortcut = validShortcut;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}
}
