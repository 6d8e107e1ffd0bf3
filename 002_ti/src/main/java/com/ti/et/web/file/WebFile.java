/*
 * Presents an RSS feed, one of its items (a lesson bundle) or one file of an item as a read-only
 * IFile, with the kind held in webFileType. A feed-level instance lists its items through
 * WebHandler; a bundle lists the files carried in its ActivityMetadata and, when built, takes over
 * those children and sums their sizes. copyTo hands downloads to WebHandler, while delete, rename
 * and mkDir always throw FileManagementException. A static temporary directory is shared by
 * createTmpDir and isTmpDest, and equality, hashing and ordering come from toString and the name.
 */
package com.ti.et.web.file;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.web.handler.WebConstants;
import com.ti.et.web.handler.WebHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * WebFile represents a Rss Feed or Feed Item
 * @exclude
 */
public class WebFile implements IWebFile, Cloneable, Comparable<IWebFile> {

	private static final String TMP_DIR_PREFIX = "WEB";
	private String fullPath =null;
	private String name = null;
	private IWebFile parent = null;
	private IWebLocation location=null;
	private long modifiedDate;
	private int size;
	private SyndFeed syndFeed = null;
	private ActivityMetadata metadata = null;
	private String mimeType = null;
	private Logger LOG=null;
	// 0 = feed, 1 = feed item, 2 = file of a feed item
	private int webFileType=-1;

	/**
	 * Created lazily by isTmpDest and shared by every instance; it stays null while creation keeps
	 * failing.
	 */
	private static IFile tmpDir=null;

	private WebFile(IWebLocation location, IWebFile parent, String name, String fullPath, String mimeType,
			ActivityMetadata metadata, SyndFeed syndFeed) {
		super();

		this.location=location;
		this.fullPath=fullPath;
		this.name=name;
		this.parent = parent;
		this.metadata=metadata;
		this.syndFeed=syndFeed;
		this.mimeType=mimeType;

		LOG=Logger.getLogger(this.getClass().getPackage().getName());
	}

	

	public WebFile(){
		this(null, null, "DEFAULT_FILE_NAME", null, null, null,null);
		webFileType=WebConstants.WEB_FILE_TYPE_ROOT;
	}


	/**
	 * Feed root: the feed's title and link become name and full path, and the instance is its own
	 * parent, so getParentName returns the feed title.
	 */
	public WebFile(IWebLocation device, SyndFeed syndFeed) {
		this(device,null, syndFeed.getTitle(), syndFeed.getLink(), null, null,syndFeed);
		webFileType=WebConstants.WEB_FILE_TYPE_ROOT;
		
		//Initialize this to itself
		parent = this;
	}

	/**
	 * Feed item built from its metadata, which must be non-null because its updated date is read
	 * at the end. The order matters: webFileType must be BUNDLE and location set before listFiles
	 * runs, since listFiles only reads metadata files for bundles and each child copies this
	 * bundle's device.
	 */
	public WebFile(IWebFile parent, String name, String fullPath, ActivityMetadata metadata) {
		this(null, parent, name, fullPath,null,metadata,null);

		//Convert Lessonbundle Name
		this.name = LessonBundleHostFile.convertToLessonBundleName(getAllowedFileName());

		webFileType = WebConstants.WEB_FILE_TYPE_BUNDLE;
		location = (IWebLocation) parent.getDevice();
		
		int computedSize=0;
		//Get all files of a feed item and compute size
		IFile[] files  = listFiles(true,null);
		// Each child listed by the metadata is cast to WebFile and re-parented to this bundle; a
		// child whose size cannot be read is logged and left out of the total.
		for (int i=0; files!=null && i<files.length ; i++){ 
			try {
				((WebFile)files[i]).parent = this;
				((WebFile)files[i]).location = (IWebLocation) getDevice();				
				computedSize+=files[i].getSize();
			} catch (FileManagementException e) {
				LOG.log(Level.INFO, "Error computing file size for "+files[i].getFullPath(), e);
			}
		}
		this.size = computedSize;
		this.modifiedDate = metadata.getUpdatedDate();

	}

