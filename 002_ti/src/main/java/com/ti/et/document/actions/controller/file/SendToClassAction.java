package com.ti.et.document.actions.controller.file;

import com.jidesoft.swing.JideButton;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Action that saves the current document to a temporary copy, or takes a given file path, and
 * hands it to a local listener on port 45000 as an XML send transaction ended by a "{END}" line.
 */
public class SendToClassAction extends MasterBaseAbstractAction
{
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = Logger.getLogger(SendToClassAction.class.getSimpleName());
	
	/**
	 * Set by initUserPropLabel; it is static, so every instance shares the last label looked up.
	 */
	private static String  userSendToClassLabel;
	private static String  Deafult_userSendToClassLabel = "SendToClassFile:";
	
	private final int PORT = 45000;
	private Socket sock = null;
	private File sourceFile = null;
	private String sourcePath = null;
	private String sFilePath = null;
	
	private File sendToClassFile = null;
	private String sendToClassFilePath = null;
	
	public String xmlString;
	
	private File tempDir = null;
	
	private final String NAME_SEPERATOR = ".";
	
	/**
	 * Compared against the whole exception text from toString(), so it only matches when that text
	 * is exactly this string.
	 */
	private final String classNotStartedCondition = "Connection refused: connect";

	public boolean isReady = false;
	public boolean isNavigatorSocketConnecting = false;
	public boolean isClassStarted = false;
	
	/**
	 * constructor that sets the action's name and label
	 * @param name
	 */
	public SendToClassAction(IApplication app, String name)
	{
		// use base's resourceManager
		super(app.getResourceManager(), name);
		try {
			// Exceptions are logged here and not rethrown, so the action is still built when init
			// fails, with isReady left false.
			init();
		}
		catch(RuntimeException e) {
			LOG.log(Level.SEVERE, "SendToClassAction RuntimeException:", e);
		}
	}
	
	/**
	 * constructor that sets the action's name and label
	 * @param name
	 */
	public SendToClassAction(IApplication app, String name, String sFilePath)
	{
		// use base's resourceManager
		super(app.getResourceManager(), name);
		// A non-null path makes doSendToClass send this file as it is and skip the temporary save.
		this.sFilePath = sFilePath;
		try {
			init();
		}
		catch(RuntimeException e) {
			LOG.log(Level.SEVERE, "SendToClassAction RuntimeException:", e);
		}
	}
				
	/**
	 * Method to retrieve the action's toolBarButton GUI object.
	 * 
	 * @return : (JideButton) : the Button GUI object for this action
	 * 
	 */	
	public JideButton getToolBarButton()
	{
		JideButton toolBarButton = new JideButton();
		toolBarButton.setAction(this);
		// The text is cleared so the toolbar shows only the icon.
		toolBarButton.setText(null);
		toolBarButton.setIcon(this.getToolBarIcon());
		
		return toolBarButton;
	}
	
	/**
	 * Method called when user selects this action.
	 * 
	 */
	public void actionPerformed(ActionEvent event)
	{
		// get current open controller
		IDocFocusManager manager = Application.getINSTANCE().getDocumentApp().focusManager();
		DocController mWnd = manager.getCurrentDocController();
		if (mWnd != null)
		{
			// Only runs when a document is focused; mWnd may still be null when it is passed on to
			// doSendToClass.
			ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		}
		
		try
		{
			// Checks the listener first so the user gets an error dialog before anything is saved
			// to disk.
			setIsNavigatorSocketConnecting();
			if(!this.isNavigatorSocketConnecting) {
				LOG.log(Level.WARNING, "actionPerformed failed, " + this.getClassNotStartedText());
				this.showNoAppListeningError();
				return;
			}
			doSendToClass(mWnd, sFilePath);
		}
		catch(Exception e) {
			LOG.log(Level.SEVERE, "actionPerformed Exception:", e);
		}
	}

	/**
	 * show class is not running error message
	 * 
	 */
	public void showNoAppListeningError()
	{
		doErrorMsg(getClassNotStartedText());
	}
	
