/*
 * Declares cut, copy, paste, rename and delete operations, each paired with a query reporting
 * whether it is enabled.
 */
package com.ti.et.phoenix.app.controller;

public interface EditableInterface
{
    void doCut();

    void doCopy();

    void doPaste();

    void doRename();

    void doDelete();

    boolean isCutEnabled();

    boolean isCopyEnabled();

    boolean isPasteEnabled();

    boolean isRenameEnabled();

    boolean isDeleteEnabled();
}
