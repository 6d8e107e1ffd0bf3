/*
 * A split pane that holds the current content pane first and the preview pane's scroll pane
 * second. It creates and initializes both managers, and changeContentPane swaps only the first
 * component.
 */
package com.ti.et.myfilesws.view;

import com.jidesoft.swing.JideSplitPane;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.AbstractContentPane;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.previewpane.PreviewPaneManager;

public class MyFilesWorkingArea extends JideSplitPane
{
	/**
	 * One proportion for two panes: the content pane gets 40% of the space and the preview pane
	 * the rest.
	 */
	public static double[] DEFAULT_PROPORTIONS = new double[] { 0.4 };
	private static final long serialVersionUID = 1L;
	private ContentPaneManager contentPaneManager;
	private PreviewPaneManager previewPaneManager;
	private AbstractContentPane currentContentPane;
	
	public MyFilesWorkingArea(MyFilesApplication mApp)
	{
		super(0);
		setProportionalLayout(true);
		setDragResizable(true);
		setContinuousLayout(true);
		setDividersVisible();
		setShowGripper(true);

		contentPaneManager = new ContentPaneManager(mApp, this);
		contentPaneManager.init();
		
		currentContentPane = contentPaneManager.getCurrentPane();
		add(currentContentPane, "flexible");

		previewPaneManager = new PreviewPaneManager(mApp, this);
		previewPaneManager.init();
		add(previewPaneManager.getScrollPane(), "flexible");
		
		// Applied after both panes are added, since the proportions array covers the gaps between
		// existing components.
		setProportions(DEFAULT_PROPORTIONS);
	}

	public ContentPaneManager getContentPaneManager()
	{
		return contentPaneManager;
	}

	public PreviewPaneManager getPreviewPaneManager()
	{
		return previewPaneManager;
	}
	
	public void changeContentPane(AbstractContentPane newPane)
	{
		// This is a reference comparison, so passing the current pane does nothing. The new pane
		// is inserted at index 0 to stay ahead of the preview pane, and validate() lays the split
		// out again.
		if(currentContentPane != newPane)
		{
			remove(currentContentPane);
			currentContentPane = newPane;
			add(currentContentPane, "flexible", 0);
			validate();
		}
	}

}
