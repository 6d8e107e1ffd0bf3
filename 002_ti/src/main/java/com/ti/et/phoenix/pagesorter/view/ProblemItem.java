/*
 * Wraps a problem's execution context and page index as drag-and-drop transfer data, offering only
 * PROBLEM_FLAVOR; getTransferData hands back the item itself, so a drop target casts the result to
 * ProblemItem and reads both values through the getters.
 */
package com.ti.et.phoenix.pagesorter.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Represents an individual problem
 */
public class ProblemItem implements Transferable {

    /* Page execution context */
    private int execContext;
    
    /* Page index of the problem being transferred */
    private int currentIndex; 
    
    public ProblemItem(int execContext, int currentIndex) {
        this.execContext = execContext;
        this.currentIndex = currentIndex;
    }
    
    
    /**
     * The flavor is built from this class, so isDataFlavorSupported matches it by equality.
     */
    static DataFlavor PROBLEM_FLAVOR = new DataFlavor(
            ProblemItem.class, "ProblemItem");

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        // Any other flavor is refused with an exception instead of returning null.
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);

        // The object itself is the payload; nothing is copied.
        return this;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { PROBLEM_FLAVOR };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return (PROBLEM_FLAVOR.equals(flavor));
    }

    /**
     * @return the index of the problem being dragged
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * @return the problem execution context
     */
    public int getExecContext() {
        return execContext;
    }
}
