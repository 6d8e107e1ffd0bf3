/*
 * Declares an empty public class in this package, with no fields, constructors or methods.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

public class CellRenderer
{
}
