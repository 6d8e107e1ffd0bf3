package com.ti.et.myfilesws.controller;

/**
 * General interface for providing selections to action classes.
 */
public interface MyFilesSelectionInterface {
    /**
     * Each view instance implements this method differently.  Doesn't return anything specific.
     * In general, they return a selected elements when they invoke this.
     * @return object that was selected.
     */
    Object getSelection();
}
