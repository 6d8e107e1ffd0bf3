package com.ti.et.transferTool.items.support;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The Class NestedFile.
 * <br><br>A {@link TransferableFile} that keeps track of its parent folders
 * up to the given nested level.
 */
public class NestedFile extends TransferableFile {
	
	/** The parents. */
	private List<File> parents;
	
	private ICommProxy commProxy = CommProxyMux.getInstance();

	/**
	 * Instantiates a new nested file.
	 *
	 * @param innerFile the inner file
	 * @param nestedlevel the nestedlevel
	 */
	public NestedFile(File innerFile, int nestedlevel) {
		super(innerFile);
		parents = new LinkedList<File>();
		
		// Parents are stored nearest first, so with level 2 and a/b/c.txt the list is [b, a].
		if (nestedlevel > 0) {
			File parent = innerFile;
			for (int i = 0; i < nestedlevel; i++) {
				parent = parent.getParentFile();
				// Reaching the file system root stops the walk early, so fewer parents than
				// nestedlevel may be kept.
				if (null == parent)
					return;
				else
					parents.add(parent);
			}
		}		
	}

	/* (non-Javadoc)
	 * @see com.ti.et.transferTool.items.support.TransferableFile#getRelativePath() */
	@Override
	public String getRelativePath() {
		StringBuffer relPath = new StringBuffer("");
		if (parents.size() > 0) {
			// Walks from the outermost parent inward, so [b, a] gives "a/b/" with the proxy's
			// separator after each name.
			for (int i = parents.size() - 1; i >= 0; i--) {
				relPath.append(parents.get(i).getName() + commProxy.getFileSeparator(null));
			}
		}
		return relPath.toString();
	}

	/* (non-Javadoc)
	 * @see com.ti.et.transferTool.items.support.TransferableFile#getRelativeNestedLevel() */
	@Override
	public int getRelativeNestedLevel() {
		return parents.size();
	}
}
