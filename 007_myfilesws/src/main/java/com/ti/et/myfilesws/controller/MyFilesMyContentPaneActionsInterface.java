/*
 * Declares the commands the My Files content pane view offers, pairing each do* method with an
 * is*Enabled query that reports whether it can run; select-all and getSelection come from the
 * parent interfaces.
 */
package com.ti.et.myfilesws.controller;

public interface MyFilesMyContentPaneActionsInterface extends MyFilesActionsInterface {
    void doOpenSelected();
    void doSaveSelected();
    void doSaveSelectedToTT();
    void doSaveToHanheld();
    void doNewFolder();
    void doNewLessonBundle();
    void doAddToLessonBundle();
    void doPackageLessonBundle();
    void doCopy();
    void doPaste();
    void doDelete();
    void doRefresh();
    void doRename();
    void doUpLevel();
    void doCreateShortcut();
    void doCreateLBFromSelected();
    void doAddLink();

    boolean isOpenSelectedEnabled();
    boolean isSaveSelectedEnabled();
    boolean isSaveSelectedToTTEnabled();
    boolean isSaveToHanheldEnabled();
    boolean isNewFolderEnabled();
    boolean isNewLessonBundleEnabled();
    boolean isAddToLessonBundleEnabled();
    boolean isPackageLessonBundleEnabled();
    boolean isCopyEnabled();
    boolean isPasteEnabled();
    boolean isDeleteEnabled();
    boolean isRefreshEnabled();
    boolean isRenameEnabled();
    boolean isUpLevelEnabled();
    boolean isCreateShortcutEnabled();
    boolean isCreateLBFromSelected();
    boolean isAddLinkEnabled();
    /**
     * Reports enablement for sending the selection to the handheld; unlike the other queries it
     * has no do* counterpart here.
     */
    boolean isSendSelectedToTTEnable();
}
