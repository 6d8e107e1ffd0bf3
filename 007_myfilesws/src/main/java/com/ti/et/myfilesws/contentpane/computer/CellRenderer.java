/*
 * An empty class with no fields or methods.
 */
package com.ti.et.myfilesws.contentpane.computer;

public class CellRenderer
{
}
