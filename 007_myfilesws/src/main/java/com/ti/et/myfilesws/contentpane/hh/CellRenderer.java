package com.ti.et.myfilesws.contentpane.hh;

/**
 * Declares an empty public class with no fields or methods.
 */
public class CellRenderer
{
}
