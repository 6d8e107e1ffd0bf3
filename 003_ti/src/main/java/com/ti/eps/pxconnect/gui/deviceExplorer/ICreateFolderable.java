package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;

/**
 * Views that can create folders, lesson bundles and packaged lessons.
 */
public interface ICreateFolderable {

	/**
	 * Create folder from current panel.
	 * @throws DeviceHierarchyException 
	 */
	void createFolder() throws DeviceHierarchyException;
	
	/**
	 * Create a lesson bundle
	 * @throws DeviceHierarchyException 
	 */
	void createLessonBundle() throws DeviceHierarchyException;
	
	/**
	 * Package lesson from selected content.
	 */
	void packageLesson();
	
	/**
	 * Queried before the matching create or package action is offered.
	 */
	boolean canCreateFolder();
	
	boolean canPackageLesson();
	
	boolean canCreateLessonBundle();
}
