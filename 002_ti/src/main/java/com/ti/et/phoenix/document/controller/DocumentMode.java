package com.ti.et.phoenix.document.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;

import java.util.Hashtable;

/**
 * Per-window controller for device (handheld) versus desktop mode, the current handheld view,
 * scaling and boldness. It registers itself on the focus manager's four listener lists at
 * construction, so unregisterListeners must be called when the window goes away.
 */
public class DocumentMode implements DocumentModeListenerInterface, DocumentListenerInterface,
      StatusBarItemListenerInterface, DocumentViewerListenerInterface{

   /** Document Mode */
   private boolean isDeviceMode = true;
	
   /** the application's current view */
   private int mView = HANDHELD_PAGE_VIEW;
		
   /** The five possible views */ 
   public final static int HANDHELD_HOME_VIEW = 0;
   /**
    * The view constants are plain ints. setView does not range-check, so a value outside 0 to 4
    * makes every isIn...View accessor return false.
    */
   public final static int HANDHELD_PAGE_VIEW = 1;
   public final static int HANDHELD_SCRATCH_VIEW = 2;
   public final static int HANDHELD_PAGE_SORTER_VIEW = 3;
   public final static int HANDHELD_DOC_BROWSER_VIEW = 4;
   
   /** Boldness */
   public static final int NORMAL_VIEW_DEFAULT_BOLDNESS = 100;   
   /**
    * Boldness settings are percentages, 100 being normal weight. Publish view accepts a lower
    * floor (50) than normal view (100), and both share the 200 ceiling.
    */
   public static final int PUBLISH_VIEW_DEFAULT_BOLDNESS = 100;
   public static final int MAX_BOLDNESS_VALUE = 200;
   public static final int NORMAL_VIEW_MIN_BOLDNESS_VALUE = 100;
   public static final int PUBLISH_VIEW_MIN_BOLDNESS_VALUE = 50;
   
   /** Zoom Factor in Handheld View */
   private double scaleValue = 1.0;
   
   /** Normal view Boldness */
   private double boldnessValue = 1.0;
   
   /** Save current window for actions */
   protected DocController mWnd;
   
   /** Save Application Interface*/ 
   private IDocumentApplication mApp;
   
   /** Save Focus Manager */
   protected IDocFocusManager mFocusManager;
   
   /** Menus */
   String[] docModeScalingMenus =
   {
      "menu.scaling"
   };
   
   /**
    * 
    * @param wnd DocController that the current docMode is in
    */
   public DocumentMode(IDocumentApplication app, DocController wnd) {
   	// registerListeners needs mFocusManager, so the focus manager must be assigned before the call
   	// below.
   	mWnd = wnd;
   	mApp = app;
   	mFocusManager = mApp.focusManager();
      scaleValue = mApp.getHandheldScalingValue();
      boldnessValue = mApp.getNormalBoldnessValue() ;
      registerListeners();
      // The mode is read after the listeners are registered, so an event fired during registration
      // sees the default device mode, not the application's.
      isDeviceMode = mApp.getAppDocMode();
   }
   
   /**
    * accessor for the device mode flag
    * @return isDeviceMode - flag indicating current View
    */
   public boolean isDeviceMode() {
   	return isDeviceMode;
   }
   
   /**
    * Sets the desktop/handheld boolean
    * @param isDeviceMode
    */
   public void setDeviceMode(boolean isDeviceMode) {
   	this.isDeviceMode = isDeviceMode;
   }
   
   /**
    * accessor for the page view flag
    * @return true if in page view, false otherwise
    */
   public boolean isInPageView() {
   	return mView == HANDHELD_PAGE_VIEW;
   }
   
   /**
    * accessor for the home view flag
    * @return true if in home view, false otherwise
    */
   public boolean isInHomeView() {
   	return mView == HANDHELD_HOME_VIEW;
   }
   
   /**
    * accessor for the scratch view flag
    * @return true if in scratch view, false otherwise
    */
   public boolean isInScratchView() {
   	return mView == HANDHELD_SCRATCH_VIEW;
   }
   
   /**
    * accessor for the page sorter view flag
    * @return true if in page sorter view, false otherwise
    */ 
   public boolean isInPageSorterView() {
   	return mView == HANDHELD_PAGE_SORTER_VIEW;
   }
   
   /**
    * accessor for the doc browser view flag
    * @return true if in doc browser view, false otherwise
    */
   public boolean isInDocBrowserView() {
   	return mView == HANDHELD_DOC_BROWSER_VIEW;
   }
   
   /**
    * determine if currently in a page or document
    * view (and not the regular desktop view)
    * @return true if not regular desktop view, else false
    */
   public boolean isInBrowsersView() {
      // True for the page sorter and document browser views only. Home and scratch views do not
      // count.
      return (isInDocBrowserView() || isInPageSorterView());
   }

   public void setScaleValue(double value)
   {
      scaleValue = value;
   }

   public double getScaleValue()
   {
      return scaleValue;
   }

   public int getBoldnessFactorSetting()
   {
      // The native layer keeps the boldness per execution context, and this reads it back as an
      // int percentage.
      return ApplWrapper.GetBoldnessFactor(mWnd.getExecContext().getId());
   }
   
   /**
    * With isInitializing set, the percentage is also turned into the on-screen factor and applied,
    * for example 150 gives 1.5. Otherwise only the document is marked dirty, and the screen factor
    * comes through statusBarBoldItemUpdated instead.
    */
   public void setBoldnessFactorSetting(int boldness, boolean isInitializing)
   {
      ApplWrapper.SetBoldnessFactor(mWnd.getExecContext().getId(), boldness);
      
      if(isInitializing)
      {
         // Dividing by 100.0 keeps the fraction, since 50 / 100 in integer arithmetic would give
         // 0.
         boldnessValue = boldness / 100.0;
         updateBoldness();
      }
      else 
      {
         mWnd.getDocument().setDirty(true);
      }
   }   
 
   public double getBoldnessValue()
   {
      return boldnessValue;
   }  

   public void setBoldnessValue(double value)
   {
      boldnessValue = value;
   }  
   
	public void registerListeners() {
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);
		mFocusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
		mFocusManager.getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);
	}
	
	public void unregisterListeners() {
		mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().removeDocumentModeListenerInterface(this);
		mFocusManager.getStatusBarItemListenerIterator().removeStatusBarItemListenerInterface(this);
		mFocusManager.getDocumentViewerListenerIterator().removeDocumentViewerListenerInterface(this);
	}
	
	/**
	 * Picks device or desktop mode for a freshly opened document. Documents opened from the
	 * emulator, and handheld-only sessions, keep the local default of device mode. Unsaved new
	 * documents in desktop-capable sessions return early and leave the mode untouched.
	 */
	public void adjustViewModeOpenedDoc(boolean isOpenedFromEmulator) {
		boolean isDeviceMode = true;
		
		if (mWnd.getDocument() != null) {
			if (!isOpenedFromEmulator && !isHandheldOnly()) {
				if (!mWnd.getDocument().isSavedFile())
					return;
				
				int docViewModeSetting = ApplWrapper.GetDocViewMode(mWnd.getExecContext().getId()); 
			
				// 2 means the application's document mode applies, 0 means desktop mode
				if (docViewModeSetting == 2) {
					isDeviceMode = mApp.getAppDocMode();
				} else {
					isDeviceMode = docViewModeSetting != 0;
				}
			}
			
			// Listeners are notified only when the stored flag actually changes.
			if (isDeviceMode() != isDeviceMode) {
				setDeviceMode(isDeviceMode);
				DocumentModeChangedEvent docModeEvent = new DocumentModeChangedEvent(mWnd.getCardViewer(), 0, mWnd, mFocusManager.getLastDocController(), this);
				mFocusManager.getDocumentModeListenerIterator().fireDocumentModeChanged(docModeEvent);
			}
			// This is compared against the native layer's mode separately, so the native view is
			// switched even if the Java flag already matched.
			if (isDeviceMode != ApplWrapper.isDeviceMode())
				mWnd.sendSwitchViewEvent();
			
			// Make sure we have the right scaling for this docMode.
			mWnd.getCardViewer().resizeCard();
			
		}
	}
	
 	
   /**
    * Switches the document between device and desktop mode.
    * 
    * @param deviceMode - true means it is handheld mode
    */
   public void switchViewMode(boolean deviceMode) {
      if (isDeviceMode() == deviceMode) {
   		// We are already in the right mode.
   		updateMenuItems(isDeviceMode());
   	} else {
   		// The switch event is sent before the flag changes, so handlers still see the old mode.
   		// Resizing after the flag changes picks up the new mode's scaling.
   		mWnd.sendSwitchViewEvent();
   		setDeviceMode(deviceMode);
   		mWnd.getCardViewer().resizeCard();
         PopupWindow.hidePopup();
         
         // notify listeners of the mode change
   		DocumentModeChangedEvent docModeEvent = new DocumentModeChangedEvent(mWnd.getCardViewer(), 0, mWnd, mFocusManager.getLastDocController(), this);
   		mFocusManager.getDocumentModeListenerIterator().fireDocumentModeChanged(docModeEvent);

   		if (mWnd.getDocument() != null) {
   			// A mode switch is saved with the document, so it counts as an edit.
   			mWnd.getDocument().setDirty(true);
   		}
   	}
   }
   
	public void updateMenuItems(boolean state) {
		Hashtable<String, Boolean> mActionsScaling = new Hashtable<String, Boolean>();
		Hashtable<String, Boolean> mMenusScaling = new Hashtable<String, Boolean>();
		boolean stateViewer = mApp.getDocViewerManager().isActiveViewerTab();
		
		// In handheld-only sessions and publish view the scaling menus are left unchanged.
		// updateDocumentModeActions disables them for those cases instead.
		if (!isHandheldOnly() &&  
				!PublishViewUtilities.isCurrentDocPublishView()) {
			
			for (String tmpActionKey : NspireActionManager.docModeScalingActions) {
				mActionsScaling.put(tmpActionKey, Boolean.valueOf(state));
			}
			for (String tmpMenuKey : docModeScalingMenus) {
				// The scaling menu is enabled only when in device mode and a viewer tab is active.
				mMenusScaling.put(tmpMenuKey, Boolean.valueOf(state & stateViewer));
			}
			mApp.getActionManager().updateActions(mActionsScaling);
			((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(mMenusScaling);
			
			// Make sure to check the menu entry that we are in
			updateScalingSelectionItems();
			updateViewActionSelection(state);
		}
	}
	
	public void updateViewActionSelection(boolean state) {
	    ActionSupportForJDK5.setActionSelected((mApp.getActionManager().getAction("action.viewNormal")), !state);
	    ActionSupportForJDK5.setActionSelected((mApp.getActionManager().getAction("action.viewHandheld")), state);
	}
	
   /**
    * Update the selected scaling menu item corresponding to the current 
    * scaling value used in the page layout.
    */
   public void updateScalingSelectionItems() {
   	Hashtable<String, Boolean> mScalingMenuItems = new Hashtable<String, Boolean> ();
   	DocController currWnd = mFocusManager.getCurrentDocController();
   	// If not currently in a document that is not the right mode, it will not be set.  
   	// That is okay though, the selection will be set when switching to handheld mode.
   	if (currWnd != null && currWnd.getDocumentMode().isDeviceMode()) {
   		// Exact double comparison works only because the scale values are the literal presets 1.0,
   		// 1.5 and 2.0. Any other value leaves none of the three selected.
   		mScalingMenuItems.put("action.scaleHandheld100" ,(scaleValue ==1.0));
   		mScalingMenuItems.put("action.scaleHandheld150", (scaleValue ==1.5));
   		mScalingMenuItems.put("action.scaleHandheld200", (scaleValue ==2.0));
   		((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenuItemsSelection(mScalingMenuItems);
   	}
   }
   
	/**
	 * Views the card with corresponding boldness
	 * 
	 */
	private void updateBoldness() {
		// Boldness applies only in desktop mode on a non-emulator window that has a card viewer.
		if (!isDeviceMode && !(mWnd instanceof EmulatorWindow)&& mWnd.getCardViewer()!=null) {
			mWnd.getCardViewer().setBoldnessAndResize(boldnessValue);
	     	 if (mWnd.isPublishView())
	    	 {
	        	 mWnd.getMediator().notifyBoldnessChange();
	    	 }
		}
	}
   
	protected void updateScaling() {
		// If the doc is already in handheld mode, change the scaling of the current doc
		if (isDeviceMode && !(mWnd instanceof EmulatorWindow)) {
			mWnd.getCardViewer().setScalingAndResize(scaleValue);
		}
		// Menus are touched only for the focused, non-emulator, non-publish window, so background
		// windows cannot overwrite the menu state.
		if (mWnd == mFocusManager.getCurrentDocController() && 
				!(mWnd instanceof EmulatorWindow) && 
				!mWnd.isPublishView()) {
			updateMenuItems(isDeviceMode());
		}
	}

	public void updateHandheldViewActions() {
		
		// This runs only for the focused non-emulator window in device mode under the Nspire
		// application, because the casts below assume NspireActionManager and NspireApplication.
		if (mWnd == mFocusManager.getCurrentDocController() && 
				!(mWnd instanceof EmulatorWindow) && 
				isDeviceMode() && 
               (mApp.getName().equals(Application.NSPIRE_APP))) 		   
		{
			
			NspireActionManager manager = (NspireActionManager) mApp.getActionManager();
			if (isInPageView()) {
                // In handheld-only sessions the document-mode actions stay disabled unless the
                // current document is in publish view.
                if ( !((NspireApplication)mApp).isHandheldOnly() || PublishViewUtilities.isCurrentDocPublishView())
				    manager.enableActions(NspireActionManager.docModeActions);
				manager.updateCardLayoutActions();
				manager.updatePrintAction();
				manager.updateInsertActions(true);
				manager.updateWidgetActions();
				manager.updateImageAction();
			} else {
				manager.disableActions(NspireActionManager.notInPageViewHandheldActions);
               if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
                  manager.disableActions(new String[]{"action.showQuestionPickerDialog"});
               }
			}
			manager.updateInsertPageAndProblemActions(isInPageView());
			manager.updateEditableActions();
			manager.updatePrevNextPageActions();
			// Update Toolbar menu actions
			 getNspireToolBar().updateInsertComboButton(isInPageView() || isInScratchView());
			 getNspireToolBar().updatePageLayoutComboButton(isInPageView());
			 getNspireToolBar().updateInsertSubMenus(isInPageView());
			 Hashtable<String, Boolean> menus = new Hashtable<String, Boolean>();
			 menus.put("menu.programEditor", Boolean.valueOf(isInPageView()));
			 menus.put("menu.layout", Boolean.valueOf( isInPageView()));
			 menus.put("menu.pageLayout", Boolean.valueOf( isInPageView()  || isInPageSorterView()));
			 ((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(menus);
		}
	}
   
   private NspireToolBar getNspireToolBar() {
      return (NspireToolBar) mApp.getMainFrame().getPerspectiveManager().getPerspective("nspire").getToolBar();
   }
   
   public void documentModeChanged(DocumentModeChangedEvent e) {
		updateScaling();
	}
	
	public void updateDocumentModeActions() {
		// With no windows open, in publish view, or in a handheld-only session, all scaling and
		// mode actions are disabled, else the mode actions are enabled. In handheld-only sessions
		// the handheld view toggle is also forced on.
		if (!PublishViewUtilities.isCurrentDocPublishView() && mApp.getWindowCount() != 0 && !isHandheldOnly()) {
			mApp.getActionManager().enableActions(NspireActionManager.docModeActions);
			updateMenuItems(isDeviceMode());
		} else {
			if(isHandheldOnly())
			{
			    ActionSupportForJDK5.setActionSelected(
	                  (mApp.getActionManager().getAction("action.viewNormal")), !isHandheldOnly());
	            ActionSupportForJDK5.setActionSelected(
	                  (mApp.getActionManager().getAction("action.viewHandheld")), isHandheldOnly());
			}
			mApp.getActionManager().disableActions(NspireActionManager.docModeScalingActions);

			mApp.getActionManager().disableActions(NspireActionManager.docModeActions);
			Hashtable<String, Boolean> scalingSubMenuMap = new Hashtable<String, Boolean>();
			scalingSubMenuMap.put("menu.scaling", false);
			((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(scalingSubMenuMap);
		}
	}
	
	public void documentChanged(DocumentChangedEvent e) {
		if (mWnd == mFocusManager.getCurrentDocController() && 
				!(mWnd instanceof EmulatorWindow)) {
			updateDocumentModeActions();
			// A handheld-only session that lands in desktop view 0 is forced back into device
			// mode.
			if (mFocusManager.getCurrentDocController().getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.NORMAL_VIEW &&
					isHandheldOnly() && !isDeviceMode) {
				switchViewMode(true);
			}
		}
	}
	
	public void documentClosed(DocumentClosedEvent e) {
		
	}
	
	/**
	 * Checks to see if the application is in handheld only mode
	 * 
	 * @return true or false
	 */
	private boolean isHandheldOnly() {
		// True only when the Nspire perspective is current and the Nspire delegate reports
		// handheld-only.
		if (mApp.getParentApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(
	            Application.NSPIRE_PERSPECTIVE) &&
	            ((NspireApplication) mApp.getParentApp().getAppDelegateManager().
	            getDelegate(Application.NSPIRE_APP)).isHandheldOnly()) {
			return true;
		} else {
			return false;
		}
	}
	
	private void initBoldnessFactorSetting()	   
	{
	   // this is to ensure that the boldness setting is set when a document is opened.
      int boldness = getBoldnessFactorSetting();
	
      // Ensure that if the boldness setting was not properly set, then it is set to a valid value.
      int minBoldness = mWnd.isPublishView() ? PUBLISH_VIEW_MIN_BOLDNESS_VALUE : NORMAL_VIEW_MIN_BOLDNESS_VALUE;
		
      // An out-of-range stored value, for example 0 from an unset native setting, is replaced by
      // the default of 100. That default is then written back through setBoldnessFactorSetting.
      if( (boldness < minBoldness)  || (boldness > MAX_BOLDNESS_VALUE) )
      {
         boldness = mWnd.isPublishView() ? PUBLISH_VIEW_DEFAULT_BOLDNESS : NORMAL_VIEW_DEFAULT_BOLDNESS;
      }
      
      setBoldnessFactorSetting(boldness, true);	
	}
	
	public void documentOpened(DocumentOpenedEvent e) {
		updateScaling();
		// Every open event updates scaling, but only the window that was opened re-reads its
		// boldness.
		if (e.getCurrentNspireWindow().equals(mWnd)) {
			initBoldnessFactorSetting();
		}

	}
				
	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated e) {
		
	}
	
	public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated e) {
	}
	
	public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated e) {
	   
		// Throws if no document controller currently has focus.
		if (mApp.focusManager().getCurrentDocController().equals(mWnd)) {
			// getBoldValue is used directly as the factor, with no division by 100, unlike
			// setBoldnessFactorSetting.
			boldnessValue = e.getBoldValue();
			updateBoldness();
		}
	}
	
	public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated e) {
		setScaleValue(e.getScaleValue());
		updateScaling();
	}
	
	public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated e) {
		
	}

	public void documentViewerChanged(DocumentViewerChangedEvent e) {		
		updateScaling();
	}
	
	public void setView(int view) {
		mView = view;	
	}

	public int getView() {
		return mView;
	}

}
