/*
 * Builds and holds the lesson bundle UI pieces for the pxconnect host. All state lives in static
 * fields, which the private constructor sets once through the double-checked getInstance and which
 * configure can later replace. Windows and panels built here are wired to the shared util, UI,
 * drag-and-drop helper and send-to-class objects. Whether an action manager is configured decides
 * between a floating panel and a plain window.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LessonBundleFloatingPanel;
import com.ti.et.lb.gui.LessonBundleFlyout;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleUI;
import com.ti.et.lb.gui.LessonBundleWindow;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFrame;

public class LessonBundlePXFactory implements ILessonBundleFactory{
        
    /**
     * Singleton instance; the constructor is private, so every caller shares this object and the
     * static fields below.
     */
    private static ILessonBundleFactory sLessonBundleFactory;
    private static ILessonBundleUI sLessonBundleUI;
    private static LessonBundleUtil sLessonBundleUtil;
    private static LessonBundleFlyout sLessonBundleFlyout;
    private static ILBDragAndDropHelper sLBDragAndDropHelper;
    private static ILBSendToClass sSendToClass;
    private static JFrame sMainAppFrame;
    private static ILBResourceManagement sResourceManagement;
    private static final Logger LOGGER = Logger.getLogger(LessonBundlePXFactory.class.getName());
    private static ILBActionManager sLBActionManager;
	private static ILBFileRefreshMgmt sLBFileRefreshMgmt;
	private static IUserInfoAndPrompt sUserInfoAndPrompt;
    
    /**
     * Order matters: util and flyout must be assigned before configure runs, because configure
     * calls configure on both of them and would fail on null fields.
     */
    private LessonBundlePXFactory() {
            
        sLessonBundleUI = LessonBundleUI.getInstance();
        sLessonBundleUtil = LessonBundleUtil.getInstance();
        sLessonBundleFlyout = LessonBundleFlyout.getInstance();
        
        // configure other modules on creation
        ((LessonBundleUI)sLessonBundleUI).configure(
                getLessonBundleFlyout(), 
                getLessonBundleUtil(), 
                this,
                getResourceManagement());
        // Created here because configure never sets it, so every window and panel built later
        // receives this same instance.
        sSendToClass = new PXSendToClass(); 
        if ((DeviceExplorer.getInstance() != null) && (DeviceExplorer.getInstance().getMainFrame() != null)) {
            // Both branches pass a null action manager and null resource management. This clears
            // the instance that getResourceManagement created a few lines above, so the next call
            // builds a new one. Until configure is called again with an action manager,
            // createLessonBundleWindow builds plain windows.
            this.configure(DeviceExplorer.getInstance().getMainFrame(), null, null, LBFileRefreshMgmtPXImp.getInstance(),
            		               new PXDragAndDropHelper());
            LOGGER.info("Lesson Bundle student edition config");    
        }
        else {
            this.configure(null, null, null, LBFileRefreshMgmtPXImp.getInstance(), new PXDragAndDropHelper());
        		// Without a main frame, sMainAppFrame stays null and getMainAppFrame retries the
        		// DeviceExplorer lookup on each call.
        		LOGGER.log(Level.SEVERE, "Running Lesson Bundle Factory with no  main frame or Device Instance");   
        }
    }
 
    /**
     * configures the factory to be able to get the main frame parent in which the file dialog must be opened.
     * @param mainAppContainer 
     */
    public void configure(JFrame mainAppContainer, ILBActionManager actionManager, 
    		ILBResourceManagement resMgmt, ILBFileRefreshMgmt lbFileRefreshMgmt, ILBDragAndDropHelper lbDragAndDropHelper) {
    	   	
    	// Every field is overwritten, including with null, so a caller must pass all five values
    	// it wants kept, not just the ones it changes.
    	sResourceManagement = resMgmt;
    	sLBActionManager = actionManager;
        sMainAppFrame = mainAppContainer;
        
        sLessonBundleUtil.configure(this);
        sLessonBundleFlyout.configure(this);
        sLBFileRefreshMgmt = lbFileRefreshMgmt;
        sLBDragAndDropHelper = lbDragAndDropHelper;
    }
    
    public static ILessonBundleFactory getInstance() {
            
            // Double-checked creation. The inner check stops two threads that both saw null from
            // each building a factory.
            if ( sLessonBundleFactory == null ) {
                    synchronized(LessonBundlePXFactory.class) {
                            if ( sLessonBundleFactory == null ) {
                                    sLessonBundleFactory = new LessonBundlePXFactory();               
                            }
                    }
            }                
            return sLessonBundleFactory;
    }
    
    public ILessonBundleUI getLessonBundleUI() {
        return sLessonBundleUI;
    }
    
    public LessonBundleUtil getLessonBundleUtil() {
        return sLessonBundleUtil;
    }
    
    /**
     * Chooses the window type by whether an action manager is configured: a floating panel, which
     * also gets resource management, or a plain LessonBundleWindow.
     */
    public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle) {   
        LessonBundleWindow window = null;
        if (sLBActionManager != null){
        	window = LessonBundleFloatingPanel.createLessonBundleFloatingPanel(bundle, 
            		this,
            		getLessonBundleUtil(), 
            		getLessonBundleUI(), 
            		getResourceManagement(),
            		sLBDragAndDropHelper,
            		sSendToClass);	    
        }
        else{
        	window = LessonBundleWindow.createLessonBundleWindow(bundle, 
            		this,
            		getLessonBundleUtil(), 
            		getLessonBundleUI(), 
            		sLBDragAndDropHelper,
            		sSendToClass);
        }
        // Always reset to editable; callers wanting read-only use the overload below, which sets
        // the mode after this.
        window.setReadOnlyMode(false);
        return window;
	}
    
    public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, boolean readOnlyMode) {
        LessonBundleWindow win = createLessonBundleWindow(bundle);
		win.setReadOnlyMode(readOnlyMode);
		return win;
	}
    
    public LessonBundlePanel createLessonBundlePanel(ILessonBundleFile bundle) {
        return new LessonBundlePanel(bundle, 
                this,
                getLessonBundleUtil(), 
                getLessonBundleUI(), 
                getResourceManagement(),
                sLBDragAndDropHelper,
                sSendToClass);
    }
    
    public LessonBundleFlyout getLessonBundleFlyout() {
        return sLessonBundleFlyout;
    }
    
    public JFrame getMainAppFrame() {
        // Lazy fallback. If no frame was configured, the DeviceExplorer frame is taken once it
        // exists and then kept.
        if (sMainAppFrame == null){
        	if ((DeviceExplorer.getInstance() != null) && (DeviceExplorer.getInstance().getMainFrame() != null)) {
        		sMainAppFrame = DeviceExplorer.getInstance().getMainFrame();

        	}
        }
        return sMainAppFrame;
    }
    
    @Override
    public ILBResourceManagement getResourceManagement() {       
        // Created on first demand, with the lock taken on the ResourceManagementPXImp class
        // object. A null passed to configure sends it back through here.
        if ( sResourceManagement == null ) {
            synchronized(ResourceManagementPXImp.class) {
                if ( sResourceManagement == null ) {
                	sResourceManagement = new ResourceManagementPXImp();
                }
            }
        }                
        return sResourceManagement;
    }
    
    public Action getAction(String actionKey, LBContainer container) {
		// The action is looked up only by key; the container argument is not used.
		ILessonBundleAction action = sLBActionManager.getLBAction(actionKey);
		return action.getSwingAction();
	}

	public ILBActionManager getActionManager() {
		return sLBActionManager;
	}
	public ILBFileRefreshMgmt getLBFileRefreshMgmt(){
		return sLBFileRefreshMgmt;
	}
	public IUserInfoAndPrompt getUserInfoAndPromt(){
		// While no prompt instance of its own is set, the host application's prompt is returned on
		// every call.
		if (sUserInfoAndPrompt == null)
			return PXConnectApp.getInstance().getUserInfoAndPrompt();
		else return sUserInfoAndPrompt;
	}
}
