package com.ti.et.myfilesws.leftpanel.DnD;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * What a drag of a left tree item carries: only the fact that it is one, so that a drop on the
 * tree moves the item instead of taking in files.
 */
public class LeftTreeTransferNode implements Transferable {

	/** the flavor of a left tree item being dragged */
	public static final DataFlavor LTREE_NODE_FLAVOR = new DataFlavor(LeftTreeTransferNode.class, "Left tree node");

	/**
	 * One shared array. getTransferDataFlavors hands out copies so callers cannot change it.
	 */
	private static final DataFlavor[] FLAVORS = { LTREE_NODE_FLAVOR };

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return LTREE_NODE_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// The data is this empty object. It only marks the drag as a tree item and names no item.
		return this;
	}
}
