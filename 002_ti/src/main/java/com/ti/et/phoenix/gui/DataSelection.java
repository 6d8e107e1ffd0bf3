/*
 * Holds copy-and-paste data keyed by DataFlavor and matches requested flavors by MIME type only.
 */
package com.ti.et.phoenix.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Transferable for copy and paste that holds data keyed by DataFlavor; flavors
 * are matched by MIME type.
 */
public class DataSelection implements Transferable, Serializable {

	private static final long serialVersionUID = -1313305929116189354L;
	protected Hashtable<DataFlavor, Object> mContents = new Hashtable<DataFlavor, Object>();

  public DataSelection(Hashtable<DataFlavor, Object> table) {
    // Hashtable.clone is shallow, so adding keys to the caller's table later does not affect this
    // one, but the value objects stay shared.
    mContents = (Hashtable<DataFlavor, Object>) table.clone();
  }

  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException {
	  if (isDataFlavorSupported(flavor)) {
		  // Because the match is by MIME type, a flavor with a different representation class can
		  // still match, and the value returned belongs to the first matching key the iteration
		  // reaches.
		  for (DataFlavor f : mContents.keySet()) {
			if (f.isMimeTypeEqual(flavor)) {
				return mContents.get(f);
			}
		}
	}
    throw new UnsupportedFlavorException(flavor);
  }

  public DataFlavor[] getTransferDataFlavors() {
    // A zero-length array makes toArray allocate one of the right size.
    DataFlavor[] a = new DataFlavor[0];
    return mContents.keySet().toArray(a);
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
	  for (DataFlavor f : mContents.keySet()) {
		if (f.isMimeTypeEqual(flavor)) {
			return true;
		}
	}
    return false;
  }
}
