package com.ti.et.myfilesws.controller;

/**
 * Adds select-all and deselect-all, together with their enabled checks, to the basic selection
 * provider.
 */
public interface MyFilesActionsInterface extends MyFilesSelectionInterface {
    /**
     * The view instances each implement this interface to provide select/deselect all functionality, respectively.
     */
    void doSelectAll();
    /**
     * Clears the selection made through doSelectAll. It has the matching enabled check
     * isDeselectAllEnabled.
     */
    void doDeselectAll();

    /**
     * Whether or not select/deselect all are enabled is determined by these methods.
     * @return a boolean, true if the functionality is enabled.
     */
    boolean isSelectAllEnabled();
    boolean isDeselectAllEnabled();
}
