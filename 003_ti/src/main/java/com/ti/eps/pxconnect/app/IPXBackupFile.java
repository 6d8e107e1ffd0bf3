package com.ti.eps.pxconnect.app;

/**
 * An abstraction for a disk file that contains PX style backup files.
 */
public interface IPXBackupFile extends IPXFile {

}