	public WebFile(String name, String fullPath, String mimeType, int size) {
		this(null,null, name, fullPath, mimeType,null,null);
		this.size = size;
		webFileType=WebConstants.WEB_FILE_TYPE_FILE;
	}

	@Override
	public String getFullPath() {
		return fullPath;

	}

	@Override
	public String getDisplayName() {
		return this.name;
	}

	@Override
	public String getName() {
		return this.name;

	}

	@Override
	public String getParentName() {
		return (parent == null ? null : parent.getName());
	}

	@Override
	public String getParentPath() {
		return (parent == null ? null : parent.getFullPath());

	}

	@Override
	public boolean isFile() throws FileManagementException {
		return !isFolder();
	}

	@Override
	public boolean isFolder() throws FileManagementException {
		return false;
	}

	@Override
	public boolean isReadable() throws FileManagementException {
		return true;
	}

	@Override
	public boolean isWritable() throws FileManagementException {
		return false;
	}

	@Override
	public void delete() throws FileManagementException {
		// Web files cannot be deleted
		throw new FileManagementException(new Status("Error.DeleteFileFailed"));

	}

	@Override
	public void hardDelete() throws FileManagementException {
		this.delete();
	}

	@Override
	public boolean isDeleteable() {
		return false;
	}

	@Override
	public String getRenameablePortionOfName() {
		return null;
	}

	@Override
	public String getExtension() {
		// Takes everything from the last dot, dot included: "a.b.tilb" gives ".tilb" and a name
		// with no dot gives "".
		String ext="";

		int index= getName().lastIndexOf(".");

		if(index!=-1){
			ext=name.substring(index);
		}
		return ext;
	}
	
	@Override
	public void copyTo(IFile destFile, IProgressObserver progressObserver){
		// Only bundles and single files can be downloaded; a feed root is only logged.
		if(getWebFileType()==WebConstants.WEB_FILE_TYPE_BUNDLE || getWebFileType()==WebConstants.WEB_FILE_TYPE_FILE)
			WebHandler.instance.downloadFile(this,destFile,progressObserver);
		else
			LOG.info("Unable to copy "+ this +" to "+destFile);
	}
	
	

	@Override
	public IDevice getDevice() {
		return this.location;
	}

	@Override
	public long getModifiedDate() throws FileManagementException {
		return modifiedDate;
	}

	@Override
	public IFile getParent() {
		return parent;
	}

	@Override
	public long getSize() throws FileManagementException {
		return size;
	}

	@Override
	public IFile[] listFiles(boolean NspireSupportedOnly, IProgressObserver progressObserver){

		// Stays null for a single file, and for a bundle whose metadata is missing or lists no
		// files, so callers must handle null as well as empty.
		IWebFile webFileArray[] = null;

		if(getWebFileType()==WebConstants.WEB_FILE_TYPE_ROOT){//Feed
			webFileArray=WebHandler.instance.listFeedItems(this, progressObserver);
		}else if(getWebFileType()==WebConstants.WEB_FILE_TYPE_BUNDLE && metadata != null && metadata.getFiles()!=null && metadata.getFiles().size()>0){
			//FeedItem
			//Convert the file infos to IFile
			List<IWebFile> files = metadata.getFiles();
			// toArray returns an array of exactly the list's size here because the list is known
			// to hold at least one element.
			webFileArray = files.toArray(new IWebFile[1]);
			//Parent and device of these files are set in the constructor
		}

		return webFileArray ;
	}




	@Override
	public void mkDir() throws FileManagementException {
		throw new FileManagementException(new Status("Error.MakeDirectoryFailed"));
	}

	@Override
	public IFile mkUniqueChildDir(String prefix) throws FileManagementException {
		throw new FileManagementException(new Status("Error.MakeDirectoryFailed"));
	}

	@Override
	public void rename(String newNameMinusExtension) throws FileManagementException{
		throw new FileManagementException(new Status("Error.RenameFailed"));
	}

