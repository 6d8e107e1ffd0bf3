/*
 * Manages one document window: it holds the window's document, execution context, document mode,
 * desktop-view selector, and either a card viewer or a publish-view panel, and coordinates them
 * with the owning application and its focus manager. The constructor builds the mode, name and
 * context and, for non-preview windows, a mediator and a card area with a page adjustment
 * listener; setCardViewer() later creates the viewer that matches the current desktop view.
 * activate() records the previous and current controller in the focus manager, notifies the native
 * layer through ApplWrapper with the context id, and fires a changed event for non-preview
 * windows. close() runs closeWindow(), which closes and removes the document, removes the window
 * and cleans up; it then fires a closed event and activates a neighbouring window.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardArea;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireDocComponent;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.document.view.tiledViewer.NspireTileDocComponent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.publisher.model.CardViewerDirector;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.Mediator;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.screenCapture.Capturable;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Root class of hierarchy for document window objects
 * 
 */
public class DocController {

    /**
     * May be null; closeWindow() sets it to null after a successful close, and getTitle,
     * getDescription and getIcon each handle the null case.
     */
    Document document;

    /**
     * Holds a CardViewer in normal view or the PublishViewPanel in publish view; in publish view
     * getCardViewer() returns the panel's current card viewer instead, if there is one.
     */
    protected TIDocumentDesktopViewer cardViewer;

    /**
     * May be null; close() and closeWindow() check for null before use, but updateDocComponent()
     * requires it to be set.
     */
    NspireDocComponent docComponent;

    /**
     * Set to "windowN" by the constructor; the application looks windows up by this name in
     * getNextWnd().
     */
    String name;

    protected DocumentMode documentMode;

    DocumentDesktopView documentDesktopView;

    /**
     * Its id identifies this window in every ApplWrapper call made here; cleanUp() deletes it.
     */
    ExecutionContext execContext;

    /**
     * Once true, activate(), deactivate() and activateForPublishView() return early and close()
     * returns true at once.
     */
    private boolean closed = false;

    /**
     * Shared by all instances and incremented before use, so the first controller is named
     * "window1" and the third "window3".
     */
    private static int nextUntitledWndNumber = 0;

    private boolean capsLockOn;

    /**
     * Starts at 1, which makes the view insertable; setDocumentView() ignores values of 3 or more.
     */
    private int documentView;

    private boolean isPreview = false;

    private boolean isReview = false;

    /**
     * Stays null for preview windows, so registerCardAreaListener() may only be called on a
     * non-preview window.
     */
    private CardArea cardArea;

    protected IDocumentApplication mApp;
    
    /**
     * Starts as the constructor's reviewIcon; setCardViewer() fills it only when it is null, while
     * newPublishViewPanel() replaces it unconditionally.
     */
    private Icon tabIcon;

    static final Logger LOG = Logger.getLogger(DocController.class.getSimpleName());
    
    /**
     * Set by newPublishViewPanel(); getCardViewer() reads it in publish view and close() reads it
     * when disposing videos.
     */
    protected PublishViewPanel publishViewPanel;
    
    /**
     * Created only for non-preview windows, so it is null for previews unless setMediator() is
     * called.
     */
    private Mediator mediator;
    
    private boolean isTeacherQP = false;

    public DocController(IDocumentApplication app, boolean preview) {
    	this(app, preview, null);
    }
    
    public DocController(IDocumentApplication app, boolean preview, Icon reviewIcon) {
    	setIcon(reviewIcon);
        mApp = app;

        initDocumentMode(app);

        // The shared counter advances even for preview windows, so names are unique per process
        // rather than per window kind.
        nextUntitledWndNumber++;
        setName("window" + nextUntitledWndNumber);

        registerListeners();

        execContext = new ExecutionContext();

        documentView = 1;

        documentDesktopView = new DocumentDesktopView();
        
        this.isPreview = preview;
        
        // Only non preview doc gets Mediator
        if(false == this.isPreview) {
        	mediator = new CardViewerDirector();
        	cardArea = new CardArea(this);
            // Each non-preview window listens to its card area's adjustments from the start;
            // registerCardAreaListener() can add another listener later.
            PageAdjustmentListener adjustmentListener = getNewPageAdjustmentListener(this);
            cardArea.addAdjustmentListener(adjustmentListener);
        }
    }
    
