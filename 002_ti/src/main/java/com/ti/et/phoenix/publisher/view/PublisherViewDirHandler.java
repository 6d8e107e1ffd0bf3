package com.ti.et.phoenix.publisher.view;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.model.FileUtilities;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * It handles all the required has to do with the temporal folder.
 * 
 */
public class PublisherViewDirHandler {
	/**
	 * Constant for resource folder name
	 */
	public final static String RESOURCE_FOLDER = "tnsp_resource";
	
	/**
	 * The temporal directory
	 */
	private File temporalDirectory;
	
	/**
	 * The resource directory
	 */
	private File resourceDirectory;
	
	/**
	 * Temporal directory absolute path
	 */
	private String temporalDirAbsolutePath;
	
	/**
	 * Temporal directory Name
	 */
	private String temporalDirName;
	
	/**
	 * Resource directory absolute path
	 */
	private String resouceDirAbsolutePath;
	
	/**
	 * The publish view panel which the PublisherViewDirHandler
	 * handles the temporal folder for.
	 */
	private PublishViewPanel publishViewPanel = null;
	
	/**
	 * The Tns file extension plus a dot in front of it. E.g: .tns
	 */
	private final String TNS_EXT = "." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
	
	/**
	 * Tnsp String name
	 */
	private final String TNSP_NAME = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
	
	/**
	 * Publish view XML File Name
	 */
	public final String PUBLISHER_XML = "Publisher.xml";
		
	/**
	 * The tns file name
	 */
	private String tnsFileName;
	
	/**
	 * The HS Table that keeps track of all visible resources of the publish view.
	 */
	private static HashMap<String, String> visibleResourceMap;
	
	/**
	 * Logger for PublishViewComponent 
	 */
    private final static Logger LOG = Logger.getLogger( "PublishViewComponent" );
    
    /**
     * Constructor
     * It creates the temporal folder and resource 
     * folder within it for further use
     */
    public PublisherViewDirHandler( PublishViewPanel publishViewPanel )
	{
    	// Every failure in this block is only logged, so a half-built handler can be returned with
    	// null fields. Later calls then fail with a NullPointerException instead of at
    	// construction.
    	try{
    		File nameGenerator = null;
    		if( PlatformManagement.isMac() ){
    			// On Mac the unique name is reserved inside a fresh folder under /tmp made by
    			// createTempMacFolder. Elsewhere it goes in the default temp directory.
    			nameGenerator = File.createTempFile( TNSP_NAME, "", createTempMacFolder(TNSP_NAME,"tmp") );
    		}else{
    			nameGenerator = File.createTempFile(TNSP_NAME,"");
    		}
    		this.temporalDirAbsolutePath = nameGenerator.getAbsolutePath();
    		this.temporalDirName = nameGenerator.getName();
    		// The temp file is only used to reserve a unique name. It is deleted so a directory of
    		// the same path can be created in its place.
    		nameGenerator.delete();
    		this.temporalDirectory = new File( temporalDirAbsolutePath );
    		this.temporalDirectory.mkdir();
    		this.resourceDirectory = new File( this.temporalDirAbsolutePath + File.separator + RESOURCE_FOLDER );
    		this.resourceDirectory.mkdir();
    		this.resouceDirAbsolutePath = this.resourceDirectory.getAbsolutePath();
    		this.tnsFileName = null;
    		this.publishViewPanel = publishViewPanel;
    		visibleResourceMap = new HashMap<String, String>();
    		// deleteOnExit removes only an empty directory, so while resources remain, cleanup
    		// relies on delete().
    		this.temporalDirectory.deleteOnExit();
    		LOG.info( "Temporal folder for publish view has been created." );
    	}catch(Exception e){
    		LOG.severe( "Invalid PublishViewDirHandler creation. "+e.getMessage() );
    	}
	}
    
