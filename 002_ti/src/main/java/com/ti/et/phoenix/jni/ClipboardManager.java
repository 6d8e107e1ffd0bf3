package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.gui.DataSelection;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/** Clipboard Manager class for interfacing between Java and C++
  *  All clipboard data is "committed", or recorded, to the Java Clipboard.
   */
public class ClipboardManager implements ClipboardOwner {

	private final Logger kLog = Logger.getLogger("ClipboardManager");
	private static final String kPlainTextMimeType = "text/plain";
	private static final String kImageMimeType = "image/x-java-image";
	/** Hashtable to hold the different types of data */
	private Hashtable<DataFlavor, Object> mTable = null;
	
	/** Application instance; its hash code identifies data copied by this application */
	private Application mApp = null;
	
	/**
	 * Must run before any other call: createClipboard is not invoked here, so mTable stays null
	 * until a caller does so, and clearClipboardContents, setClipboardContents and commit would
	 * then throw NullPointerException on synchronized(mTable).
	 */
	public ClipboardManager() {
		mApp = Application.getINSTANCE();
		ClipboardInit();
	}
	
	/** Native initialization of the clipboard bridge */
	public native void ClipboardInit();

	/** Creates the table that holds the pending clipboard data */
	public void createClipboard() {
		kLog.finest("createClipboard");
		mTable = new Hashtable<DataFlavor, Object>();
	}
	
	/** Clears the clipboard data and gets the clipboard manager
	  *  ready for new data.
	  */
	public void clearClipboardContents() {
		kLog.finest("clearClipboardContents");
		// Locks on the table itself, so a clear cannot interleave with a put or with commit
		// wrapping the table; createClipboard replaces the table without this lock.
		synchronized(mTable) {
			mTable.clear();
		}
	}
	
