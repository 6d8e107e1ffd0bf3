package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

/**
 * IDocFocusManager defines a set of getters and setters that will allow to get references on the last and current
 * focused document controller. It is used in the top level component of the containing application.
 */
public interface IDocFocusManager extends IFocusManager {
	
	/** set the current document controller */ 
	public void setCurrentDocController( DocController wnd );

	/** returns the current document controller*/
	public DocController getCurrentDocController(  );

	/** set the last document controller */ 
	public void setLastDocController( DocController wnd );

	/** returns the last document controller.*/
	public DocController getLastDocController(  );

	/**
	 * May return null; OpenedDocumentsManager checks for null before registering with it.
	 */
	public DocumentListenerIterator getDocumentListenerIterator(  );
	
	/**
	 * May return null; callers that register saved-as listeners check for null first.
	 */
	public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator( );

	public StatusBarItemListenerIterator getStatusBarItemListenerIterator( );
	
	public DocumentViewerListenerIterator getDocumentViewerListenerIterator( );

	public ColorPickerListenerIterator getColorPickerListenerIterator( );
	
	public DocumentModeListenerIterator getDocumentModeListenerIterator( );
}