    /**
     * Tries random names of the form "/tmp/" + prefix + 0..9998 + suffix until one does not exist,
     * for example "/tmp/<prefix>1234tmp". The existence check and mkdir are separate steps, so a
     * folder created between them by another process is reused.
     */
    private File createTempMacFolder(String prefix, String sufix){
    	File tempFolder = null;
    	String pathName = null;
    	while( tempFolder==null || tempFolder.exists() ){
    		pathName = "/tmp/"+prefix+(int)(Math.random()*9999)+sufix;
    		tempFolder = new File(pathName);
    	}
    	tempFolder.mkdir();
    	tempFolder.deleteOnExit();
    	return tempFolder;
    }
    
    /**
     * Returns the temporal folder name
     * @return
     */
	public String getTemporalDirName() {
		return this.temporalDirName;
	}
	
	/**
	 * Returns the temporal folder absolute path
	 * @return
	 */
	public String getAbsolutePath()
	{
		return this.temporalDirAbsolutePath;
	}
	
    /**
     * Enum type declaration for resource types: VIDEO, IMAGE and TEXT.
     * Refer to nameRscrGenerator method
     * 
     *
     */
	public enum TypeOfResource{
		VIDEO, IMAGE, TEXT
	};
	
	/**
     * Returns a generic name for a resource whithin the temporal dir.
     * It is formed by: "rsrc"+ recognized resource type ("vid", "img"
     * or "txt") +_+ autoincremental index + lower case file extension.
     * E.g: If there is no file with this formatting in the temporal
     * resource dir, the first image resource to be added would be:
     * rsrcimg_0.jpg
     * If rsrcimg_0.jpg and rsrcimg_1.jpg already exist, the next image
     * resource name would be rsrcimg_2.jpg
     * 
     * Returns an empty String if the name is empty or has no valid extension.
     * 
     * @param currentName
     * @param type
     * @return
     */
	
	public String nameRscrGenerator( String currentName, TypeOfResource type )
	{
		String generatedName= "";
		String baseName = "";
		String postFix = "";
		int differenciator = 0;
		String currentNameExt= "";
		String currentNameLowerExt= "";
		// list() returns null if the resource directory is missing, which makes Arrays.asList
		// throw here.
		String[] arrayResourcesNames = resourceDirectory.list();
		List<String> listOfResourcesNames = Arrays.asList(arrayResourcesNames);

				
		// The name must have a 3- or 4-character extension. For example, "a.jpg" passes, while
		// "a.gz" and "a.jpeg2" do not. Otherwise the result is "", and callers then copy onto the
		// resource directory path itself.
		if( !currentName.equals("") && this.fileHasValidLenghtExtension(currentName) )
		{
			// Only the extension of the source is kept. The base name is always replaced, so two
			// different sources never collide by name.
			currentNameExt = currentName.substring( currentName.lastIndexOf( "." ), currentName.length() );
			currentNameLowerExt = currentNameExt.toLowerCase();
			baseName =  "rsrc";
			switch( type )
			{
				case VIDEO:
					postFix = "vid";
					break;
				case IMAGE:
					postFix = "img";
					break;
				case TEXT:
					postFix = "txt";
					break;
			}
			
			generatedName = baseName + postFix + "_" + differenciator + currentNameLowerExt;
			
			if( arrayResourcesNames.length > 0 )
			{
				// This takes the lowest free index, not max+1, so gaps left by deleted resources
				// are reused. For example, with rsrcimg_0.jpg and rsrcimg_2.jpg present, the
				// result is rsrcimg_1.jpg.
				while( listOfResourcesNames.contains( generatedName ) )
				{
					differenciator++;
					generatedName = baseName + postFix + "_" +differenciator + currentNameLowerExt;
				}
			}
		}		
		LOG.fine( "Resource generic name created." );
		return generatedName;
	}
		