	/** Sets the contents of a data flavor by creating a new clipboard
	  *  object.  This method also adds this new data flavor and the
	  *  associated clipboard object in the hashtable for transfer
	  *  to the Java clipboard with the commit function
	  * @param inData is a pointer to the data needed to copy to the system Clipboard
	  * @param inSize is the size of the data to copy
	  * @param inType is the mime type of the data.
	  */
	public boolean setClipboardContents(byte[] inData, int inSize, String inType) {
		// Builds a String from the raw bytes with the platform charset even when FINEST is off, so
		// the cost is paid on every call.
		kLog.finest("setClipboardContents byte[] = "+ new String(inData) + ", size = " + inSize + ", type = "+inType);
		Object theObject = null;
		DataFlavor theFlavor = null;

		// Check if the data type is unicode text
		if(inType.contentEquals(kPlainTextMimeType)){
			theFlavor = DataFlavor.stringFlavor;
			try {
				// Convert the unicode text to Java String
				theObject = new String(inData, "UTF8");
			} catch (UnsupportedEncodingException e) {
				// On failure theObject stays null, and Hashtable.put then throws
				// NullPointerException on the null value.
				kLog.log(Level.SEVERE, "ClipboardManger", e);
			}
		} else { // We have some non-text based type of data
			// Generate the data flavor of the MIME type from the input type
			theFlavor = new DataFlavor( inType +";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
			
			// Create the new ClipboardObject 
			theObject = new ClipboardObject(inData, inData.length, theFlavor, mApp.hashCode());
		}
		// Store the data flavor and clipboard object for committing to Java clipboard at a later time
		synchronized(mTable) {
			// A second call with the same type replaces the earlier data for that flavor.
			mTable.put(theFlavor, theObject);
		}
		// Always true; failures surface as exceptions or a log entry.
		return true;
	}

	/** Commits all data in the clipboard manager to the Java clipboard
	  *  if there is data.
	  */
	public void commit()
	{
		kLog.finest("Commit clipboard");
		synchronized(mTable) {
			// An empty table leaves the system clipboard untouched, so a commit with nothing set
			// keeps whatever other applications placed there.
			if( !mTable.isEmpty() )
			{
				try {
					DataSelection theSelection = new DataSelection(mTable); // Wrap the hashtable in a transferable selection
					
					// Save the clipboard object to the Java clipboard
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(theSelection,this);
				} catch (ClassCastException e) {
					kLog.log(Level.SEVERE, "ClipboardManger", e);
				}
			}
		}
		// Runs after the lock is released and whether or not setContents succeeded; DataSelection
		// receives the same table object, so the data it later hands out depends on how it keeps
		// that table.
		clearClipboardContents();
	}

	public static native void performCommitN();
	/** Informs the common code that it should perform the copy/cut/paste
	 *  command that is pointed to by the global data structures in the
	 *  common code
	 */
	public void performCommonCodeCommit()
	{
		performCommitN();	
	}

	/** Gets the data that is stored in the Java clipboard and provides
	 *  access to C++ code.  If the data is not a ClipboardObject then we
	 *  create a new one for the C++ code to query and use.
	 * 
	 * @param inType is the mime type of the data that the caller wants
	 * 
	 * @return a ClipboardObject pointer to be dereferenced by the C++ code
	 */
	public ClipboardObject getClipboardContents(String inType ) {
		kLog.finest("getClipboardContents " + inType);
		Object theData = null;
		ClipboardObject data= null;
	  	DataFlavor theFlavor = null;		
	  	try {
	  		
	  		// Pick the data flavor for the requested type
	  		if(inType.contentEquals(kPlainTextMimeType)){ // Unicode Text
	  			theFlavor = DataFlavor.stringFlavor;
	  		} else if (inType.contentEquals(kImageMimeType)) { //Image
	  			theFlavor = DataFlavor.imageFlavor;
	  		} else { // Create the new flavor for the data type requested.
	  			theFlavor = new DataFlavor( inType +";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
	  		}
			
			// Get the contents from the system clipboard that match the data flavor type requested
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this); 
			// Lists every offered flavor only at FINEST, to show why a request found no match.
			for ( DataFlavor i : contents.getTransferDataFlavors() ) {
				if ( kLog.isLoggable(Level.FINEST) )
				{
					kLog.finest(i.getMimeType());
				}
			}
			
			// Throws UnsupportedFlavorException when the flavor is absent; theData then stays null
			// and the method returns null.
			theData = contents.getTransferData(theFlavor);
		} catch (IOException e) {
			kLog.log(Level.SEVERE, "ClipboardManger", e);
		} catch (HeadlessException e) {
			kLog.log(Level.SEVERE, "ClipboardManger", e);
		} catch (UnsupportedFlavorException e) {
			// Requested flavor is not on the clipboard; no data is returned
		} catch( NullPointerException e) {
			e.printStackTrace();
		}
		// Data copied by this application comes back as its stored ClipboardObject, id included.
		if (theData instanceof ClipboardObject){
			data = (ClipboardObject) theData;
		} else if (theData instanceof String) {
			String tmpString = (String) theData;
			byte[] stringbytes = null;
			try {
				// The limit counts UTF-16 chars, not bytes; 65535 chars of multibyte text can
				// still encode to more than 65536 bytes.
				if (tmpString.length()<65536){
					stringbytes = tmpString.getBytes("UTF8");
					data = new ClipboardObject(stringbytes, stringbytes.length, DataFlavor.stringFlavor, mApp.hashCode());
				}
				else {
					kLog.warning("String data flavor is larger than 65536 bytes... show warning");
					JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("app.clipboard.paste.error"), Application.getINSTANCE().getTitle(), JOptionPane.ERROR_MESSAGE );
					// An empty object, not null, is returned after the warning, so the native
					// caller receives zero-length data.
					data = new ClipboardObject(null, 0, DataFlavor.stringFlavor, mApp.hashCode());
				}
			} catch (UnsupportedEncodingException e) {
				kLog.warning(e.getMessage());
			}
			
		} else if (theData instanceof BufferedImage) {
			ImageConverter imgConverter = new ImageConverter();
			boolean imageTypeSupported = imgConverter.loadImage((BufferedImage)theData);
			if (imageTypeSupported){
				// Create a big enough array to hold all of the bitmap data
				int imageSize = imgConverter.getImageSize();
				byte[] imageData = new byte[imageSize];
				// Have the ImageConverter class procedurally fill up the array
				imageTypeSupported = imgConverter.getImageData(imageData);
				
				// getImageData can still reject the image after loadImage accepted it, so the flag
				// is checked again.
				if (imageTypeSupported){
					// Create a clipboard object out of that that data
					theFlavor = new DataFlavor("image/bmp" +";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
					data = new ClipboardObject(imageData, imageSize, theFlavor, mApp.hashCode());
				}
			}
			
			if (!imageTypeSupported){
				kLog.warning("Image type not supported");
				JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("app.clipboard.paste.error"), Application.getINSTANCE().getTitle(), JOptionPane.ERROR_MESSAGE );
				// The empty fallback is typed as text, not as an image.
				data = new ClipboardObject(null, 0, DataFlavor.stringFlavor, mApp.hashCode());
			}
		}
		return data;
	}
	
