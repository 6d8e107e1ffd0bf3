/*
 * Connects the Swing application to the native "phoenix" library by declaring its native entry
 * points and wrapping some of them with Java checks. Several wrappers turn a negative native
 * result into a critical-error dialog and exit the process with -1. Key presses from the custom
 * AWT queue become EventClass events for native code. Native callbacks (widget responses, async
 * callbacks, queued commands and events) are relayed to registered listeners or posted to the
 * Swing event dispatch thread. The shared static state is the event-thread hash recorded by
 * ApplicationInit, the registered HostApplication and the response listener list.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.CriticalErrorAPIs;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.app.PhxEventQueue;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.WorkSpacePerspectiveUtils;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.network.support.IClientResponseChangedListener;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.settings.WindowSettings;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class ApplWrapper {

	private static final Logger LOG=Logger.getLogger("ApplWrapper");

	/**
	 * Stays null until RegisterHostApplication is called; InvalPointer does nothing while it is
	 * null.
	 */
	private static HostApplication mHostApplication;
	/**
	 * Holds Thread.hashCode() of the thread that ran ApplicationInit, not a real thread id.
	 * ProcessEvent, DoCommand and TimerNotification compare the current thread's hash against it.
	 */
	private static long eventThreadId=0;
	/**
	 * While this is true, the thread comparisons in ProcessEvent, DoCommand and TimerNotification
	 * pass, so the native call always runs whatever thread calls it. No shown code assigns it
	 * another value.
	 */
	private static boolean ignoreCheckThreadId = true;
	/**
	 * Only add and remove touch this list, and they take no lock. The two notifying methods
	 * iterate it while holding the list's own monitor, so a listener that adds or removes itself
	 * during a callback changes the list mid-iteration.
	 */
	private static List<IClientResponseChangedListener> clientResponseChangedListeners = new LinkedList<IClientResponseChangedListener>();
	/**
	 * Both mouse-mode values are public but not final. getCurrentMouseMode returns whatever they
	 * hold at the time of the call.
	 */
	static public int MOUSE_MODE_MOUSE = 0;
	static public int MOUSE_MODE_KEY = 1;

	static{		

		// Runs once, when the class is first loaded, before any native method can be used. If
		// loading fails and PlayerApplet.isLoadNativeCodeFile() returns false, a missing-files
		// error is shown and the process exits with -1. Otherwise the failure is only logged and
		// the class keeps loading without the library.
		try{
			System.loadLibrary("phoenix");		
		} catch(UnsatisfiedLinkError ule){
			LOG.severe("Failed to load the native library phoenix.dll\n"+MessageUtils.throwableToString(ule));
			if((PlayerApplet.isLoadNativeCodeFile())==false){
				CriticalErrorAPIs.displayMissingFilesError();
				System.exit(-1);
			}
		}
	}
	/**
	 * Registered listeners receive every response change reported by transmitResponse and
	 * responseChanged.
	 */
	public static void addClientResponseChangedListener(
			IClientResponseChangedListener listener) {
		clientResponseChangedListeners.add(listener);
	}

	public static void removeClientResponseChangedListener(
			IClientResponseChangedListener listener) {
		clientResponseChangedListeners.remove(listener);
	}

	// The first 32 characters of the response carry the widget guid, the rest is the response itself
	public static int transmitResponse(String response, boolean finalResponse) {
		String guidStr = response.substring(0, 32);
		String responseStr = response.substring(32);
		// A call off the event dispatch thread is only logged. The listeners are still notified on
		// the calling thread.
		if(!SwingUtilities.isEventDispatchThread()){
			LOG.severe("response received on incorrect thread!");
		}
		LOG.info("Response for guid '"+guidStr+"' changed to '"+response+"', final response = "+finalResponse);
		synchronized(clientResponseChangedListeners){
			for(IClientResponseChangedListener listener : clientResponseChangedListeners){
				listener.reportResponseChange(guidStr, responseStr, finalResponse);
			}
		}
		return 0;
	}

	/**
	 * Receives the guid as raw bytes, not as a string. guidToString turns a 16-byte guid into 32
	 * hex characters, the same width transmitResponse strips off. Listeners always get
	 * finalResponse=false from this path.
	 */
	public static void responseChanged(byte[] guid, String response) {
		String guidStr = guidToString(guid);
		if(!SwingUtilities.isEventDispatchThread()){
			LOG.severe("response received on incorrect thread!");
		}
		LOG.info("Response for guid '"+guidStr+"' changed to '"+response+"'");
		synchronized(clientResponseChangedListeners){
			for(IClientResponseChangedListener listener : clientResponseChangedListeners){
				listener.reportResponseChange(guidStr, response, false);
			}
		}
	}

	public static native void ApplInit(Settings systemSettings, String resourceDirPath, String logFilePath, int logLevel, String appDataPath, String userDocsPath, String libPath);
	public static native void ApplUninit();
	public static native void UpdateDocumentsLocation(String documentsLocation);
	public static native void InitGoIO();
	public static native int SetLogLevel(int logLevel);
	public static native int GetActiveObjectColorN(int m_currentDocContext);
	public static native void UpdateCapsIndication(boolean caps);

	public static void UpdateCaps(boolean state) {
		UpdateCapsIndication(state);
	}

	public static native int getNavSeats();
	public static native String getVNCLicenseKey();
	public static native void submitPollAnswerN(int pollId);
	public static native int getCurrentWidgetTypeN();

	public static native void activateCurrentViewN(int docCtxt);
	public static native void deactivateDocumentN(int docCtxt);
	public static native void removeToolBoxesN(int docCtxt);
	public static void removeToolBoxes(int currentDocContext) {
		removeToolBoxesN(currentDocContext);
	}
	public static native int GetDocViewMode(int currentDocContext);

	public static native int ProcessEventN(int execContext, EventClass inEvent)  throws CriticalException;
	/**
	 * Makes sure some document window exists before the event is delivered. With no windows open,
	 * it opens a blank document and activates the newest window.
	 */
	public static int ProcessQueueEvent(int execContext, EventClass inEvent){

		ADocumentApplication mApp=(ADocumentApplication)Application.getINSTANCE().getDocumentApp();
		if(mApp.getWindowCount()==0)
		{
			LOG.fine("Creating blank doc.");
			mApp.openDocument(null);
			mApp.getWindows().lastElement().activate();
		}

		// The execContext passed in is replaced by the id of the currently focused document
		// controller when they differ. A queued event therefore always targets the active
		// document, even if the queueing code named another context.
		DocController activeWnd = mApp.focusManager().getCurrentDocController();
		if(activeWnd.getExecContext().getId()!=execContext) {
			LOG.fine("correcting execution context of queue event " + inEvent.getWhat());
			execContext = activeWnd.getExecContext().getId();
		}
		return ProcessEvent(execContext, inEvent);
	}	
	/**
	 * Any negative native result is treated as unrecoverable. For example, a native return of -3
	 * throws a CriticalException, which shows the critical-error dialog for (execContext, -3) and
	 * exits with -1.
	 */
	public static int ProcessEvent(int execContext, EventClass inEvent){

		int result=0;
		try {
			if(Thread.currentThread().hashCode()!=  eventThreadId && !ignoreCheckThreadId){
				LOG.warning("ProcessEvent:Received event on a diff event thread->"+inEvent);
			}
			else {
				// If the native call itself throws CriticalException, result is never assigned.
				// The error dialog then receives 0 instead of a native code.
				result=ProcessEventN(execContext,inEvent);  
			}
			if(result<0){
				throw new CriticalException("Error:"+result+" occurred, cannot recover from it");
			}
		}
		catch(CriticalException ce){


			LOG.severe("Critical Exception while processing event:\n" +ce.getMessage());
			CriticalErrorAPIs.displayCriticalError(execContext, result);
			System.exit(-1);
		}
		return result;
	}	

	public static native int IsCommandAvailable(int execContext, int cmde, int param);

	public static native int DoCommandN(int execContext, int cmde, int param) throws  CriticalException;

	
	/**
	 * The steps run in this order: publish-view housekeeping, the modal-dialog gate, the thread
	 * check, the native command and then the negative-result check. Only a CriticalException ends
	 * the process. Any other Throwable is logged and the current result, possibly 0, is returned.
	 */
	public static int DoCommand(int execContext, int cmde, int param){
		int result=0;
		try {
			if(PublishViewUtilities.isCurrentDocPublishView()){
				IDocumentApplication mApp=Application.getINSTANCE().getDocumentApp();

				// For a publish-view document, the page panel's space-bar state is cleared before
				// the command runs. Commands not allowed to update the toolbar switch toolbar
				// updates off through a shared flag. wnd is null when no controller matches
				// execContext.
				DocController wnd = mApp.getNspireWndFromExecContextId(execContext);
				if(wnd != null){
					PublishViewPanel publishPanel = wnd.getPublishViewPanel();
					PagePanel pagePanel = publishPanel.getPagePanel();
					pagePanel.killSpaceBar();
				}

				if(!PublishViewUtilities.isToolBarUpdateAllowed(cmde)){
					PublishViewUtilities.setAllowUpdateToolBarFlag(false);
				}
			}

			// If command not available in modal dialog and modal dialog active
			// then ignore validation
			if(NspireModalManager.isCommandAvailableInModalDialog(cmde) == false ){
				// A command that is not permitted while a modal dialog is open is dropped when
				// consumeAction() reports true. In that case DoCommand returns 0 without calling
				// native code.
				if(NspireModalManager.consumeAction()){				
					return result;
				}
			}

			if(Thread.currentThread().hashCode()!= eventThreadId && !ignoreCheckThreadId){
				LOG.warning("DoCommand:Received in diff thread ignoring: cmd="+cmde+" param="+param);
			}
			else {
				result=DoCommandN(execContext,cmde,param);
				
			}
			if(result<0){
				throw new CriticalException("Error:"+result+" occurred in DoCommand, cannot recover from it");
			}
		}
		catch(CriticalException ce){
			LOG.severe("Critical Exception while processing DoCommand:"+cmde+" "+" \n" +ce.getMessage());
			CriticalErrorAPIs.displayCriticalError(execContext, result);
			System.exit(-1);
		}
		catch(Throwable t){
			LOG.severe("Critical Exception while processing DoCommand:"+cmde+" "+" \n" +t.getMessage());
		}
		return result;
	}


	/**
	 * Logs the move as problem.card indices, for example "from 1.2 to 1.0". A negative native
	 * result ends the process in the same way ProcessEvent does.
	 */
	public static int SafeMoveCard(int execContext, int inFromProblemIndex, int inFromCardIndex, int inToProblemIndex, int inToCardIndex)
	{
		int result=0;
		try {
			LOG.info("Move card in "+execContext+" from "+inFromProblemIndex+"."+inFromCardIndex+" to "+inToProblemIndex+"."+inToCardIndex);
			result=MoveCard(execContext,inFromProblemIndex,inFromCardIndex,inToProblemIndex,inToCardIndex);
			if(result<0){
				throw new CriticalException("Error:"+result+" occurred in MoveCard, cannot recover from it");
			}
		}
		catch(CriticalException ce){
			LOG.severe("Critical Exception while processing MoveCard:\n" +ce.getMessage());
			CriticalErrorAPIs.displayCriticalError(execContext, result);
			System.exit(-1);
		}
		return result;
	}	
	public static native int MoveCard(int execContext, int inFromProblemIndex, int inFromCardIndex, int inToProblemIndex,int inToCardIndex);

	/**
	 * Applies the same negative-result check to MoveProblem. A negative result shows the
	 * critical-error dialog and exits, while zero or positive results are returned unchanged.
	 */
	public static int SafeMoveProblem(int execContext, int inStartPos, int inEndPos)
	{
		int result=0;
		try {
			result=MoveProblem(execContext,inStartPos,inEndPos);
			if(result<0){
				throw new CriticalException("Error:"+result+" occurred in MoveProblem, cannot recover from it");
			}
		}
		catch(CriticalException ce){
			LOG.severe("Critical Exception while processing MoveProblem:\n" +ce.getMessage());
			CriticalErrorAPIs.displayCriticalError(execContext, result);
			System.exit(-1);
		}
		return result;
	}	
	public static native int MoveProblem(int execContext, int inStartPos, int inEndPos);


	public static native int GetIntegerProperty(int execContext, int objectId, int propertyId);


	public static native void SetSystemSettings(Settings settings);
	public static native Settings GetDocumentSettings(int execContext);
	public static native void SetDocumentSettings(int execContext, Settings settings, boolean flag);

	public static native int SetIntegerProperty(int execContext, int objectId, int propertyId, int value);
	public static native String GetString(int execContext, int stringId);

	public static native String GetCurrentCardXml();

	public static native String GetCurrentProblemXml();

	public static native String GetCurrentProblemCardsXml();

	public static native String GetCurrentSymbolTableXml();

	public static native String GetCurrentCardSymbolsXml();

	public static native String GetDialogName();

	public static native String GetCurrentSelectionPathAndName();

	public static native String GetDocumentStructure();

	public static native byte[] GetIcon(int id, int whichbitmap);

	public static native int IsDeviceModeRenderingN();
	
	/**
	 * Any nonzero native value counts as device-mode rendering.
	 */
	public static boolean isDeviceMode(){
		return IsDeviceModeRenderingN()!=0;
	}

	public static native  void TimerNotificationN(int timer_id, int execid);

	/**
	 * The timer id and execution context pass straight to native code once the thread check allows
	 * it. When the check fails, the notification is logged and dropped.
	 */
	public static void TimerNotification( final int timer_id, final int execid) {
		if(Thread.currentThread().hashCode()!=  eventThreadId &&  !ignoreCheckThreadId){
			LOG.warning("ProcessEvent:Received timer notification on a diff event thread->"+ timer_id); 
		}
		else {	
			TimerNotificationN(timer_id, execid);
		}
	}

	/**
	 * This is an instance method, unlike the rest of the class. It must run on the thread that
	 * will later deliver events, because it stores that thread's hash before native initialisation
	 * starts.
	 */
	public void ApplicationInit(Settings systemSettings,
			String resourceDirPath, String logFilePath, int logLevel,
			String appDataPath,String userDocsPath,String staticLibPath) {

		eventThreadId=Thread.currentThread().hashCode();

		LOG.info("C Log file      :" + logFilePath);
		LOG.info("C Log level     :" + logLevel);
		ApplInit(systemSettings, resourceDirPath, logFilePath, logLevel, appDataPath,userDocsPath,staticLibPath);
	}

	public static void RegisterHostApplication(HostApplication inAppl) {
		mHostApplication = inAppl;
	}

	/**
	 * In device mode, it asks the host application to redraw a fixed 320x240 rectangle at the
	 * origin of the given screen. Outside device mode, or with no host registered, nothing
	 * happens.
	 */
	public static void InvalPointer(int screenid) {
		if (null == mHostApplication) {
			return;
		} 

		if (isDeviceMode()) {
			mHostApplication.invalRect(screenid, 0, 0, 320, 240);
		}

	}

	/**
	 * Runnable that hands a native async callback back to native code
	 * on the swing event dispatch thread.
	 */
	public static class AsyncCallbackRunnable implements Runnable
	{
		/**
		 * The callback and dataref values are opaque to Java. They are stored as received and
		 * passed back unchanged to AsyncCallback.
		 */
		long callback;
		long dataref;

		public AsyncCallbackRunnable( long cbref, long dataref )
		{
			callback = cbref;
			this.dataref = dataref;			
		}
		public synchronized void run()
		{
			if( !SwingUtilities.isEventDispatchThread() )
				LOG.warning( "async callback not on dispatch thread!" );
			AsyncCallback( callback, dataref );
		}
	}

	/**
	 * Returns as soon as the runnable is posted. The native callback runs later, on the event
	 * dispatch thread, in the order the callbacks were queued.
	 */
	public static synchronized void QueueAsyncCallback( long callbackref, long dataref )
	{		
		SwingUtilities.invokeLater( new AsyncCallbackRunnable( callbackref, dataref ) );
	}

	public static synchronized native void AsyncCallback( long callbackref, long dataref );
	public static native int interruptAppSetN(int interruptFlag);
	public static native int isCasEnabledN();
	public static native int isTeacherEditionN();
	public static native int isClassroomEditionN();
	private native static int isLicenseCheckEnabledN();
	public static boolean isLicenseCheckEnabled()
	{
		if(isLicenseCheckEnabledN() == 1)return true;
		return false;
	}
	/**
	 * The arguments are copied into final locals so the anonymous Runnable can capture them. The
	 * method returns 1 before the command runs, and the int returned by DoCommand is discarded.
	 */
	public static int QueueCommand(int execContext, int cmde, int param)
	{
		final int execContextF = execContext;
		final int cmdeF = cmde;
		final int paramF = param;
		LOG.fine("Queueing command:"+cmdeF );
		SwingUtilities.invokeLater(new Runnable(){	
			public void run() {
				LOG.fine("Executing queued command:"+cmdeF );
				// Both branches make the same call, so CMD_DELETE_CARD is handled like any other command.
				if(cmdeF==CommandClass.CMD_DELETE_CARD){
					DoCommand(execContextF, cmdeF,paramF );
				}
				else {
					DoCommand(execContextF, cmdeF,paramF );
				}

			}});
		return 1;
	}

	/**
	 * Always returns 1 immediately; the event is handled later on the event dispatch thread. Each
	 * queued event first closes the welcome dialog, including the EV_DCC_DIALOG events that are
	 * then dropped.
	 */
	public static int QueueEvent(int execContext, int event)
	{
		final int execContextF = execContext;
		final int eventF = event;
		SwingUtilities.invokeLater(new Runnable(){	
			public void run() {

				LOG.fine("Executing queued event[ESC]:"+eventF);
				Application mApp = Application.getINSTANCE();
				String currentPerspective = mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey();
				mApp.getWelcomeManager().closeDialog();
				if(eventF==EventClass.EV_PROBE_CONNECTED)	//Probe connected: switch to the nspire perspective unless a modal dialog is up
				{
					// If the perspective must change while a Java modal dialog is open, the whole
					// probe-connected event is discarded, not deferred. When the nspire
					// perspective is already current, the modal check is skipped.
					if(!currentPerspective.equals("nspire"))
					{
						if(mApp.modalDialogIsUp(false))
						{
							LOG.fine("There is java modal dialog open, not processing probe connected event.");
							return;
						}
						mApp.getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);
					}
					//check if it is pv which has Workspace, if so switchToProblem for PV
					if (PublishViewUtilities.isCurrentDocPublishView()) {
						//set the card index used for inserting
						PublishViewUtilities.setCurCardIdxForInsert();

						//switch to Problem for PV
						PublishViewUtilities.activateProblemForPublishView();

					}
					// Queued events carry only their type. The remaining three EventClass fields
					// are 0, and ProcessQueueEvent may retarget execContextF to the focused
					// document.
					ProcessQueueEvent(execContextF, new EventClass(eventF,0, 0, 0));
				}
				else if(eventF==EventClass.EV_DCC_DIALOG)	//event 1003 is not processed
					return;
				else{
					ProcessQueueEvent(execContextF, new EventClass(eventF,0, 0, 0));
				}
			}
		});
		return 1;
	}

	private static native int refreshLibraryN();
	/**
	 * Returns the native result unchanged. The initial -1 is always overwritten by the native
	 * call.
	 */
	public static int refreshLibrary()
	{ 
		int res = -1;
		res = refreshLibraryN();
		
		return res;
	}
	public static String getDLF()
	{
		return PlatformManagement.getApplicationProgramLibraryFolder();
	}


	private static native int appShutdownN();
	public static int appShutdown() {
		int res = 0;
		LOG.info("Calling app shutdown on jni...");
		res = appShutdownN();
		LOG.info("Calling app shutdown on jni...returned:"+res);
		return res;
	}

	private static native int getCurrentMouseModeN();
	public static int getCurrentMouseMode()
	{
		// The native mode is reduced to two values. Zero maps to MOUSE_MODE_MOUSE and any other
		// value maps to MOUSE_MODE_KEY.
		int mode = getCurrentMouseModeN();
		if(mode == 0) return MOUSE_MODE_MOUSE;

		return MOUSE_MODE_KEY;
	}

	private static native int getModalDialogCountN();
	public static int getModalDialogCount()
	{
		return getModalDialogCountN();
	}

	public static void dismissPopupsInHandheld(int execContext)
	{
		dismissToolPaletteN(execContext);
	}
	public static native void dismissToolPaletteN(int execContext);
	private static native int dismissDialogsN();
	public static int dismissDialogs()
	{
		return dismissDialogsN();
	}

	private static native void switchToPageViewN();
	public static void switchToPageView()
	{
		switchToPageViewN();
	}

	/**
	 * Always false in the web player. Otherwise true unless the nspire delegate reports a classic
	 * keypad.
	 */
	public static boolean touchpadPresent()
	{
		if (ProductConfig.isWebplayer()) return false;
		NspireApplication nspire_app = (NspireApplication)
			Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		return !nspire_app.isClassicKeypad();
	}

	/**
	 * Returns 0 when there is no nspire delegate, no emulator device or no options panel, because
	 * keypadType then stays 0. Types 1 and 2 give 14, types 3 and 4 give 15 and type 5 gives 16
	 * with CAS enabled. Without CAS each of those is 16 higher, so type 3 gives 31. Any other type
	 * gives 14 whatever the CAS setting.
	 */
	public static int getCurrentEmulatorKeypadDeviceCode()
	{
		NspireEmulatorDevice mEmulatorDevice = null;
		int productId = 0;
		int keypadType = 0;

		NspireApplication nspire_app =  (NspireApplication)Application.getINSTANCE().getAppDelegateManager()
			.getDelegate(Application.NSPIRE_APP);
		if(nspire_app != null)
		{
			mEmulatorDevice = nspire_app.getEmulatorDevice();
			if(mEmulatorDevice!=null) {
				SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
				if(emulatorPanel != null) {
					keypadType = emulatorPanel.getKeypadType();
				}
			}
			switch(keypadType)
			{
				case 0:
					break;

				case 1:
					if(ProductConfig.isCASEnabled())
						productId = 14;
					else
						productId = 30;
					break;

				case 2:
					if(ProductConfig.isCASEnabled())
						productId = 14;
					else
						productId = 30;
					break;

				case 3:
					if(ProductConfig.isCASEnabled())
						productId = 15;
					else
						productId = 31;
					break;

				case 4:
					if(ProductConfig.isCASEnabled())
						productId = 15;
					else
						productId = 31;
					break;

				case 5:
					if(ProductConfig.isCASEnabled())
						productId = 16;
					else
						productId = 32;
					break;

				default:
					productId = 14;
					break;
			}

			return productId;
		}

		return productId;
	}
	
	 /**
	  * The system event queue must be a PhxEventQueue, or the cast throws ClassCastException. A
	  * key press that getKeyPressed translates is returned without AWT dispatch. All other events,
	  * and untranslated key presses, are dispatched by the queue and null is returned. If the wait
	  * is interrupted, the interruption is logged and null is returned.
	  */
	 public static EventClass GetNextEvent(){

		EventClass ec=null;
		PhxEventQueue phxq=(PhxEventQueue) Toolkit.getDefaultToolkit().getSystemEventQueue();
		KeyEvent ke=null;
		AWTEvent ae=null;
		int eventId=0;

		try{
			ae=phxq.getNextEvent();
			eventId = ae.getID();
			switch(eventId){
			case KeyEvent.KEY_PRESSED:
				if(ae instanceof KeyEvent){ 

					ke=(KeyEvent)ae;
					ec=getKeyPressed(ke);
					if(ec==null)
						phxq.processEvent(ae);
				}
				break;
			default:
				phxq.processEvent(ae);
			}
		} catch( InterruptedException e1 ){
			LOG.log( Level.SEVERE, "Exception", e1 );
		}

		return ec;
	}


	/**
	 * Returns an EventClass only for keys translated into a phoenix event, and those keys are
	 * consumed. Untranslated keys return null and are left for AWT. Any open menu path is cleared
	 * first, even for an event already consumed.
	 */
	public static EventClass getKeyPressed(KeyEvent ke){

		EventClass ec=null;
		MenuSelectionManager.defaultManager().clearSelectedPath();
		if(ke.isConsumed()){
			LOG.fine("keyPressed:Ignoring consumed event Char:"+ke.getKeyChar()+"   Code:"+ke.getKeyCode());
			return ec;
		}
		// EV_KEYDOWN means the key is not translated into a phoenix event
		int eventClassType = EventClass.EV_KEYDOWN;


		int modifier=0;
		modifier=getModifiers(ke);

		int keyCode = ke.getKeyCode();
		int keyChar = ke.getKeyChar();
		
		// modifier values as built by getModifiers: 2 = ctrl/meta, 1 = shift, 8 = alt
		switch(keyCode){

		// The modifier checks are exact equality, so extra modifiers cancel the special meaning.
		// Ctrl+Backspace gives 2 and becomes EV_KEY_CLEAR, while Ctrl+Shift+Backspace gives 3 and
		// stays a plain backspace that carries modifier 3.
		case KeyEvent.VK_BACK_SPACE:
			if( modifier == 2 ){
				modifier = 0;
				eventClassType = EventClass.EV_KEY_CLEAR;
			}
			else
				eventClassType = EventClass.EV_KEY_BACKSPACE;
			break;
		case KeyEvent.VK_TAB:
			eventClassType = EventClass.EV_KEY_TAB;
			break;
		case KeyEvent.VK_ENTER:
			// Ctrl+Enter becomes EV_KEY_APPROX with its modifier reset to 0. Enter with any other
			// combination becomes EV_KEY_ENTER and keeps its modifier value.
			if( modifier == 2 ){
				eventClassType = EventClass.EV_KEY_APPROX;
				modifier = 0;
			} 
			else
				eventClassType = EventClass.EV_KEY_ENTER;
			break;
		case KeyEvent.VK_ESCAPE:
			eventClassType = EventClass.EV_KEY_ESCAPE;
			break;
		case KeyEvent.VK_PAGE_UP:
			eventClassType=EventClass.EV_KEY_PAGE_UP;
			break;
		case KeyEvent.VK_PAGE_DOWN:
			eventClassType=EventClass.EV_KEY_PAGE_DOWN;
			break;
		case KeyEvent.VK_END:
			eventClassType=EventClass.EV_KEY_END;
			break;
		case KeyEvent.VK_HOME:
			eventClassType=EventClass.EV_KEY_HOME;
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_KP_LEFT:
			// Ctrl with an arrow key is consumed here and returns null, so no phoenix arrow event
			// is built for it.
			if(modifier==2){
				ke.consume(); // consumig keyevent from awt
				return ec;
			}
			eventClassType = EventClass.EV_KEY_LEFT;
			break;
		case KeyEvent.VK_UP:
		case KeyEvent.VK_KP_UP:
			if(modifier==2) {
				ke.consume(); // consumig keyevent from awt
				return ec;
			}
			eventClassType = EventClass.EV_KEY_UP;			
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_KP_RIGHT:
			if(modifier==2){
				ke.consume(); // consumig keyevent from awt
				return ec;
			}
			eventClassType = EventClass.EV_KEY_RIGHT;
			break;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_KP_DOWN:
			if(modifier==2){
				ke.consume(); // consumig keyevent from awt
				return ec;
			}
			eventClassType = EventClass.EV_KEY_DOWN;
			break;
		case KeyEvent.VK_MINUS:
			// Only Alt alone (8) turns minus into EV_KEY_NEGATE. Ctrl+Alt+minus gives 10 and stays
			// untranslated.
			if(modifier == 8) {
				modifier = 0;
				eventClassType = EventClass.EV_KEY_NEGATE;
			}
			else eventClassType = EventClass.EV_KEYDOWN;
			break;
		case KeyEvent.VK_PERIOD:
		case KeyEvent.VK_SEMICOLON:
			// Ctrl+. or Ctrl+Shift+;
			if((keyCode == KeyEvent.VK_PERIOD && modifier == 2) || (keyCode == KeyEvent.VK_SEMICOLON && modifier == 3)) {
				modifier = 0;
				eventClassType = EventClass.EV_DATA_SAMPLE_TRIGGER;
			}
			break;
		case KeyEvent.VK_SLASH:
			if(modifier == 2){
				modifier = 0;
				eventClassType = EventClass.EV_KEY_FRACTION;
			}
			else
				eventClassType = EventClass.EV_KEYDOWN;
			break;
		// Without Ctrl alone, the keys =, G, R and T keep the initial EV_KEYDOWN and return null.
		case KeyEvent.VK_EQUALS:
			if(modifier == 2) {
				modifier = 0;
				eventClassType = EventClass.EV_KEY_NOTEQUAL;
			}
			break;
		case KeyEvent.VK_G:
			if(modifier == 2) {
				modifier = 0;
				eventClassType = EventClass.EV_GOTO_OR_TOGGLE;
			}
			break;
		case KeyEvent.VK_R:
			if(modifier == 2) {
				modifier = 0;
				eventClassType = EventClass.EV_RECALCULATE;
			}
			break;
		case KeyEvent.VK_T:
			if(modifier == 2) {
				modifier = 0;
				eventClassType = EventClass.EV_OPEN_FUNCTION_TABLE;
			}
			break;
		// Delete keeps EV_KEYDOWN as well, so it is handled by AWT, not translated here.
		case KeyEvent.VK_DELETE:
			break;
		default:
			eventClassType = EventClass.EV_KEYDOWN;   
			if(LOG.isLoggable(Level.FINEST))LOG.finest("Phoenix KEYDOWN Event:"+eventClassType+"    KeyCharPress:"+keyChar+"    KeyCode:"+keyCode+"   Modifier="+modifier);
			break;
		}
		// The translated event carries the key char, the possibly reset modifier and the event
		// time cast to int. The cast keeps only the low 32 bits of the millisecond timestamp.
		if(eventClassType != EventClass.EV_KEYDOWN) {
			ke.consume(); // consumig keyevent from awt
			if(LOG.isLoggable(Level.FINEST))LOG.finest("Phoenix Event:"+eventClassType+"    KeyPress:"+keyChar+"    KeyCode:"+keyCode+"   Modifier="+modifier);
			ec = new EventClass(eventClassType, keyChar, modifier, (int)ke.getWhen());
			return ec;
		} 

		return ec;
	}

	// Maps AWT modifiers: ctrl or meta -> 2, shift -> +1, alt -> +8, alt graph -> +32
	public static int getModifiers(InputEvent ke){
		int modifier=0;
		if((ke.getModifiers() & InputEvent.CTRL_MASK)!=0|| (ke.getModifiers() & InputEvent.META_MASK)!=0)
			modifier=2;
		if((ke.getModifiers() & InputEvent.SHIFT_MASK)!=0)
			modifier++;
		if((ke.getModifiers() & InputEvent.ALT_MASK)!=0)
			modifier+=8;
		if((ke.getModifiers() & InputEvent.ALT_GRAPH_MASK)!=0)
			modifier+=32;
		return modifier;
	}

	
	public static native CardResolution GetCardResolutionFromDevice();
	public static CardResolution getCardResolution(){
		return GetCardResolutionFromDevice() ;
	}

	
	public static native int getCurrentExecutionContextN();

	public static native int setCurrentExecutionContextN(int execContext);
	/**
	 * The document controller for the context is activated only when it is not already focused. An
	 * unknown context, for which no controller is found, is ignored.
	 */
	public static void UpdateExecContextToJava(int execContext){
		IDocumentApplication mApp=Application.getINSTANCE().getDocumentApp();
		DocController wnd=mApp.getNspireWndFromExecContextId( execContext);
		if(wnd!=null){
			if(mApp.focusManager().getCurrentDocController()!=wnd)
				wnd.activate();
		}
	}
	
	private static native int createExecutionContextN(int inDeviceMode);
	public static int createExecutionContext(int inDeviceMode) {
		return createExecutionContextN(inDeviceMode);
	}
	/**
	 * Uses device mode 1 as the default for the parameterless overload.
	 */
	public static int createExecutionContext() {
		final int TIDeviceModeDocument      = 1;
		return createExecutionContextN(TIDeviceModeDocument);
	}

	private static native int deleteExecutionContextN(int inContext);
	public static int deleteExecutionContext(int inContext) {
		return deleteExecutionContextN(inContext);
	}

	public static native int LibsGetNumberLibrariesN();
	public static int LibsGetNumberLibraries() {
			return LibsGetNumberLibrariesN();
	}

	public static native String LibsGetLibraryNameN(int lib_num);
	public static String LibsGetLibraryName(int lib_num) {
			return LibsGetLibraryNameN( lib_num);
	}

	public static native int LibsGetLibraryItemsN(int lib_num);
	public static int LibsGetLibraryItems(int lib_num) {
			return LibsGetLibraryItemsN(lib_num);
	}

	public static native String LibsGetLibraryItemPasteN(int lib_num, int item_num);
	/**
	 * Despite its name, this returns the string from LibsGetLibraryItemPasteN for the given
	 * library and item.
	 */
	public static String LibsGetLibraryItemHelp(int lib_num, int item_num) {
			return LibsGetLibraryItemPasteN(lib_num, item_num);
	}

	public static native String LibsGetLibraryItemLabelN(int lib_num, int item_num); 
	public static String LibsGetLibraryItemLabel(int lib_num, int item_num){
			return LibsGetLibraryItemLabelN( lib_num, item_num);
	}

	public static native int LibsGetLibraryItemFunctionN(int lib_num, int item_num);
	 public static int LibsGetLibraryItemFunction(int lib_num, int item_num){
		 return LibsGetLibraryItemFunctionN( lib_num, item_num);
	}

	public static native int IsUserGivenProblemName(int execContext, int problemIndex);
	public static native String GetProblemName(int execContext, int problemIndex);
	public static native void SetProblemName(int execContext, int problemIndex, String problemName);

	public static native void SetReadOnlyMode(int execContext, int mode);
	public static native void SetWillBeReadOnlyMode(int execContext, int mode);
	public static native int GetReadOnlyMode(int execContext);


	public static native void SetBoldnessFactor(int execContext, int boldnessFactor);
	public static native int GetBoldnessFactor(int execContext);
	

	
	
	public static native void AddDocCopyright(int execContext, int type, String date,
			String from, String copy, String dates);
	
	public static native CopyrightRecord GetDocCopyright(int execContext);
	

	public static void setColor(int m_currentDocContext, Color c, int roleNo) {
		
	}
	private static native boolean loadImageN(ImageConverter buffer);
	

	public static boolean loadImage(ImageConverter buffer){
		return loadImageN(buffer);
	}
	
	public static native int IsScratchPadOpen(int execContext);
	
	
	
	
	public static native void LibsInitLibraryManagerN();
	public static void LibsInitLibraryManager() {
			LibsInitLibraryManagerN();
	} 

	public static native void LibsNotifyUtilitiesPanelFocusN();
	public static void LibsNotifyUtilitiesPanelFocus() {
			LibsNotifyUtilitiesPanelFocusN();
	}
	
	
	
	/** Closes the welcome screen. */
	public static void CloseWelcomeScreen()
	{
		Application.getINSTANCE().getWelcomeManager().closeDialog();
	}
	
	public static int GetCurrentWorkspace()
	{
		return WorkSpacePerspectiveUtils.getCurrentWorkSpace();
	}

	public static native String evalExpression(String expression);
	public static native String simplifyExpression(String expression);	
	private static native byte[] getC1WidgetGuidBytes(int executionContext, int cardPosition, int occurence);
		
	/**
	 * Returns null when the native side returns no bytes. Otherwise it returns the lower-case hex
	 * form built by guidToString.
	 */
	public static String getC1WidgetGuid(int executionContext, int cardPosition, int occurence)
	{
		String guidStr = null;
		byte[] guid = getC1WidgetGuidBytes(executionContext, cardPosition, occurence);
		if(guid != null)
		{
			guidStr = guidToString(guid);
		}
		return guidStr;
	}

	public static String getSuggestedResponse(int executionContext, int cardPosition, int occurence)
	{
		return null;
	}
	