	/**
	 * Returns the first name ( if any ) of tns file within the temporal directory.
	 * If there is not any returns an empty String.
	 * 
	 * @return the tns file name
	 */
	public String getTnsNameFromTempDir()
	{
		// listFiles() returns null if the temporal directory does not exist, and the loop then
		// throws. The order of the listing is not defined, so with several .tns files "first" is
		// arbitrary.
		File[] listOfFiles = this.temporalDirectory.listFiles();
		String result = "";
		for( int i=0; i < listOfFiles.length; i++ )
		{
			if( !listOfFiles[i].isDirectory() )
			{
				String fileName = listOfFiles[i].getName();
				if( isTnsFile( fileName ) )
				{
					result = fileName;
					break;					
				}
			}
		}
		return result;
	}
	
	/**
	 * It copies an image file from its file system absolute path and 
	 * pastes it with a generated resource name within the temporal resouce dir.
	 * 
	 * It also returns the generated name of the resouce location within
	 * the tnsp file
	 * 
	 * @param imgFileAbsPath
	 * @return It returns a String with the resource location within
	 * the tnsp file. 
	 * Refer to nameRscrGenerator method
	 */
	public String addImg( String imgFileAbsPath )
	{
		// The generated name is both the file name on disk under tnsp_resource and the value
		// returned to callers as the resource location.
		String generatedName = nameRscrGenerator( imgFileAbsPath, PublisherViewDirHandler.TypeOfResource.IMAGE );
		FileUtilities.copy( imgFileAbsPath, resouceDirAbsolutePath+File.separator + generatedName); 
		return generatedName;
	}
	
	/**
	 * It copies an video file from its file system absolute path and 
	 * pastes it with a generated resource name within the temporal resouce dir.
	 * 
	 * It also returns the generated name of the resouce location within
	 * the tnsp file
	 * 
	 * @param imgFileAbsPath
	 * @return It returns a String with the resource location within
	 * the tnsp file. 
	 * Refer to nameRscrGenerator method
	 */
	public String addVid( String imgFileAbsPath )
	{
		String generatedName = nameRscrGenerator( imgFileAbsPath, PublisherViewDirHandler.TypeOfResource.VIDEO );
		FileUtilities.copy( imgFileAbsPath, resouceDirAbsolutePath+File.separator + generatedName); 
		return generatedName;
	}
	
	public String getResouceDirAbsolutePath() {
		return resouceDirAbsolutePath;
	}
	
	/**
	 * Sets the tns file current name
	 * @param tnsFileName
	 */
	public void setTnsFileName(String tnsFileName) {
		// Names without the .tns extension are silently ignored and the current name is kept.
		if( this.isTnsFile( tnsFileName ) )
		{
			if( this.tnsFileName != null )
			{
				// The old .tns file is removed from the temporal folder before the name changes,
				// otherwise it would remain and be zipped along with the new one.
				this.deleteTnsFile();	
			}
			this.tnsFileName = tnsFileName;
		}
	}
	
	/**
	 * returs the tns file current name
	 * @return
	 */
	public String getTnsFileName() {
		return tnsFileName;
	}
	
	
	
	/**
	 * It creates the xml file which contains all contain, layout and properties
	 * of the Publish View component. This xml is generated having as seed the tns
	 * file and the resources which are used by the each page and editor within them.
	 * 
	 * @param xmlStr The Xml content
	 */
	public void createPublishViewXmlFile( String xmlStr )
	{
		File publishViewXmlFile = new File ( this.temporalDirAbsolutePath+File.separator+PUBLISHER_XML );
		FileOutputStream xmlOutStream;
		try {
			xmlOutStream = new FileOutputStream( publishViewXmlFile );
			// getBytes() uses the platform default charset, which may differ from the encoding
			// named in the XML declaration.
			xmlOutStream.write( xmlStr.getBytes() );
			xmlOutStream.flush();
			xmlOutStream.close();
			LOG.fine( "PublishView.xml created." );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LOG.severe( e.getMessage() );
		} catch (IOException e) {
			LOG.severe( e.getMessage() );
		}
	}
	