	@Override
	public IFile[] listFilesPerSearchCriteria(boolean NspireSupportedOnly,
			IProgressObserver progressObserver, ISearchCriteria searchCriteria) {

		// An empty criteria returns the plain listing unfiltered.
		if(searchCriteria.isEmpty()){
			return listFiles(NspireSupportedOnly, progressObserver);
		}

		List<IWebFile> list = new ArrayList<IWebFile>();

		// The cast relies on listFiles returning an IWebFile[] at runtime.
		IWebFile[] children = (IWebFile[]) listFiles(NspireSupportedOnly, progressObserver);

		// With no children the node tests itself, so a single file or an empty bundle yields
		// either itself or an empty array.
		if (children == null || children.length == 0) {
			if(isMatch(searchCriteria)){
				LOG.finest("Is this a match ? YES "+this);
				list.add(this);
			}else{
				LOG.finest("Is this a match ? NO "+this);
			}
			return list.toArray(new IWebFile[list.size()]);
		}

		//Search all children
		for (int j = 0; j < children.length; j++) {
			IWebFile childWebFile = children[j];
			if (childWebFile.isMatch(searchCriteria)) {
				LOG.finest("Is this a match ? YES "+childWebFile);
				list.add(childWebFile);
			}else{
				LOG.finest("Is this a match ? NO "+childWebFile);
			}
		}

		return list.toArray(new IWebFile[list.size()]);
	}

	

