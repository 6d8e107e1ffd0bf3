package com.ti.et.phoenix.jni;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

/**
 * Clipboard object that is added to hashtable and passed to and from the system clipboard in order
 * to fully support an internal clipboard and communicate with native c++ code.
 *
 */
public class ClipboardObject implements Serializable {
	/**
	 * Fixed so serialized copies stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -5700061155785307847L;
	private byte[] mData;
	private int mSize ;
	private DataFlavor mFlavor ;
	private static final Logger log = Logger.getLogger("ClipboardObject");
	private int mId;
	/** Constructor
	 * @param inData => data to be copied to internal byte array
	 * @param inSize => size of data to be saved
	 * @param inFlavor => type of data to be saved
	 * @param id => Id of stored data
	 */
	public ClipboardObject(byte[] inData, int inSize, DataFlavor inFlavor, int id) {
		// Fields are reset first so the setters below define the whole state.
		mData = null;
		mSize = 0;
		mFlavor = null;
		setData(inData);
		setSize(inSize);
		setFlavor(inFlavor);
		// The id is set directly, not through setId.
		mId = id;		
	}
	/** Set size
	 * @param inSize => size of data to be saved
	 */
	public void setSize(int inSize){
		mSize = inSize;
	}
	/** Set data; no data is stored as an empty array
	 * @param inData => data to be saved
	 */
	public void setData(byte[] inData){
		// A clone keeps later changes to the caller's array out of the clipboard, and null becomes
		// a zero-length array so getLength and toString need no null check.
		mData = inData == null ? new byte[0] : inData.clone();
	}
	/**
	 * @return int => size of data stored in clipboard
	 */
	public int getSize(){
		// Returns the size given by the caller, which may differ from getLength.
		return mSize;
	}
	/** Set the flavor
	 * @param inFlavor => flavor of data to be saved
	 */
	public void setFlavor(DataFlavor inFlavor){
		mFlavor = inFlavor;
	}
	/**
	 * @return flavor => flavor of data stored in clipboard
	 */
	public DataFlavor getFlavor(){
		return mFlavor;
	}
	/**
	 * @return int => length of clipboard data
	 */
	public int getLength() {
		return mData.length;
	}
	/**
	 * @return byte[] => byte array of data stored in clipboard
	 */
	public byte[] getData() {
		// Returns the internal array itself; changes to it alter the stored data.
		return mData;
	}
	
	@Override
	public String toString(){
		String toString = null;
		try {
			// Returns null only if UTF8 is unsupported, which a conforming JVM always supports.
			toString = new String(mData, "UTF8");
		} catch (UnsupportedEncodingException e) {
			log.info(e.getMessage());
		}
		return toString;
	}
	/**
	 * Set the ID of the object.  The ID identifies the application instance that copied the data.
	 * @param id
	 */
	public void setId(int id){
		mId = id;
	}
	public int getId(){
		return mId;
	}
}