	/**
	 * DeleteS The xml file which contains all contain, layout and properties
	 * of the Publish View component
	 */
	public void deletePublishViewXmlFile( )
	{
		FileUtilities.deleteFile( this.temporalDirAbsolutePath+File.separator+PUBLISHER_XML );
		LOG.fine( "PublishView.xml deleted." );
	}
	
	/**
	 * Deletes the tns file from the temporal directory
	 */
	public void deleteTnsFile()
	{		
		if( this.tnsFileName != null )
		{
			FileUtilities.deleteFile( this.temporalDirAbsolutePath + File.separator + this.tnsFileName );
			LOG.fine( "tns file from temporal folder has been deleted." );
		}		
	}
	
	/**
     * Copies the xml file to the temporal folder
     * 
     * @param xmlFileAbsPath
     */
    public void addXml( String xmlFileAbsPath )
    {
    	// Throws StringIndexOutOfBoundsException for paths shorter than "Publisher.xml". The
    	// suffix match does not require a path separator, so "xPublisher.xml" also passes.
    	String xmlFile = xmlFileAbsPath.substring( xmlFileAbsPath.length() - this.PUBLISHER_XML.length() );
    	if( xmlFile.equals( this.PUBLISHER_XML ) )
    	{	
    		// The destination given is the directory path, not a file inside it.
    		FileUtilities.copy( xmlFileAbsPath, this.temporalDirAbsolutePath );
    	}    	
    }
	
	/**
	 *  It deletes the temporal dir with its content
	 *  recursively
	 */	
	public boolean delete()
	{
		boolean result = FileUtilities.deleteEntityRecursively( this.temporalDirAbsolutePath );
		if ( result )
		{
			LOG.fine("Temporal folder has been deleted.");	
		}
		else
		{
			LOG.fine("Temporal folder has not been deleted.");
		}
		return result;
	}
	
	/**
	 * Returns the differencitor/index fragemnt of the generated resourece file
	 * name. If the formatting is not correct returns -1.
	 * 
	 * E.g:
	 * rsrcvid_0.avi (this is correct)
	 * rsrcimg1.jpg (this is not correct)
	 * 
	 * @param resourceFileName <-- a genereated resource file name
	 * @return
	 */
	private int getDifferenciator( String resourceFileName )
	{
		int diffInt = 0;
		// Assumes the name contains a "." after the last "_". For example, "rsrcvid_12.avi" gives
		// 12. A name with no dot makes substring throw instead of returning -1.
		String diffStr = resourceFileName.substring( resourceFileName.lastIndexOf("_")+1, resourceFileName.lastIndexOf(".") );
		try {
			diffInt = Integer.parseInt( diffStr );
		} catch (NumberFormatException e) {
			diffInt = -1;
		}
		return diffInt;
	}
	