	@Override
	public ActivityMetadata getActivityMetadata(){
		return metadata;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public boolean doesExist() throws FileManagementException {
		return false;
	}


	/**
	 * Shared across instances and created on the first getIcon call.
	 */
	static JFileChooser fileChooser=null;

	@Override
	public Icon getIcon() throws FileManagementException {

		File tmpFile = null;
		Icon icon = null;
		try {
			// A throwaway temp file with this name's extension lets JFileChooser supply the system
			// icon for that file type; the file is deleted right after.
			tmpFile = File.createTempFile("icon", this.getExtension());
			if(fileChooser == null){
				 fileChooser = new JFileChooser();
			}
			icon = fileChooser.getIcon(tmpFile);
			tmpFile.delete();
		} catch (IOException e) {
			throw new FileManagementException(new Status(e.getMessage()));
		}

		return icon;
	}

	public SyndFeed getSyndFeed() {
		return syndFeed;
	}
	

	@Override
	public int getWebFileType() {
		return webFileType;
	}
	

	@Override
	public String toString() {
		return " WebFile [name=" + name + ", fullPath=" + fullPath
				+ ", webFileType=" + webFileType + ", metadata="
				+ metadata + ", modifiedDate=" + modifiedDate + ", size="
				+ size + "]";
	}

	@Override
	public IFile convert(String destFullPath) throws FileManagementException {
		return null;
	}

	@Override
	public IFile convertToTempFile(String newFileExtension)
			throws FileManagementException {
		return null;
	}

	@Override
	public String[] getHierarchy() {
		return null;
	}

	@Override
	public String getPreviewString() {
		return null;
	}

	@Override
	public boolean isConvertibleFromSupported() {
		return false;
	}

	@Override
	public boolean isConvertibleToSupported() {
		return false;
	}

	@Override
	public String getTypeString() throws FileManagementException {
		return null;
	}

	@Override
	public IPXFile createFromIFile() {
		return null;
	}

	@Override
	public IFile mkUniqueLessonBundle(String prefix) {
		return null;
	}

	public boolean isConverted() {
		return false;
	}

	public void setIsConverted(boolean isConverted) {
		
	}


	@Override
	public Object clone() throws CloneNotSupportedException{
		// Shallow copy: parent, location, metadata and syndFeed references are shared with the
		// original.
		return (IWebFile) super.clone();
	}


	@Override
	public boolean isMatch(ISearchCriteria searchCriteria){
		// A feed root never matches.
		boolean isMatch = false;

		//Compare attributes
		if(getWebFileType()==WebConstants.WEB_FILE_TYPE_BUNDLE)
			isMatch = metadata.isMatch(searchCriteria);
		else if(getWebFileType() ==WebConstants.WEB_FILE_TYPE_FILE && searchCriteria.getKeywords()!=null){
			String filename = this.getDisplayName();
			// File match is a case-insensitive substring test on the display name against any
			// keyword: "Graphs.tns" matches "graph".
			for(String keyword:searchCriteria.getKeywords()){
				if(filename.toLowerCase().indexOf(keyword.toLowerCase())!=-1){
					isMatch = true;
					break;
				}
			}
		}
		return isMatch;
	}

	@Override
	public int compareTo(IWebFile o) {
		return this.getName().compareTo(o.getName());
	}

	/**
	 * Creates a fresh directory each call and wraps it as a host IFile.
	 */
	public static IFile createTmpDir() throws FileManagementException{

		IFile tmpDir=null;
		boolean isSuccess=true;
		try {
			// createTempFile reserves a unique "WEB..." name; the file is then deleted and a
			// directory made in its place, and any failed step or an unreadable or unwritable
			// result ends in FileManagementException.
			String tmpPath = File.createTempFile(TMP_DIR_PREFIX, "").getAbsolutePath();

			File javaTmpFile = new File(tmpPath);	

			isSuccess=javaTmpFile.exists();
			if(isSuccess){
				isSuccess=javaTmpFile.delete();
			}
			if(isSuccess){
				isSuccess=javaTmpFile.mkdir();
			}
			if(isSuccess){
				javaTmpFile.deleteOnExit();
			}

			if (!isSuccess || !javaTmpFile.canRead() || !javaTmpFile.canWrite()){
				throw new FileManagementException(new Status("Err.With.Tmp.Dir"));
			}
			tmpDir = FileManagementFactory.hostFileFactory(javaTmpFile.getAbsolutePath());

		} catch (IOException e) {
			throw new FileManagementException(new Status("Err.With.Tmp.Dir"));
		}

		return tmpDir;
	}


	//A file still carrying the default name is not yet initialized
	public boolean isInitialized(){

		// Matches the name given by the no-argument constructor; for bundles the default name
		// checked carries a ".tilb" suffix.
		String defaultNameToCheck="DEFAULT_FILE_NAME";
		if(getWebFileType()==WebConstants.WEB_FILE_TYPE_BUNDLE)
			defaultNameToCheck+=".tilb";
		if(defaultNameToCheck.equals(getName()))
			return false;
		return true;
	}

	/**
	 * Method to detect if tmpDir is the destination or not
	 * @param destFile
	 * @return
	 */
	public static boolean isTmpDest(IFile destFile){
		boolean isTmpDest=false;

		// Creation errors are swallowed, leaving tmpDir null so the result is false and creation
		// is retried on the next call.
		if(tmpDir==null){
			try {
				tmpDir=createTmpDir();
			} catch (Exception e) {}
		}

		// True for any destination in the same parent directory as tmpDir whose name also starts
		// with "WEB", not just tmpDir itself.
		if(tmpDir!=null && destFile!=null && tmpDir.getParentPath().equals(destFile.getParentPath()) && tmpDir.getName().startsWith(TMP_DIR_PREFIX) && destFile.getName().startsWith(TMP_DIR_PREFIX)){
			isTmpDest=true;
		}
		return isTmpDest;
	}


	//Remove all special characters from file names
	private String getAllowedFileName(){
		// Keeps word characters, hyphen, space, tilde and plus; everything else is removed from
		// the base name while the extension is appended back unchanged.
		Pattern specialCharPattern = Pattern.compile("[^\\w\\-\\ ~\\+]");
		String fileNameBase=null;

		fileNameBase = getName().substring(0,getName().length()-getExtension().length());

		return specialCharPattern.matcher(fileNameBase).replaceAll("")+getExtension();

	}

	@Override
	public boolean equals(Object o){
		if(!(o instanceof IWebFile))
			return false;
		IWebFile file = (IWebFile)o;
		// Any IWebFile with an identical toString is equal, so name, full path, type, metadata,
		// modified date and size must all match; hashCode uses the same string to stay consistent.
		return file.toString().equals(this.toString());
	}

	@Override
	public int hashCode(){
		return this.toString().hashCode();
	}

}