	/**
	 * Gets the error message propertie for class not started 
	 * @return the navigator not started text
	 */
	private String getClassNotStartedText()
	{
		String stringProperty = "";
				
		try {
			stringProperty = MessageUtils.lookupMessage("action.send.error.ClassNotStarted"); 
			// An invalid lookup is only logged; the empty or "###" value is still returned and
			// shown.
			if(!isInputValid(stringProperty)) {
				LOG.log(Level.FINEST, "getClassNotStartedText action.send.error.ClassNotStarted was invalid:" + stringProperty);
			}
		}
		catch(RuntimeException e) {
			LOG.log(Level.SEVERE, "getNavigatorNotRunningText RuntimeException:", e);
		}
		
		return stringProperty;
	}
	
	/**
	 * Checks if a string property value is invalid
	 * @param stringProp - input string to check
	 * @return true if the string property is valid
	 */
	private boolean isInputValid(final String stringProp)
	{	
		// "###" is rejected along with null and empty, so a lookup that returns it is treated as
		// missing.
		if((stringProp == null) || (stringProp.equalsIgnoreCase("")) || (stringProp.equalsIgnoreCase("###"))) {
			return false;
		}
		return true;
	}
	
	/**
	 * checks the status of the connection
	 */	
	public boolean isSocketOpen()
	{
		setIsNavigatorSocketConnecting();
		
		return this.isNavigatorSocketConnecting;
	}
	
	/**
	 * test if the socket can be open and connect
	 * @return true if connected, false otherwise
	 */
	private boolean setIsNavigatorSocketConnecting()
	{	
		// Create an un-connected socket
		try
		{
			InetAddress addr = InetAddress.getByName("localhost");
			SocketAddress sockaddr = new InetSocketAddress(addr, PORT);
			// A new socket is made on every call, and the shared sock field is overwritten each
			// time.
			sock = new Socket();
			
			final int timeoutMs = 2000;
			try {
				// A refused or timed-out connect is logged and swallowed, so the isConnected test
				// below decides the result, not the outer catch blocks.
				sock.connect(sockaddr, timeoutMs);
			} catch (IOException ioe) {
				LOG.log(Level.FINE, "Unable to connect Navigator");
			}
			
			if(sock.isConnected()) {
				LOG.log(Level.FINE, "Navigator socket connected!");
				this.isNavigatorSocketConnecting = true;
				this.isClassStarted = true;
			}
			else {
				LOG.log(Level.WARNING, "Navigator did not socket connected!");
				this.isNavigatorSocketConnecting = false;
				this.isClassStarted = false;
			}
			
			// This socket is only a probe; connectToNavClass opens a new one for the real
			// transfer.
			sock.close();
		}
		catch (UnknownHostException e)
		{
			this.isNavigatorSocketConnecting = false;
			LOG.log(Level.SEVERE, "setIsNavigatorSocketConnecting UnknownHostException:", e);
			if(e.toString().equalsIgnoreCase(classNotStartedCondition)) {
				LOG.log(Level.WARNING, "Possible class not started condition detected");
				this.isClassStarted = false;
			}
		}
		catch (IOException e)
		{
			this.isNavigatorSocketConnecting = false;
			LOG.log(Level.WARNING, "setIsNavigatorSocketConnecting IOException:", e);
			if(e.toString().equalsIgnoreCase(classNotStartedCondition) 
			&& e.toString().equalsIgnoreCase(classNotStartedCondition)){
				LOG.log(Level.WARNING, "Possible class not started condition detected", e);
				this.isClassStarted = false;
			}
		}

		return this.isNavigatorSocketConnecting;
	}
	
