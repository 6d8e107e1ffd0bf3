package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * What the file table of a browser shows: the files of a folder, the attached handhelds, or a
 * message.
 */
public enum ViewType {
	FILES_TABLE, DEVICES_TABLE, MESSAGE
}
