package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.view.PreviewMsgPanel;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;
import com.ti.et.plaf.PreviewViewport;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * responsible for creating a specific preview depending of what is currently in the
 * selection. Takes in account the type of the selectable.
 * 
 */
public class PreviewPaneManager implements ContentPaneSelectionListener,
		PerspectiveChangeListener, ContentPaneErrorListener, ActionListener {
	private static final Logger LOG = Logger
			.getLogger(PreviewPaneManager.class.getSimpleName());

	private MyFilesApplication mApp;

	private MyFilesWorkingArea mMyfilesWA;

	private JPanel currentPreview;

	private ISelectable[] mLastSelectedItems;

	private JScrollPane mScrollPane;

	private ISelectable[] mSelectableList;

	private ISelectable mSelectable;

	private static final int MINIMUN_HEIGHT = 100;

	private static Timer mPreviewTimer;

	private MyFilesFocusManager mFocusManager;

	private static final String AUT_PREVIEW_VIEW_PORT = "vpPreview";
	
	

	/**
	 * @param myApp
	 *            the application, used to get the focus manager and the
	 *            FileManager instance.
	 * @param myFilesWorkingArea
	 *            a reference to the MyFilesWorkingArea which is used to get a
	 *            reference to the ContentPaneManager
	 */
	public PreviewPaneManager(MyFilesApplication myApp,
			MyFilesWorkingArea myFilesWorkingArea) {

		mApp = myApp;
		mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
		mMyfilesWA = myFilesWorkingArea;
		// Single-shot timer that delays building heavier previews by one second, so fast selection
		// changes rebuild only once. It is static, so the latest manager's timer replaces any
		// earlier one.
		mPreviewTimer = new Timer(1000, this);
		mPreviewTimer.setRepeats(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Runs when the delay ends, using mSelectable as it stands then, which may have changed
		// since the timer started.
		if (e.getSource() == mPreviewTimer) {
			deleteCurrentPreview();
			generateNewPreview(mScrollPane, mSelectable);
			mScrollPane.setViewportView(currentPreview);

		}
	}

	/**
	 * Registers the listeners and creates the scroll pane that holds the
	 * preview.
	 */
	public void init() {
		// add this listener to the content Pane Manager.
		mMyfilesWA.getContentPaneManager().addContentPaneSelectionListener(this);
		mMyfilesWA.getContentPaneManager().addContentPaneErrorListener(this);
		
		// add this listener to the MainFrame perspective changes.
		mApp.getParentApp().getMainFrame().getPerspectiveManager()
				.addPerspectiveChangeListener(this);

		mScrollPane = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
			private static final long serialVersionUID = 1L;

			// override to set name attribute to AUT can add listeners
			protected JViewport createViewport() {
				// The viewport is named so automated UI tests can find it.
				PreviewViewport viewPort = new PreviewViewport();
				viewPort.setName(AUT_PREVIEW_VIEW_PORT);
				return viewPort;
			}
		};

		mScrollPane.setMinimumSize(new Dimension(MINIMUN_HEIGHT,
				MINIMUN_HEIGHT));

		mScrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (currentPreview != null) {
					if (currentPreview instanceof GenericPreview) {
						((GenericPreview) currentPreview).resizePreview();

					}
				}
			}
		});
		mScrollPane.setFocusCycleRoot(true);

		// configure the factory with the required elements.
		configureFactory();

	}

	/**
	 * this method configures the factory with the required elements.
	 */
	private void configureFactory() {
		// add the required object to configure the factory.
		GenericPreviewFactory.configFactory(mApp);
	}

	/**
	 * generates a new preview and initializes it with the passed parameters.
	 * 
	 * @param parent
	 *            the scroll pane that will hold the preview.
	 * @param mSelectable
	 *            the selected item.
	 */
	private void generateNewPreview(JScrollPane parent, ISelectable mSelectable) {
		currentPreview = GenericPreviewFactory.get(parent, mSelectable);
		if ((currentPreview != null)
				&& (currentPreview instanceof GenericPreview)) {
			((GenericPreview) currentPreview).init();
			((GenericPreview) currentPreview).resizePreview();
		}
	}

	/**
	 * This method is called when the selection changes on the contentpane base on the list
	 * given, it generates the corresponding preview. In case you get more than one
	 * element the preview is a message preview area saying you can just see a preview for
	 * one item at a time.
	 * 
	 * Required by ContentPaneSelectionListener.
	 * 
	 * @param cpsce
	 *            Content pane selection change event information
	 */

	@Override
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent cpsce) {
		// Stops any pending delayed preview, so a stale selection is not rendered after this
		// change.
		mPreviewTimer.stop();
		mSelectableList = cpsce.getSelectionList();
		// Saved so the selection can be replayed when the user returns to the myfiles perspective.
		mLastSelectedItems = mSelectableList;

		// if the selection is null or has 0 elements.
		if (mSelectableList == null) {
			LOG.info("mSelectableList is null");
			return;
		} else if (mSelectableList.length == 0) {
			deleteCurrentPreview();
			JPanel emptyPanel = new JPanel();
			currentPreview = emptyPanel;
			mScrollPane.setViewportView(currentPreview);
			mSelectable = null;
		} else if (mSelectableList.length == 1) {
			mSelectable = mSelectableList[0];
			// lesson bundles and supported files are previewed after a delay
			if(isSelectableLBOrSupportedFile(mSelectableList[0]))
			{
				mPreviewTimer.start();
			}
			else
			{
				deleteCurrentPreview();
				generateNewPreview(mScrollPane, mSelectable);
				mScrollPane.setViewportView(currentPreview);
			}
			
		} else if (mSelectableList.length > 1) {
			// Clearing mSelectable means a timer that already fired has nothing to preview.
			mSelectable = null;
			deleteCurrentPreview();
			PreviewMsgPanel errorPanel = new PreviewMsgPanel(
					"preview.error.severalItemsSelected",
					mApp.resourceManagement);
			currentPreview = errorPanel;
			mScrollPane.setViewportView(currentPreview);
			errorPanel.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent event) {
					LOG.finer("focus gained on msg panel!");
					mScrollPane.setBorder(BorderFactory.createMatteBorder(2,
							2, 2, 2, UIManager.getColor("textHighlight")));

					mFocusManager
							.setCurrentFocusedComponent(currentPreview);

				}

				@Override
				public void focusLost(FocusEvent event) {
					mScrollPane.setBorder(BorderFactory.createMatteBorder(2,
							2, 2, 2, UIManager.getColor("control")));
				}
			});

			currentPreview = errorPanel;			
			mScrollPane.setViewportView(currentPreview);
		} 
	}

	/**
	 * Tells whether the selectable is a lesson bundle folder or a supported file.
	 * 
	 * @param selectable
	 *            the selected item
	 * @return true if the selectable is a lesson bundle or a supported file
	 */
	public boolean isSelectableLBOrSupportedFile(ISelectable selectable) {
		// Must agree with the factory's type-1 branches, or a delayed preview will not match what
		// the factory builds. On an exception it returns false, so the item is previewed at once.
		if(selectable != null && selectable.getType() == ISelectable.TYPE_IFILE )
		{
			IFile iFile = selectable.getIFile();
			if(iFile != null)
			{
				try {
					if(iFile.isFolder() && iFile instanceof ILessonBundleFile)
					{
						return true;
					}
					if(iFile.isFile()
							&&mApp.getFileManager().isFileSupported(iFile)
							&& !mApp.getFileManager().isNSpireOSFile(iFile))
					{
						return true;
					}
				} catch (FileManagementException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
		return false;
	}

	/**
	 * @return the current preview panel
	 */
	public JPanel getCurrentPane() {
		return currentPreview;
	}

	/**
	 * just remove the current preview from the scroll panel. It only sets the current
	 * panel to null if the current preview is of type GenericPreview.
	 */
	public void deleteCurrentPreview() {
		// Message and empty panels are left as the current preview; only a GenericPreview is shut
		// down and cleared.
		if (currentPreview != null) {
			if (currentPreview instanceof GenericPreview) {
				((GenericPreview) currentPreview).shutDownPreview();
				currentPreview = null;
			}

		}
	}

	/**
	 * tells the current preview (if any) to request focus when its window becomes
	 * focused.
	 */
	public void focusOnCurrentPreview() {
		if (currentPreview != null) {
			currentPreview.requestFocusInWindow();
		}
	}

	/**
	 * returns the scroll pane related to this preview manager.
	 * 
	 * @return JScrollpane the scroll pane for this manager.
	 */
	public JScrollPane getScrollPane() {
		return mScrollPane;
	}

	@Override
	public void perspectiveChanged(String oldPerspective, String newPerspective) {
		// Leaving myfiles drops the preview. Returning to it re-sends the last selection so the
		// preview is rebuilt.
		if (oldPerspective != null && oldPerspective.equals("myfiles")) {
			mPreviewTimer.stop();
			deleteCurrentPreview();
		} 
		else if (oldPerspective != null && newPerspective.equals("myfiles")
				&& mLastSelectedItems != null) {
			ContentPaneSelectionChangedEvent evt = new ContentPaneSelectionChangedEvent(
					new Object(), 0, mLastSelectedItems);
			mMyfilesWA.getContentPaneManager().notifyContentPaneSelectionChanged(
					evt);
		}

	}

	@Override
	public void contentPaneError(ContentPaneErrorHandlerEvent cpsce) {
		mPreviewTimer.stop();
		deleteCurrentPreview();
		// Clearing the last selection stops the errored selection from being replayed on a
		// perspective change.
		mLastSelectedItems = null;
		
			PreviewMsgPanel errorPanel = new PreviewMsgPanel();
			currentPreview = errorPanel;
			mScrollPane.setViewportView(currentPreview);
			errorPanel.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent event) {
					LOG.finer("focus gained on msg panel!");
					mScrollPane.setBorder(BorderFactory.createMatteBorder(2,
							2, 2, 2, UIManager.getColor("textHighlight")));

					mFocusManager
							.setCurrentFocusedComponent(currentPreview);

				}

				@Override
				public void focusLost(FocusEvent event) {
					mScrollPane.setBorder(BorderFactory.createMatteBorder(2,
							2, 2, 2, UIManager.getColor("control")));
				}
			});
	}

	/**
	 * Get the PreviewFocusManager for the currently selected preview.
	 * 
	 * @return PreviewFocusManager, the focus manager for the current preview
	 */
	public PreviewFocusManager getPreviewFocusManager() {
		if (currentPreview instanceof GenericPreview) {
			return ((GenericPreview) currentPreview).getPreviewFocusManager();
		}
		return null;
	}	
}
