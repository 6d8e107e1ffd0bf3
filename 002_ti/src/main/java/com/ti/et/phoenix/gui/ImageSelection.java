package com.ti.et.phoenix.gui;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

// Class for clipboard stuff when doing copies.
// eg:  select an area in an image
// ctrl+c
public class ImageSelection implements Transferable {
    // the Image object which will be housed by the ImageSelection
    private Image mImage = null;
	
    // Constructor for the class...
    public ImageSelection(final Image inImage) {
	    mImage = inImage;
    }
	
    // Returns the supported flavors of our implementation
    public DataFlavor[] getTransferDataFlavors() {
	    return new DataFlavor[] { DataFlavor.imageFlavor };
    }
	
    // Returns true if flavor is supported
    public boolean isDataFlavorSupported(final DataFlavor inFlavor) {
	    // Throws NullPointerException if inFlavor is null.
	    return inFlavor.equals(DataFlavor.imageFlavor);
    }
	
    // Returns Image object housed by Transferable object
    public Object getTransferData(final DataFlavor inFlavor)
	    throws UnsupportedFlavorException, IOException {

	    // check if requested flavor is supported for this object
	    if (inFlavor.equals(DataFlavor.imageFlavor)) {
                // Returns the same Image held here, which may be null if it was built with null.
                return mImage;
            } else {
                throw new UnsupportedFlavorException(inFlavor);
            }
    }
}
