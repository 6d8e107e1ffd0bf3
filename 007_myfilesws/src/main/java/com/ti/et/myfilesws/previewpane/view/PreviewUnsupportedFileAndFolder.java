/*
 * Builds the preview for a folder or a file that gets no rendered view. A static image fills the
 * center, and a details column lists name, path and, depending on the item, modified date and
 * size. The image panel and the right pane are created by the init methods and placed by
 * layoutComponents, which needs both to exist first. No document is opened, so nothing is
 * converted or cleaned up here.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.utils.DateFormater;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PreviewUnsupportedFileAndFolder extends GenericPreview {

	private static final long serialVersionUID = -4748893099525516209L;
	
	private DetailsPanel mDetailsPanel;
	private JPanel mRightPane;
	private ImagePanel mImagePanel;
	
	private final static Logger LOG = Logger.getLogger(PreviewUnsupportedFileAndFolder.class.getSimpleName()); 
	
	
	/**
	 * Definition of minimum panel size
	 */
	private static int PREVIEW_MINIMUN_WIDTH = 550;
	private static int PREVIEW_MINIMUN_HEIGHT = 250;
	
	/**
	 * Component name of the preview image panel, used by automation
	 */
	private static final String AUT_PANE_PREVIEW = "panePreview";
	
	public PreviewUnsupportedFileAndFolder(MyFilesApplication app, JScrollPane parent, ISelectable selectable) {
		super(app, parent, selectable);
	}

	@Override
	public void initDescriptionAreaComponents() {
	}

	@Override
	public void initDetailsAreaComponents() {

		LOG.finer("init info area components");
		
		mRightPane = new JPanel();
		mRightPane.setLayout(new BorderLayout());
		
		// Handheld items omit the modified date. The label list and the value list apply the same
		// conditions, so each value stays paired with its label by position.
		boolean mFromDevice = mSelectable.getIFile().getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE;
		
		List<String> mDetailsLabels = new ArrayList<String>();
		mDetailsLabels.add("nameOfFile");
		mDetailsLabels.add("pathName");
        
		if(!mFromDevice) {
			mDetailsLabels.add("dateModified");
		}
        
        // Size is listed for files only, so a folder shows name, path and, on the host, date. If
        // isFile throws, the size label is skipped and the error logged.
        try {
			if(mIfile.isFile()) {
				mDetailsLabels.add("size");
			}
		} catch (FileManagementException e1) {
			LOG.log(Level.SEVERE, e1.getMessage(), e1);
		}

		List<String> mDetailsValues = new ArrayList<String>();
		
		mDetailsValues.add(mSelectable.getIFile().getDisplayName());
		
		try {
			// String.valueOf turns a null path into the text "null" instead of failing.
			mDetailsValues.add(String.valueOf(mIfile.getFullPath()));
			
			if(!mFromDevice) {
				mDetailsValues.add(String.valueOf(DateFormater.formatDate(new Date(mSelectable.getIFile().getModifiedDate()))));			
			}
			
	        if(mIfile.isFile()) {
	        	// Rounded to whole kilobytes with locale grouping, e.g. 2,621,440 bytes is 2560 KB
	        	// and shows as "2,560 KB " in an English locale.
	        	mDetailsValues.add(new StringBuffer(NumberFormat.getInstance().format(Math.round(mSelectable.getIFile().getSize()/1024.00))).append(" KB ").toString());															        	
	        }
			
		} catch (FileManagementException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}	
		
		mDetailsPanel = new DetailsPanel(mResourceManagement,
										 mDetailsLabels,
										 mDetailsValues,
										 mResourceManagement.lookupMessage("preview.detailsPanel.name"),
										 mPopupListener,
										 mPreviewFocusManager);
		
		mRightPane.add(mDetailsPanel, BorderLayout.PAGE_START);
	}

	@Override
	public void initPreviewImageComponents() {
		LOG.finer("init preview image componets");
		
		mImagePanel = new ImagePanel(mResourceManagement, mSelectable, mMouseListener, mPopupListener);		
		// The fixed name lets automation locate the preview image panel.
		mImagePanel.setName(AUT_PANE_PREVIEW);
		mImagePanel.init();
	}

	@Override
	public void layoutComponents() {
		
		add(mNorthPanel, BorderLayout.PAGE_START);
		add(mImagePanel, BorderLayout.CENTER);
		add(mRightPane, BorderLayout.EAST);
		
		// All three areas are made transparent, so the container behind them shows through.
		mRightPane.setOpaque(false);
		mNorthPanel.setOpaque(false);
		mImagePanel.setOpaque(false);
		
		validate();
		
	}
	
	public void resizePreview(){
		super.resizePreview();
		validate();
	}

	@Override
	public void setMinimunSize() {
		setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT));
	}
}
