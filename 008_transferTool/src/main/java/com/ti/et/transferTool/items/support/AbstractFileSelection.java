package com.ti.et.transferTool.items.support;

import java.io.File;
import java.util.LinkedList;

/**
 * The Class AbstractFileSelection.
 * <br><br>This class is meant as a helper for <b><code>TransferableFileList</code></b>
 * and <b>SHOULD</b> be used as a way to validate to coming list of {@link File} elements.
 * This class always starts with a specific configuration according to the required implementation
 * <br>The traits for this class are:<br>
 * 		- It will be a {@link LinkedList} of {@link File} elements<br>
 * 		- It will accept only file:exists<br>
 * 		- It will accept a single type of elements:<br>
 * 			a) Files<br>
 * 			b) Folders<br>
 */
abstract class AbstractFileSelection extends LinkedList<File> {}