	/**
	 * Checking wheter the resource passed as a parameter has indeed been generated
	 * by the nameRscrGenerator method. In other words or being more specific it
	 * checks if the resource parameter fullfills the genetered resource name formatting.
	 * 
	 * It returns true if is a valid resource file name and false if not. 
	 * 
	 * @param fileName
	 * @return true if is a valid resource file name and false if not
	 * 
	 */
	private boolean isValidResourceFormat( String fileName )
	{
		boolean result = true;
		if( this.getDifferenciator( fileName )<0 )
		{
			result = false;
		}
		if( !this.fileHasValidLenghtExtension( fileName ) )
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * Checks if the file passed as a parameter has an 
	 * extension lenght of more than two characters
	 * and no more than four.
	 * 
	 * It returns true if so and false if not.
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean fileHasValidLenghtExtension( String fileName )
	{
		boolean result = false;
		int dotIndex = fileName.lastIndexOf( "." );
		int lengthFileName = fileName.length();
		int extSize = 0;
		if( dotIndex > 0 )
		{
			// extSize counts the dot, so 4 and 5 mean 3- and 4-character extensions. A leading dot
			// (dotIndex 0) is rejected.
			extSize = lengthFileName - dotIndex;
			if( extSize > 3 && extSize <= 5 )
			{
				result = true;
			}
		}		
		return result;		
	}
	
	/**
	 * Checks whether the file passed as parameter has 
	 * .tns extension.
	 * 
	 * Returns true if so and false if not
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean isTnsFile( String fileName )
	{
		boolean result = false;
		int dotIndex = fileName.lastIndexOf( "." );
		if( dotIndex != -1 )
		{
			String ext = fileName.substring( dotIndex, fileName.length() );
			// The comparison is case-insensitive, so "FILE.TNS" counts as a .tns file.
			if( ext.equalsIgnoreCase(TNS_EXT) )
			{
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * It checks first if the filename passed as parameter
	 * has a .tns extension. If so it returns it exactly as 
	 * it was been passed. If not, it returns the file name
	 * with an extension of .tns
	 * 
	 * e.g:
	 * file.tns --> file.tns
	 * file.swf --> file.tns
	 * file --> file.tns
	 * 
	 * @param fileName
	 * @return
	 */
	public String getItsTnsExtensionName( String fileName )
	{
		String convertedFile = fileName;
		int dotIndex = fileName.lastIndexOf( "." );
		if( dotIndex == -1 )
		{
			convertedFile += TNS_EXT;
		}
		else
		{
			String ext = fileName.substring( dotIndex, fileName.length() );
			// Only the last extension is replaced. For example, "a.b.swf" becomes "a.b" + ".tns".
			if( !ext.equalsIgnoreCase(TNS_EXT) )
			{
				String name = fileName.substring( 0, dotIndex );
				convertedFile = name + TNS_EXT;
			}
		}
		return convertedFile;
	}
	
	/**
	 * Opens the tns file from the temporal folder by loading 
	 * it in a tab, assuming that it is existing.
	 * It returns null if it is not existing
	 * 
	 * @return
	 */
	public DocController openTnsFileFromTempFolderInATab( )
	{
		DocController mWnd = null;
		IDocumentApplication iDocumentApplication = null;
		File tnsFile = null;
		DocController newOpenedWnd = null;
		if( this.getTnsFileName() != null )
		{					
			tnsFile = new File( this.temporalDirAbsolutePath + File.separator + this.tnsFileName );
			if( tnsFile.exists() )				
			{
				mWnd = this.publishViewPanel.getmWnd();
				iDocumentApplication = mWnd.getApplication();
				iDocumentApplication.openDocument( tnsFile );
				// The newly opened document is taken to be the last entry in the window list. This
				// holds only if openDocument appends its window there.
				newOpenedWnd = iDocumentApplication.getWindows()
						.get( iDocumentApplication.getWindows().size()-1 );
				LOG.fine( "Tns file is being opened in a tab from the temporal folder." );
			}
		}
		return newOpenedWnd;
	}
	
	/**
	 * Opens the tns file from the temporal folder by loading 
	 * it in the currently openned tab, assuming that it is existing.
	 * It does nothing if it is not existing
	 */
	public void openTnsFileFromTempFolderInternally( )
	{
		DocController mWnd = null;
		File tnsFile = null;
		if( this.getTnsFileName() != null )
		{
			tnsFile = new File( this.temporalDirAbsolutePath + File.separator + this.tnsFileName );
			if( tnsFile.exists() )				
			{
				mWnd = this.publishViewPanel.getmWnd();
				// This reads the handler of the current window's panel, not necessarily this
				// handler, but the path opened is still this handler's.
				PublisherViewDirHandler tempDirHandler = mWnd.getPublishViewPanel().getPublisherViewTempDir();
				if( tempDirHandler.getTnsFileName() != null )
				{
					// The two 320 values are passed as given to openDocumentN.
					mWnd.getDocument().openDocumentN( mWnd.getExecContext().getId(), 320,				
							320, mWnd.getDocument().getCardViewer().graphicsContext().getGC(),
							this.getAbsolutePath() + File.separator + this.getTnsFileName(), false );
					LOG.fine( "Tns file is being opened internally from the temporal folder." );
				}
			}
		}		
	}
	
	/**
	* Saves the tns in the temporal folder from a document
	* 
	* @param mWnd
	*/
	public void saveTnsFileInTempFolder( DocController mWnd )
	{
		if( mWnd != null && this.getTnsFileName() != null )
		{
			mWnd.getDocument().saveDocumentN( mWnd.getExecContext().getId(), 
					this.getAbsolutePath() + File.separator + this.getTnsFileName() );
			LOG.fine( "Tns file in temporal folder has been created." );
		}
	}
	
	/**
	 * It copies the tns file from the temporal dir to the
	 * folder passed as parameter, keeping its file name.
	 * 
	 * @param destinationFolder
	 */
	public void copyTnsFileFromTempFolder( String destinationFolder )
	{
		if( this.getTnsFileName() != null )
		{
			FileUtilities.copy( this.getAbsolutePath() + File.separator + this.getTnsFileName(), destinationFolder + File.separator + this.getTnsFileName() );
		}	
	}
	
	/**
	 * Adds a visisble resouce into the visible resources list
	 * @param name
	 */
	public static void addVisibleResource( String name )
	{
		// The map is static and shared by all handler instances. Every constructor replaces it,
		// and every clear empties it for all of them.
		visibleResourceMap.put( name, name );
		LOG.fine( "Adding visible resouce to list." );
	}
	
	/**
	 * Cleans the visible resource map
	 */
	private void clearVisibleResourcesMap( )
	{
		visibleResourceMap.clear( );
		LOG.fine( "Visible resources has been cleaned." );
	}
	
	/**
	 * Creates the tnsp file from the Temporal directory
	 * 
	 * @param tnspAbsPath
	 * @param generateTns whether the tns file is saved into the temporal folder first
	 */
	public void createTnspFileFromTempDir( String tnspAbsPath, boolean generateTns )
	{	      
	      if( this.publishViewPanel != null )
	      {
	    	    Application mApp = Application.getINSTANCE();
				PublisherViewSerializer serializerObj = new PublisherViewSerializer();
				DocController publishViewWnd = this.publishViewPanel.getmWnd();
	      		if( generateTns )
	      		{
	      			// Read-only flags are cleared before saving, and they are not restored
	      			// afterwards.
	      			if( publishViewWnd.getDocument().getWillBeReadOnly() || publishViewWnd.getDocument().isReadOnly() )
					{
	      				publishViewWnd.getDocument().setReadOnly( false );
						publishViewWnd.getDocument().setWillBeReadOnly( false );
					}
	      			this.saveTnsFileInTempFolder( publishViewWnd );
	      		}
				//Cleaning visible resources
		    	this.clearVisibleResourcesMap();
		    	
	      		// Obtaining the xml string from the GUI
		    	String PublisherViewXML = serializerObj.serialize( this.publishViewPanel, true );
	      		
	      		//Creates the XML file
	      		this.createPublishViewXmlFile( PublisherViewXML );
	      		
	      		//Zipping the tnsp file
	      	    
	      	    ZipPublisherHandler.TI_ZipFile( this.getAbsolutePath(), tnspAbsPath, visibleResourceMap );
	      	    
	      	    //Deleting the PublisherView.xml
	      	    this.deletePublishViewXmlFile();
				
	      		// Dirty as false and title reseted to the original
				publishViewWnd.getDocument().syncDocDirectoryAndNameN( publishViewWnd.getDocument().getDocumentFileName(), publishViewWnd.getDocument().getCurrDocPath() );
				publishViewWnd.getDocument().setSavedFile( true );
				publishViewWnd.getDocument().getWnd().updateDocComponent();	      	    
	      	    
	      		//Updating the opened documents menu items
	      		mApp.getDocumentApp().getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
	      		
	      		LOG.fine( "Tnsp file has been created." );
	      }
	}
}
