/*
 * Holds the print preview: a sheet area fills the center of a border layout and a toolbar sits
 * along the bottom. Both children are created before being added, and they are exposed through
 * getters. Both this panel and the sheet area set a minimum size of one by one, so the enclosing
 * layout can shrink them almost to nothing.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.utils.TIDimension;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class PreviewArea extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("ShowPagePanel");

	private PreviewSheetArea mPreviewSheetArea = null;
	private PreviewToolBar mPreviewToolBar = null;
	
	
	public PreviewArea() {
		super(new BorderLayout());
		
		setMinimumSize(new TIDimension(1, 1));
		
		initializeComponents();
		addComponents();
		
	}
	
	/** return the preview tool bar
	 * @return PreviewToolBar object
	 */
	public PreviewToolBar getPreviewToolBar() {
		return (mPreviewToolBar);
	}

	/**
	 * Both components must already exist, so this runs after initializeComponents; any exception
	 * is only logged.
	 */
	public void addComponents() {
		try {
			
			add(mPreviewSheetArea, BorderLayout.CENTER);
			add(mPreviewToolBar, BorderLayout.SOUTH);
			
		} catch (Exception ex) {
			LOG.warning("Issue adding sheet comps " + ex);
		}
	}

	public PreviewSheetArea getPreviewSheetArea() {
		return mPreviewSheetArea;
	}

	private void initializeComponents() {
		
		mPreviewSheetArea = new PreviewSheetArea(); 
		mPreviewSheetArea.setMinimumSize(new TIDimension(1, 1));
		
		mPreviewToolBar = new PreviewToolBar();
	}

	
}