/**
 * Builds the lower-case hexadecimal representation of a guid,
 * two digits per byte.
 *
 * @param guid guid bytes
 * @return String representation of the guid.
 */
	private static String guidToString( byte[] guid ) {
		StringBuffer buffer = new StringBuffer();
		
		for(byte b: guid ) {
			String s = Integer.toHexString( b & 0xff );
			if( s.length() < 2 ) {
				buffer.append( '0' );
			}
			
			buffer.append( s );
		}
		
		return buffer.toString();
	}
	
/**
 * Parses a hexadecimal guid string into bytes, two characters per byte.
 * An odd-length string is padded with a leading '0'.
 *
 * @param guidStr hexadecimal guid string
 * @return byte array of the guid; empty if guidStr is null
 */
	private static byte[] stringToGuid( String guidStr ) {
		if(guidStr == null)
			return new byte[0];
		
		int guidStrLength = guidStr.length();
		if( guidStrLength % 2 != 0 ) {
			//not guaranteeing an accurate result.
			guidStr = '0' + guidStr;
			guidStrLength++;
		}
		
		byte bytes[] = new byte[ guidStrLength / 2 ];
		
		for( int byteIndex = 0, stringIndex = 0; stringIndex < guidStr.length();
				stringIndex += 2, byteIndex++ ) {
			int val = Integer.parseInt( guidStr.substring( stringIndex, stringIndex + 2 ), 16 );
			bytes[ byteIndex ] = (byte) (val & 0xff);
		}
		
		return bytes;
	}

	public static native void copyCurrentPageToNewDocumentN(String srcFileName, String dstFileName);	
	public static void copyCurrentPageToNewDocument(File docToSend,String problemName)
	{
		// The file's absolute path and the problem name are handed to native code as given, as its
		// first and second arguments.
		copyCurrentPageToNewDocumentN(docToSend.getAbsolutePath(), problemName);
	}
	public static native int addCurrentPageToNewProblemInDocN(int execContext, String problemName);
	public static int addCurrentPageToNewProblemInDoc(int executionContext, String problemName)
	{
		return addCurrentPageToNewProblemInDocN(executionContext, problemName);
	}

	public static native int extractLastPageToNewQuickPollDocN(int execContext, String newDocPath);
	public static int extractLastPageToNewQuickPollDoc(int executionContext, String newDocPath)
	{
		return extractLastPageToNewQuickPollDocN(executionContext, newDocPath);
	}

	public static boolean isModalDialogShowing(){
		// Any showing active JDialog counts, whether or not it is actually modal; one just closed
		// may still be the active window.
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if(active instanceof JDialog && active.isShowing())
			return true;
		else
			return false;
	}
	
	/**
	 * The guid string is converted back to bytes with stringToGuid, and the graphics context is
	 * passed as its int handle from getGC(). A null guid string arrives at native code as an empty
	 * byte array.
	 */
	public static boolean getQuestionGraphImage( String widgetGUID, GrContext gcRef, WindowSettings windowSettings ) {
		return getQuestionGraphImageN( stringToGuid( widgetGUID ), gcRef.getGC(), windowSettings );
	}
	
	public static native boolean getQuestionGraphImageN(byte[] guid, int gcRef, WindowSettings outWindowSettings);
	public static void getQuestionGraphSettings(String guidStr, WindowSettings windowSettings )
	{
		// Converts the guid string with stringToGuid the same way as getQuestionGraphImage. The
		// native call receives the caller's WindowSettings object as its argument.
		byte[] guid = stringToGuid( guidStr );
		getQuestionGraphSettingsN(guid, windowSettings );
	}
	public static native void getQuestionGraphSettingsN(byte[] guid, WindowSettings windowSettings);

	public static void deviceTypeChanged(){
		deviceTypeChangedN();
	}
	private static native void deviceTypeChangedN();
	
	/**
	 * Each of these queries is answered directly by native code, with no Java-side checks or
	 * conversions.
	 */
	public static native int getFocusedWidgetIndex();
	public static native boolean is2dTemplateActive();
	public static native boolean isCatalogActive();
	public static native boolean isHomeScreenActive();
	public static native boolean isMyDocsScreenActive();
	public static native boolean isPageSorterActive();
	public static native boolean isPTTEnabled();
	public static native boolean isQuickpollActive();
	public static native boolean isScratchpadActive();
	public static native boolean isSymbolPalleteActive();



}
