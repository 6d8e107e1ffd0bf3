package com.ti.eps.pxconnect.connectivity;

/**
 * Name, date (in seconds), size and kind of a handheld file, as the connectivity layer reports
 * them.
 */
public class FileAttributes {

	/**
	 * Empty rather than null until setName is called; setName takes null too.
	 */
	private String mName = "";
	/**
	 * In seconds, not milliseconds: multiply by 1000 before making a java.util.Date.
	 */
	private long mDate;
	private long mSize;
	private boolean mIsFolder;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public long getDate() {
		return mDate;
	}

	public void setDate(long date) {
		mDate = date;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		mSize = size;
	}

	public boolean isFolder() {
		return mIsFolder;
	}

	public void setIsFolder(boolean isFolder) {
		mIsFolder = isFolder;
	}
}