	/** Checks whether the clipboard data of the given type was copied by this application */
	public boolean isDataFromSameApp(String inType ) {
		kLog.finest("getClipboardContents " + inType);
		Object theData = null;
		ClipboardObject data= null;
	  	DataFlavor theFlavor = null;		
	  	try {
	  		// Only the private ClipboardObject flavor can carry an id, so plain text or images
	  		// from any source always give false.
	  		theFlavor = new DataFlavor( inType +";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");			
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this); 
			theData = contents.getTransferData(theFlavor);
		} catch (IOException e) {
			kLog.log(Level.SEVERE, "ClipboardManger", e);
		} catch (HeadlessException e) {
			kLog.log(Level.SEVERE, "ClipboardManger", e);
		} catch (UnsupportedFlavorException e) {
			// Requested flavor is not on the clipboard
		} catch( NullPointerException e) {
			e.printStackTrace();
		}
		if (theData instanceof ClipboardObject) {
			data = (ClipboardObject) theData;
		}
		// Compares against the Application instance's hashCode, which matches only data from this
		// same running instance.
		if (data != null && data.getId() == mApp.hashCode()) {
			return true;
		}
		return false;
	}
	
	/** Asks Java clipboard if the data type is available for use
	  * 
	  * @param inType is the input data type (MIME type) to be checked.
	  * 
	  * @return true if the value is available, else false if not
	  */
	public boolean isDataTypeAvailable(String inType){
		kLog.finest("isDataTypeAvailable String " + inType);
		boolean result=false;
		// Mirrors the flavor choice in getClipboardContents so an availability check and a later
		// read agree.
		if(inType.contentEquals(kPlainTextMimeType)){ // Unicode Text
			result = Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
		} else if (inType.contentEquals(kImageMimeType)) { // Image
			result = Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor);
		} else { // Otherwise create the new flavor for the data type requested.
			DataFlavor flavor = new DataFlavor ( inType +";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
			result = isDataTypeAvailable(Toolkit.getDefaultToolkit().getSystemClipboard(), flavor);
		}
		return result;
	}

	/** Asks Java clipboard if the data type is available for use
	  * 
	  * @param inClipboard is input system clipboard to be asked
	  * @param inFlavor the input data type (as a DataFlavor type) to be checked.
	  */
	private boolean isDataTypeAvailable(Clipboard inClipboard, DataFlavor inFlavor){
		kLog.finest("isDataTypeAvailable Clipboard " + inClipboard.getName() + " Flavor " + inFlavor.getMimeType() );
		return inClipboard.isDataFlavorAvailable(inFlavor);
	}
	
	/** Asks Java clipboard if the data types passed into the method are available for use
	  * @param inTypes is array of input data types (MIME types) to be checked.
	  * @return short that is the amount of data types available for use
	  */
	public short getAvailableDataTypeCount(String[] inTypes){
		// A short count overflows past 32767 available types; the loop index shares that limit.
		short count = 0;
		// iterate through the array of mime types
		for(short i =0; i < inTypes.length; i++){ 
			kLog.finest("getAvailableDataTypeCount  " + inTypes[i]);
			// Check if the data type is available 
			if(isDataTypeAvailable(inTypes[i])){
				count++; // yes its available
			}
		}
		return count;
	}

	/** Method required by ClipboardOwner */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		kLog.finest("Lost Clipboard Ownership");
	}
}