	/**
	 * parse the Xml string for the tag attributes
	 * returning the file status
	 * @param fileTagLine
	 */
	private void getNavigatorFileStatus(String fileTagLine)
	{
		String fileName = "DeviceFileName=";
		String code = "StatusCode=";
		String filePath = "LocalFileName=";
		String severity = "StatusSeverity=";
		
		try {
			// lastIndexOf returns -1 when a key is absent, and substring(-1) throws; that is
			// caught below, so a partial line only logs an error.
			fileName = fileTagLine.substring(fileTagLine.lastIndexOf(fileName));
			code = fileTagLine.substring(fileTagLine.lastIndexOf(code));
			filePath = fileTagLine.substring(fileTagLine.lastIndexOf(filePath));
			severity = fileTagLine.substring(fileTagLine.lastIndexOf(severity));
			
			// Nothing more with DeviceFileName info @ this time
			
			// prune the status code
			code = code.substring(0, code.indexOf(" "));
			
			// Nothing more with LocalFileName info @ this time
			
			// Nothing more with StatusSeverity info @ this time			
		}
		catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "getNavigatorFileStatus RuntimeException:", e);
		}
		
		LOG.log(Level.FINE, "Navigator returned file status:" + code);
	}
	
	/**
	 * sets the temporary file to be saved and sent to class
	 * @return the sendToClassFilePath if set, empty string otherwise
	 */
	private String setSendToClassTempFile()
	{
		try {
			// Needs tempDir and sourceFile to be set first; a null either way throws, is caught,
			// and returns "".
			this.sendToClassFilePath = this.tempDir.getPath() + File.separator + sourceFile.getName();
			LOG.log(Level.FINE, "set Send To Class Temp File:"+  sendToClassFilePath);
			this.sendToClassFile = new File(this.sendToClassFilePath);
		}
		catch (RuntimeException e) {
			return "";
		}
		
		// temporary file is removed when the application exits
		this.sendToClassFile.deleteOnExit();
		
		return sendToClassFilePath;
	}
	
	/**
	 * set and return if possible, the source of address of the file, that is a nspworks app absolute path
	 * @return the sourceFile pointer
	 */
	private File setSourceFileObject()
	{
	    try
	    {
			//get current open controller
	    	IDocFocusManager manager = Application.getINSTANCE().getDocumentApp().focusManager();
			DocController mWnd = manager.getCurrentDocController();
	    		    	
	    	// get the document for current frame's controller
	    	Document mDoc = mWnd.getDocument();
	    	
	    	// document not found for the current open frame's controller, may already exited
	    	if (mDoc == null) {
	    		return null;
	    	}
	    	
	    	this.sourceFile = mDoc.getDocumentFile();
	    	if(this.sourceFile == null) {
	    		String extension = MessageUtils.lookupMessage( "documentOpenDialog.fileFilter.ext" );
	    		// An unsaved document gets a path built from the documents folder, the title and
	    		// the file filter extension, e.g. title "Doc1" with extension "tns" gives
	    		// "<folder>Doc1.tns".
	    		this.sourcePath = PlatformManagement.getApplicationDocumentsFolder() + mDoc.getDocumentTitle() + NAME_SEPERATOR + extension;
	    		LOG.log(Level.WARNING, "Unsaved file:" + this.sourcePath);
	    		this.sourceFile = new File(this.sourcePath);
	    		LOG.log(Level.FINE, "Created new file object:" + this.sourceFile.getPath());
	    	}
	    	else {
	    		this.sourcePath = mDoc.getDocumentFile().getAbsolutePath();
	    		LOG.log(Level.FINE, "Saved File:" + this.sourcePath);
	    		this.sourceFile = mDoc.getDocumentFile();
	    		LOG.log(Level.FINE, "Using file object:" + this.sourceFile.getPath());
	    	}
	    }
	    catch(RuntimeException e) {
			LOG.log(Level.SEVERE, "getValidFileObject RuntimeException:",e);
		}
		
		return sourceFile;
	}

	/**
	 * sets a temporary directory exclusively for one of this file
	 * @return the tempDir absolute path
	 */
	private String setTempDirectory()
	{	
		try
		{
			String fileName = this.sourceFile.getName();
			
			String tempDirPath = System.getProperty("java.io.tmpdir");
			LOG.log(Level.FINE, "Send To Class uses Temp folder:" + tempDirPath);
			tempDirPath += File.separator;
			// The temp directory name is the file name plus "." and a counter. The counter may
			// have at most 100 minus the name length digits, capped at 9 below.
			int maxCharacters = 100 - fileName.length();
			int j = 0;
			int maxNum = 9;
			
			if(maxCharacters <= 0) {
				LOG.log(Level.FINE, "The file name is too long to add additional characters!");
				// A name of 100 or more characters is halved and ends in "x". A 120-character name
				// becomes 61 characters, which leaves 39 and is capped to 9 digits.
				fileName = fileName.substring(0, (fileName.length()/2));
				fileName += "x";
				maxCharacters = 100 - fileName.length();
			}
			tempDirPath += fileName;
			
			String buildMaxNum = new String();
			String temp = null;
		
			if(maxCharacters > 9)
				maxCharacters=9;
		
			// For a name like "a.tns", 95 is capped to 9, so maxNum is 999999999. Nine digits keep
			// parseInt below Integer.MAX_VALUE.
			for(j=1; j <= maxCharacters; j++) {
				buildMaxNum += "9";
			}
			maxNum = Integer.parseInt(buildMaxNum);
			
			// Takes the first free "<name>.<n>", starting at n = 0. If every number is taken,
			// tempDir is left at the last candidate.
			for(j=0; j <= maxNum; j++) {
				temp = tempDirPath;
				temp = tempDirPath + NAME_SEPERATOR + j;
				tempDir = new File(temp);
				if(!tempDir.exists())
					break;
			}
			// deleteOnExit on a directory only works if it is empty at exit; the saved file is
			// also marked deleteOnExit, and deletes run in reverse order of registration.
			tempDir.mkdir();
			tempDir.deleteOnExit();
			LOG.log(Level.FINE, "new temp dir:"+  tempDir.getPath());
		}
		catch(NumberFormatException e)
		{
			LOG.log(Level.SEVERE, "setTempDirectory NumberFormatException", e);
		}
		catch(Exception e)
		{
			LOG.log(Level.SEVERE, "setTempDirectory Exception", e);
		}
		
		// Throws if tempDir was never set, e.g. when sourceFile is null before the first attempt.
		return tempDir.getPath();
	}

	/**
	 * Sets the file's absolute path if the send to userProperty is set with the prop label
	 * @return true if set, false if it fails
	 */
	private boolean setUserSendToClassActivity()
	{
		if(!isInputValid(this.sendToClassFilePath)) {
			LOG.log(Level.WARNING, "setUserMyLib argument is invalid:" + sendToClassFilePath);
			return false;
		}
		
		// Stores the temp file path under the label from action.send.userLabel.
		UserPropertyManagement.setUserProperty(userSendToClassLabel, sendToClassFilePath);
		
		return true; 
	}

	/**
	 * connect to navigator
	 * @return true if the navigator connected, false if not
	 */
	private boolean connectToNavClass()
	{
		try
		{
			InetAddress addr = InetAddress.getByName("localhost");
			SocketAddress sockaddr = new InetSocketAddress(addr, PORT);
			sock = new Socket();
			
			// Connect to the Navigator: localhost, port 45000
			final int timeoutMs = 2000;
			// Unlike the probe, a connect failure here is thrown and the send fails.
			sock.connect(sockaddr, timeoutMs);
			
			if(sock.isConnected()) {
				LOG.log(Level.FINE, "connectToNavClass, Navigator socket connected and attempting to send to class!");
				this.isNavigatorSocketConnecting = true;
			}
			else {
				LOG.log(Level.WARNING, "connectToNavClass(), Navigator did not socket connected and can not send to class!");
				this.isNavigatorSocketConnecting = false;
			}
			
			// The XML has to be fully written and flushed before reading, because the reader only
			// stops when the listener closes its side.
			if(!doSocketXMLWriteSend()) {
				LOG.log(Level.FINE, "doSendToClass, Failed to write XML to Navigator!");
				return false;
			}
			
			if(!doSocketXMLRead()) {
				LOG.log(Level.FINE, "doSendToClass, Failed to read from Navigator!");
				return false;
			}
			sock.close();
			
		}
		catch (UnknownHostException e)
		{
			LOG.log(Level.SEVERE, "connectToNavClass UnknownHostException:", e);
			return false;
		}
		catch (SocketTimeoutException e) {
			LOG.log(Level.SEVERE, "connectToNavClass SocketTimeoutException:", e);
			return false;
		}
		catch(Exception e) {
			LOG.log(Level.SEVERE, "connectToNavClass SocketTimeoutException:", e);
			return false;
		}
		finally	{
			if(sock != null) {
				try {
						sock.close();
				} catch (IOException e) {
					LOG.log(Level.SEVERE, "connectToNavClass IOException:", e);
					return false;
				}
			}
		}
		
		return true; // Successful connected to navigator class!
	}
	
	/**
	 * Create an XML for sending a file to class
	 * Example of xml is this:
		 *   <Transaction SignInRequired="Yes">
		 *    <Send>
		 *     <File LocalFileName="C:\tmp\SRsubTabb.toe" DeviceStorageType="Archive" DeviceFileType="AppVariable" DeviceFileName="SRsubTabb.toe" Convert="No" />
		 *    </Send>
		 *   </Transaction>
	 * @return true if the xml was created, false if there was a failure creating the xml
	 */
	private boolean createXml(String filePath)
	{
		File auxFile = null;

		// when a file path was given, it is sent as is
		if( filePath != null) {
			// A given path replaces any temp file set by an earlier send.
			this.sendToClassFilePath = filePath;
			auxFile = new File(filePath);
			this.sendToClassFile = auxFile;
		}
		
		try
		{
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			org.w3c.dom.Document doc = docBuilder.newDocument();
			
			Element transactionRoot = doc.createElement("Transaction");
				doc.appendChild(transactionRoot);
			transactionRoot.setAttribute("SignInRequired", "Yes");
			
			Element sendChild = doc.createElement("Send");
			Element fileChild = doc.createElement("File");
				fileChild.setAttribute("Convert", "No");
				fileChild.setAttribute("LocalFileName", this.sendToClassFilePath);
				fileChild.setAttribute("DeviceStorageType", "Archive");
				fileChild.setAttribute("DeviceFileType", "AppVariable");
				// With no path given, sendToClassFile comes from doTempSaveAction. If it is null,
				// this throws and is caught as a failure.
				fileChild.setAttribute("DeviceFileName", this.sendToClassFile.getName());
				sendChild.appendChild(fileChild);
			transactionRoot.appendChild(sendChild);
			
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			// Don't want the XML Header
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			    StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			    
			// The transform does create the XML
			trans.transform(source, result);
				
			xmlString = sw.toString();
			// The "{END}" line marks the end of the transaction for the listener.
			xmlString = xmlString +"\n"+  "{END}" + "\n";
		}
		catch(Exception e)
		{
			LOG.log(Level.SEVERE, "createXml Exception:",e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Display the error
	 * @param error
	 */
	private void doErrorMsg(String error)
	{
		JFrame frame = Application.getINSTANCE().getMainFrame();
		JOptionPane pane = new JOptionPane(MessageUtils.wordWrap(error), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		JDialog dialog = pane.createDialog(frame, MessageUtils.lookupMessage("action.send.error.title"));
		// Kept on top so the error is not hidden behind other windows; setVisible blocks until the
		// dialog is closed.
		dialog.setAlwaysOnTop(true);
		dialog.setVisible( true );
		dialog.dispose();
	}
	
	/**
	 * Does and controls all the sub processes to perform the send to class
	 * @param wnd
	 * @return true if the send to class was successful false otherwise
	 */
	private boolean doSendToClass(DocController wnd, String filePath)
	{	
		try
		{	
			if(filePath == null) {
				if(!doTempSaveAction(wnd)) {
					LOG.log(Level.WARNING, "doSendToClass, Failed to do temporary save!");
					return false;
				}
			}
			
			// This result is only logged. connectToNavClass below makes the connection that
			// decides success.
			if(!setIsNavigatorSocketConnecting()) {
				LOG.log(Level.WARNING, "doSendToClass, Navigator class may not been started!");
			}
			
			if(!createXml(filePath)) {
				LOG.log(Level.WARNING, "doSendToClass, Failed to create XML!");
				return false;
			}
			
			if(!connectToNavClass()) {
				LOG.log(Level.WARNING, "doSendToClass, Failed to connect to navigator class!");
				return false;
			};
			
		}		
		catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "doSendToClass RuntimeException:",e);
			return false;
		}
		
		LOG.log(Level.FINE, "doSendToClass, Successful Send to Class!");
		
		return true;
	}
	
	/**
	 * read from the socket input stream
	 * @return true if successful
	 */
	private boolean doSocketXMLRead()
	{
		// Only lines holding a File element are parsed for status; all other lines are only
		// logged.
		CharSequence fileStatusCheck = new String("<File");
		
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			{
			  String navOutput;
			  // Reads until the listener closes the connection, so a listener that never closes
			  // blocks this thread.
			  while ((navOutput = reader.readLine()) != null) {
				  LOG.log(Level.FINE, "Navigator Output:" + navOutput.trim());
				  if(navOutput.contains(fileStatusCheck)) {
					  getNavigatorFileStatus(navOutput);
				  }
			  }
			  reader.close();
			}
		}
		catch (IOException e)
		{
			LOG.log(Level.SEVERE, "sendToClass IOException Read:" + e.toString());
		}
		
		// A read error is only logged, and the method returns true whatever the outcome.
		return true;
	}
	
	/**
	 * writes to the socket and sends the send to class xml
	 * @return true if the xml was sent to the navigator
	 */
	private boolean doSocketXMLWriteSend()
	{
		try
		{	
			// Encoded as UTF-8 so non-ASCII file paths reach the listener unchanged.
			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream(),"UTF-8"));
			wr.write(xmlString);
			wr.flush();
		}
		catch (IOException e)
		{
			LOG.log(Level.SEVERE, "doSocketXMLWriteSend IOException Write:", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * do the file temporary save action
	 * @param mWnd
	 * @return true if successfully temp saved
	 */
	private boolean doTempSaveAction(DocController mWnd)
	{
		try
		{
			// Order matters: the temp directory is named from the source file, and the temp file
			// path is built from both.
			setSourceFileObject();
			if(this.sourceFile == null) {
				return false;
			}
			
			setTempDirectory();
			if(this.tempDir == null) {
				return false;
			}
			
			setSendToClassTempFile();
			if(this.sendToClassFile == null) {
				return false;
			}
			
			// get the document for current frame's controller
			Document mDoc = mWnd.getDocument();
			if(mDoc == null) {
				return false;
			}
			
			// Writes the document to the temp path; the user's own file is not saved.
			mDoc.saveDocumentN(mWnd.getExecContext().getId(), this.sendToClassFilePath);
			// The result is ignored, so a failure to record the property does not stop the send.
			setUserSendToClassActivity();
		}
		catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "doTempSaveAction RuntimeException:", e);
			return false;
		}
		
		return true;
	}

	/**
	 * inits all the default values
	 * @return true if ready, false if the user property label is missing
	 */
	private boolean init()
	{
		if(!initUserPropLabel()) {
			LOG.log(Level.WARNING, "init initUserPropLabel failed!");
			this.isReady = false;
			return false;
		}
		
		this.isReady = true;
		// Re-applies the current enabled state through setEnabled, so listeners are notified.
		setEnabled(this.isEnabled());
		
		return this.isReady;
	}
	
	/**
	 * Init the user property for send to class
	 * @return false if the label does not exist
	 */
	private boolean initUserPropLabel()
	{
		String stringProp = MessageUtils.lookupMessage("action.send.userLabel");
		if(!isInputValid(stringProp)) {
			LOG.log(Level.WARNING, "initUserPropLabel did not find value action.send.userLabel");
			return false;
		}
		
		// The default is overwritten by the next line straight away, so only the looked-up value
		// is ever used.
		userSendToClassLabel = Deafult_userSendToClassLabel;
		userSendToClassLabel = stringProp;
    	
		return true;
	}
}
