package com.ti.et.transferTool.items.support;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;

import java.io.File;

/**
 * The Class TransferableFile.
 * <br><br>This abstract class has been thought as a possible approach to send single
 * Java File objects into a Class List. It fits to be sent as a list in the Transfer
 * Tool and easily read at the other end.
 * <br><br>This class includes tools in order to make it possible to recreate the
 * physical structure with the necessary folders for all nested files.
 */
public abstract class TransferableFile {

	/** The wrapped file. */
	private File wrappedFile;
	
	private ICommProxy commProxy = CommProxyMux.getInstance();

    /**
	 * Instantiates a new transferable file.
	 *
	 * @param wrappedFile the Java File to work on
	 */
	public TransferableFile(File wrappedFile) {
        // Folders and null are refused; a missing path that is not a directory is still accepted
        // here.
        if (null != wrappedFile && !wrappedFile.isDirectory())
        	this.wrappedFile = wrappedFile;
        else
        	throw new IllegalArgumentException("Invalid file argument");
    }

    /**
	 * Gets the wrapped file.
	 *
	 * @return a Java File object
	 */
	public File getWrappedFile() {
        return wrappedFile;
    }

    /**
	 * Gets the path separator.
	 *
	 * @return the file separator reported by the comm proxy
	 */
    public String getPathSeparator() {
    	return commProxy.getFileSeparator(null);
    }
    
    /**
	 * Gets the relative path.
	 *
	 * @return <ul>
	 * 					<li>for a starting relative path from the nested folders: <b>[Parent/../../]</b></li>
	 * 					<li>for a single file: <b>[]</b></li>
	 * 				</ul>
	 */
	public abstract String getRelativePath();
    
    /**
	 * Gets the relative nested level. It will give the level of nested folders
	 * relative to the first one.
	 *
	 * @return the relative nested level
	 */
    public abstract int getRelativeNestedLevel();

	/* (non-Javadoc)
	 * @see java.lang.Object#toString() */
	@Override
	public String toString()
    {
		// Example: a NestedFile for a/b/c.txt at level 2 prints "a/b/c.txt @ 2 Deep".
		return getRelativePath() + getWrappedFile().getName() + " @ " + getRelativeNestedLevel() + " Deep";
	}
}