    /**
     * Factory used both by the constructor and by registerCardAreaListener(), so a subclass can
     * supply its own listener type in one place.
     */
    public PageAdjustmentListener getNewPageAdjustmentListener(DocController docController){
        return new PageAdjustmentListener(docController);
    }
    
    /**
     * close() casts this to StudentQPDocController when this returns true, so only that subclass
     * may override it to return true.
     */
    public boolean isStudentQP()	{
    	return false;
    }

    public boolean isTeacherQP() {
		return isTeacherQP;
	}

	public void setIsTeacherQP(boolean isTeacherQP) {
		this.isTeacherQP = isTeacherQP;
	}
    
    // Create DocumentMode here!
    protected void initDocumentMode(IDocumentApplication app) {
    	documentMode = new DocumentMode(app, this);
    }

    public IDocumentApplication getApplication() {
        return mApp;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public ExecutionContext getExecContext() {
        return execContext;
    }

    public void setExecContext(ExecutionContext exec) {
        execContext = exec;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public NspireDocComponent getDocComponent() {
        return docComponent;
    }

    public void setDocComponent(NspireDocComponent docComp) {
        // A tiled component requires cardViewer to be set, because its border is unhighlighted
        // before the component is stored.
        if (docComp != null && docComp instanceof NspireTileDocComponent) {
            cardViewer.unhighlightBorder();
        }
        docComponent = docComp;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document doc) {
        // Both branches store doc, so passing null clears the document.
        if (document != doc && doc != null) {
            document = doc;
        } else {
            document = doc;
        }
    }

    public TIDocumentDesktopViewer getCardViewer() {
        // In publish view, publishViewPanel must be non-null; if its page panel has no current
        // card viewer, the panel itself is returned.
        int docDesktopView = getDocumentDesktopView().getCurrentDocDesktopView();
        TIDocumentDesktopViewer cardViewer = null;
        
        if (docDesktopView == DocumentDesktopView.PUBLISH_VIEW) {
            cardViewer = publishViewPanel.getPagePanel().getCurrentCardViewer();
            cardViewer = (cardViewer != null) ? cardViewer : publishViewPanel;
        } else {
            cardViewer = this.cardViewer;
        }

        return cardViewer;
    }
    
    public Capturable getCapturable()	{
    	return getCardViewer();
    }

    /**
     * Does nothing once a viewer exists, and creates nothing when the current view is neither
     * normal nor publish.
     */
    public void setCardViewer() {
    	if(this.cardViewer == null) {
	        int docDesktopView = getDocumentDesktopView().getCurrentDocDesktopView();
	
	        if (docDesktopView == DocumentDesktopView.NORMAL_VIEW) {
	        	createCardViewer();
	            documentMode.updateScaling();
	
	            // Keeps an icon that was already supplied through the constructor and falls back
	            // to the default one only when none was given.
	            if (tabIcon == null) {
		            tabIcon 
		                = GuiUtils.createImageIcon("TNS_Doc16.png");
	            }
	
	        } else if (docDesktopView == DocumentDesktopView.PUBLISH_VIEW) {
	            newPublishViewPanel();
	        }
    	}

    }
    
    public void newPublishViewPanel() {
        // A single panel object serves as both cardViewer and publishViewPanel, so the two fields
        // stay in step.
        cardViewer = new PublishViewPanel(mApp, this);
        setPublishViewPanel((PublishViewPanel)cardViewer);
        tabIcon = GuiUtils.createImageIcon("TNSP_Doc16.png");
    }

    protected void createCardViewer() {
    	cardViewer = new CardViewer(mApp, this); 
    }

    public void setCardViewer(TIDocumentDesktopViewer cardViewer) {
        this.cardViewer = cardViewer;
    }

    /**
     * Registers the card area listener again while the card view is current.
     */
    public void registerCardAreaListener() {
        int docDesktopView = getDocumentDesktopView().getCurrentDocDesktopView();

        // Each call in normal view adds one more listener, so calling this twice adds two; in
        // publish view nothing is added.
        if (docDesktopView == DocumentDesktopView.NORMAL_VIEW) {
            PageAdjustmentListener adjustmentListener = getNewPageAdjustmentListener(this);
            cardArea.addAdjustmentListener(adjustmentListener);
        }
    }
    
    public DocumentMode getDocumentMode() {
        return documentMode;
    }

    public void setDocumentMode(DocumentMode documentMode) {
        this.documentMode = documentMode;
    }

    public DocumentDesktopView getDocumentDesktopView() {
        return documentDesktopView;
    }

    public void setDocumentDesktopView(DocumentDesktopView docDesktopView) {
        this.documentDesktopView = docDesktopView;
    }

    public void setDocumentView(int aView) {
        // Negative values are accepted, but a value such as 5 is ignored and the previous view is
        // kept.
        if (aView < 3) {
            documentView = aView;
        }
    }

    public boolean isDocumentViewInsertable() {
        if (documentView > 0) {
            return true;
        }
        return false;
    }

    private void registerListeners() {

    }

    public void unregisterListeners() {

    }

    /**
     * Returns false and leaves everything open when document.close() refuses; with no document, it
     * goes straight to saving the mode and removing the window.
     */
    public boolean closeWindow() {
        boolean isWndClosed = true;
        if (null != document) {            
            LOG.log(Level.FINE, "closing doc for window " + getName());
            boolean shouldClose = document.close();
            if (!shouldClose) {
                isWndClosed = false;
                return isWndClosed;
            }            
            mApp.removeDocument(document);
            this.document = null;
        }

        // save the state of the app doc mode back to pref file
        if (!isPreview()) {
            mApp.saveAppDocModeToPrefFile(this);               
            
            if (docComponent != null) {
                docComponent.setAllowClosing(true);
            }
            
        }       
        
        mApp.removeWindow(this);
        // Must be set before cleanUp(), which does nothing unless the window is closed.
        closed = true;
        cleanUp();
        return isWndClosed;
    }

    public void cleanUp() {
        if (closed) {
            unregisterListeners();

            // getCardViewer() chooses by the current desktop view, so in publish view the
            // listeners removed are those of the current card viewer or of the panel.
            getCardViewer().removeListeners();
            getExecContext().delete();

            getDocumentMode().unregisterListeners();
        }
    }

    public void deactivate() {
        if (closed) {
            return;
        }

        // Handheld popups are dismissed only in normal view, but the native deactivation is sent
        // in every view.
        if (getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.NORMAL_VIEW) {
            ApplWrapper.dismissPopupsInHandheld(execContext.getId());
        }
        ApplWrapper.deactivateDocumentN(execContext.getId());
    }

    public void activate() {
        if (closed) {
            return;
        }
        
        
        LOG.log(Level.INFO, "activating wnd: " + this.name);

        IDocFocusManager focusManager = mApp.focusManager();
        
        // May be null when no window was current, or this same controller when it is reactivated.
        DocController lastWnd = focusManager.getCurrentDocController();
        
        focusManager.setLastDocController(lastWnd);
        focusManager.setCurrentDocController(this);
        ApplWrapper.activateCurrentViewN(execContext.getId());

        if (!isPreview()) {
            LOG.log(Level.FINE, "Firing document changed event (activate) for wnd: " + this.name);
            focusManager.getDocumentListenerIterator().fireDocumentChanged(new DocumentChangedEvent(this,0,this, lastWnd));
        }

        // Null for preview windows, which have no card area.
        if (getCardArea() != null) {
            getCardArea().udpateVbar();
        }
        
        // Focus is requested only outside publish view and only when the application is not the
        // review application.
        if (getDocumentDesktopView().getCurrentDocDesktopView() != DocumentDesktopView.PUBLISH_VIEW) {
            if(!mApp.getName().equals(Application.REVIEW_APP)) {
                getCardViewer().requestFocusInWindow();
            } 
        }

    }
    
    /**
     * Works like activate(), but the changed event and focus request are deferred to the Swing
     * event thread, and focus goes to problem 1 of the publish panel; isPreview() is checked when
     * the deferred task runs.
     */
    public void activateForPublishView() {
        if (closed) {
            return;
        }
        
        
        LOG.log(Level.INFO, "activating wnd: " + this.name);

        IDocFocusManager focusManager = mApp.focusManager();
        
        final DocController lastWnd = focusManager.getCurrentDocController();
        
        focusManager.setLastDocController(lastWnd);
        focusManager.setCurrentDocController(this);
        ApplWrapper.activateCurrentViewN(execContext.getId());

        final DocumentChangedEvent documentChangedEvent = new DocumentChangedEvent(this,0,this, lastWnd);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!isPreview()) {
                    LOG.log(Level.FINE, "Firing document changed event (activate) for wnd: " + name);
                    focusManager.getDocumentListenerIterator().fireDocumentChanged(documentChangedEvent);
                    
                    // Requires a publish panel whose page panel can return problem 1 by the time
                    // the deferred task runs.
                    ProblemBreak problem = DocController.this.getPublishViewPanel().getPagePanel().getProblem(1);
                    
                    problem.requestFocus();
                }
            }
        });

        if (getCardArea() != null) {
            getCardArea().udpateVbar();
        }
        
    }
    
    /**
     * Starts from the window that mApp.getPrevWindow names, and switches to the one that
     * mApp.getNextWindow names when this controller is the first element of mApp.getWindows().
     */
    private DocController getNextWnd() {
        DocController wnd = mApp.getWindowFromName(mApp.getPrevWindow(this.getName()));
        if (mApp.getWindowCount() > 0) {
            if (this == mApp.getWindows().firstElement()) {
                wnd = mApp.getWindowFromName(mApp.getNextWindow(this.getName()));
            }
        }
        return wnd;
    }
    
    /**
     * Closes a document that has no view.
     */
    public void closeViewlessDoc() {
    	// Closes the document helper, then finalizes the native document for this context, then
    	// marks the window closed so that cleanUp() acts.
    	getDocument().closeHelper();
    	
        getDocument().finalizeDocumentN(getExecContext().getId());
        
    	setClosed(true);

        cleanUp(); // necessary to clean up ExecutionContext.
    }
    
    public boolean close() {
        LOG.log(Level.FINE, "close called for wnd: " + this.name);

        // Looked up before closeWindow(), which calls mApp.removeWindow(this), so the neighbour is
        // found while this window is still registered.
        DocController nextWnd = getNextWnd();
        
        if(closed) return true; 
        
        boolean ret = closeWindow();
        
        // a closed student QP needs no further handling
        if(isStudentQP() && ((StudentQPDocController) this).isStudentQPClosed()){
            return true;
        }

        //if the close normally doesn't succeed
        if (!ret) { 
            // docComponent may be null on this path.
            if (docComponent != null) {
                // Refusing the close leaves the component open by disallowing closing again.
                docComponent.setAllowClosing(false);
            }
            return ret;
        }

        if(docComponent!= null){
            docComponent.setAllowClosing(true);
        }

        IDocFocusManager focusManager = mApp.focusManager();
        // Reads the window that is current after closing, which may differ from this one. With
        // none current (a preview closed while no document is open) this window's view counts.
        int docDesktopView = getDocumentDesktopView().getCurrentDocDesktopView();
        if (focusManager.getCurrentDocController() != null) {
            docDesktopView = focusManager.getCurrentDocController()
                .getDocumentDesktopView().getCurrentDocDesktopView();
            // Records the current window's device mode as the latest application mode, but only in
            // normal view and only for an NspireApplication.
            setLatestDocView(docDesktopView, focusManager.getCurrentDocController());
        }

        if (!isPreview()) {

            // The closed event carries false for keeping the document component, and the focus
            // manager's last controller as the previous window.
            DocumentClosedEvent docClosedEvent = 
                new DocumentClosedEvent(this, 0, this, focusManager.getLastDocController(), false);
            focusManager.getDocumentListenerIterator().fireDocumentClosed(docClosedEvent);
            
            // This window is removed from the active viewer before the neighbour is activated and
            // made the active document.
            mApp.getDocViewerManager().getActiveDocViewer().removeDocWnd(this);

            if (nextWnd != null && nextWnd != this ) {
                nextWnd.activate();
                mApp.getDocViewerManager().getActiveDocViewer().setActiveDocument(nextWnd.getName());
            }
        }
        
        // Videos are disposed only when the view read above is publish view and this window
        // actually has a publish panel.
        if (docDesktopView == DocumentDesktopView.PUBLISH_VIEW &&
        		publishViewPanel != null) {
        	PublishViewUtilities.disposeDocumentVideos(publishViewPanel);
        }
        
        return true;
    }

    private void setLatestDocView(int docDesktopView, DocController wnd) {

        if (docDesktopView == DocumentDesktopView.NORMAL_VIEW) {
            if(wnd.getApplication() instanceof NspireApplication) {
                NspireApplication nspireApp = (NspireApplication)wnd.getApplication();
                nspireApp.setLatestAppDocMode(wnd.getDocumentMode().isDeviceMode());
            }
        }
    }

    /**
     * Only fires the opened event, and only for non-preview windows.
     */
    public void open() {
        LOG.log(Level.FINE, "open called for wnd: " + this.name);
        IDocFocusManager focusManager = mApp.focusManager();
        
        if (!isPreview()) {
            DocumentOpenedEvent docOpenedEvent = 
                new DocumentOpenedEvent(this, 0, this, focusManager.getLastDocController());
            focusManager.getDocumentListenerIterator().fireDocumentOpened(docOpenedEvent);
        }

    }

    /**
     * Three cases: no document gives the document-browser name, a student QP gives the quickpoll
     * title, and otherwise the document's own title is used.
     */
    public String getTitle() {
        String documentTitle = "";
        if (null != document) {
        	if (true == isStudentQP()) {
        		documentTitle = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
        	}
        	else  {
        		documentTitle = document.getDocumentTitle();
        	}
        } else {
            documentTitle = MessageUtils.lookupMessage("NspireWindow.inDocBrowser.docName");
        }
        return documentTitle;
    }

    /**
     * Follows the same three cases as getTitle(), with the document's file path in the ordinary
     * case.
     */
    public String getDescription() {
        String description = "";
        if (null != document) {
        	if (true == isStudentQP()) {
        		description = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
        	}
        	else  {
        		description = document.getFilePath();
        	}
        } else {
            description = MessageUtils.lookupMessage("NspireWindow.inDocBrowser.desc");
        }
        return description;
    }

    public void setIcon(Icon icon){
    	tabIcon = icon;
    }
    
    /**
     * A handheld document overrides the tab icon, and a new icon is created from the resource
     * manager on each call.
     */
    public Icon getIcon() {
        Icon icon = tabIcon;
        if (null != document && document.isDocFromHandheld()) {
            icon = mApp.getResourceManager().createImageIcon(mApp.getResourceManager().lookupMessage("document.handheld"));
        }        
        return icon;
    }

    public void sendSwitchViewEvent() {
        // The millisecond timestamp is cast to int, keeping only its low 32 bits; the view switch
        // is processed before the settings-changed event.
        ApplWrapper.ProcessEvent(execContext.getId(), new EventClass(EventClass.EV_SWITCH_VIEW, (int) System.currentTimeMillis()));
        ApplWrapper.ProcessEvent(execContext.getId(), new EventClass(EventClass.EV_SETTINGS_CHANGED, (int) System.currentTimeMillis()));
    }
    
    public void sendSwitchViewEventOpeningTNSPFile() {
        // Only the view switch is sent here, with no settings-changed event.
        ApplWrapper.ProcessEvent(execContext.getId(), new EventClass(EventClass.EV_SWITCH_VIEW, (int) System.currentTimeMillis()));
    }
    
    public void updateDocComponent() {
        // Fails with a NullPointerException if no document component has been set.
        this.docComponent.update();
    }
    
    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean isClosed) {
        this.closed = isClosed;
    }

    public void setCapsLockOn(boolean capsLockOn) {
        this.capsLockOn = capsLockOn;
    }

    public boolean isCapsLockOn() {
        return capsLockOn;
    }

    public CardArea getCardArea() {
        return cardArea;
    }

    public void setCardArea(CardArea cardArea) {
        this.cardArea = cardArea;
    }

    public boolean isReview() {
        return isReview;
    }

    public boolean isPublishView(){
        return (getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW);
    }
    
    public void setReview(boolean isReview) {
        this.isReview = isReview;
    }

    public Mediator getMediator() {
        return mediator;
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
    }

    public PublishViewPanel getPublishViewPanel() {
		return publishViewPanel;
	}

	public void setPublishViewPanel(PublishViewPanel publishViewPanel) {
		this.publishViewPanel = publishViewPanel;
	}

    
    public String generatePageToolTip(){
        // The label is the "card" message followed by problemId, a dot and pageId, for example
        // problem 2 page 3 gives the message text then "2.3"; a non-empty aggregated data id
        // replaces the problem.page part.
        String label = mApp.getParentApp().getResourceManager().lookupMessage("card") + getDocument().getProblemId() +"." + getDocument().getPageId();
        if(!getDocument().getAggregatedDataId().equals("")){
            label = mApp.getParentApp().getResourceManager().lookupMessage("card") + getDocument().getAggregatedDataId();
        }
        return label;
    }
   
}
