package com.ti.et.fileManagement.exports;

/**
 *  HubFileSystem authentication is abstracted so the file system code is independent of 
 * 	how a login popup looks.  
 *
 */
public interface LoginCredentials {
	
}
