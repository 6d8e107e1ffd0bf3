/*
 * Holds the code base, resource path and temporary path for resource loaders, and looks up
 * classpath resources. The temporary path is created lazily as a directory the first time it is
 * read, unless one was set first. formatPath normalises separators for subclasses that build file
 * paths from these roots.
 */
package com.ti.et.phoenix.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractResourceLoaderHelper implements IResourceLoaderHelper {
	private String codeBase;
	private String resourcePath;
	private String tempPath;
	protected Logger LOG;
	
	
	protected AbstractResourceLoaderHelper(String codeBase,
			String resourcePath) {
		super();
		this.codeBase = codeBase;
		this.resourcePath = resourcePath;
		LOG = Logger.getLogger(getClass().getSimpleName());
	}


	@Override
	public String getCodeBase() {
		return codeBase;
	}

	@Override
	public String getResourcePath() {
		return resourcePath;
	}

	@Override
	public void setCodeBase(String codeBase) {
		this.codeBase = codeBase;
	}

	@Override
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
		
	@Override
	public String getTempResourcePath() {
		// If creation fails, tempPath stays null, so this returns an empty string and the next
		// call tries again.
		if ( tempPath == null) initTemporalFile();
		return (tempPath == null) ?  "" : tempPath ;
	}
	
	@Override
	public void setTempResourcePath(String tempPath) {
		this.tempPath = tempPath;
	}	

	/**
	 * Replaces a fresh temp file with a directory of the same name that is removed on exit.
	 */
	private void initTemporalFile() {
		LOG.log(Level.FINEST, "Initializing temporal path.");
		String tmpPath = null;		
		try {
			File tempFile = File.createTempFile("nsp" , "tmp");
			// Deleting the file and calling mkdirs reuses the unique name createTempFile reserved;
			// deleteOnExit can only remove the directory if it is empty at exit.
			if(tempFile.exists()) tempFile.delete();
			tempFile.mkdirs();	  
			tempFile.deleteOnExit();
			// The trailing separator lets callers append a file name directly, and formatPath will
			// not add a second one.
			tempPath = tempFile.getAbsolutePath() + File.separator;
			LOG.log(Level.FINEST, "Resource Path: {0}" , tmpPath);			
		} catch (IOException e) {
			LOG.warning("Could not create resource path:"+tmpPath);
		}		
	}


	/**
	 * Example: formatPath("a/b", "\\", true) gives a\b\ and with append false gives a\b; null
	 * gives "" and an empty path stays empty even when append is true.
	 */
	protected String formatPath(String path, String separator, boolean append) {
		if(path == null) return "";		
		String lpath = "";
		if("\\".equals(separator)){ 
			lpath = path.replace('/', '\\');
		}else{
			lpath = path.replace('\\', '/');
		}
		if(!lpath.isEmpty() && !lpath.endsWith(separator) && append) lpath = lpath.concat(separator);
		return lpath;
	}
	
	@Override
	public URL getResource(String resource) {
		ClassLoader cl = getClassLoader();
		if(cl != null){
			return cl.getResource(resource);
		}
		return null;
	}

	@Override
	public InputStream getResourceAsStream(String resource) {		
		ClassLoader cl = getClassLoader();
		if(cl != null){
			return cl.getResourceAsStream(resource);
		}
		return null;
	}
	
	private ClassLoader getClassLoader(){
		ClassLoader cl = null;
		try{
			// Uses the loader of this abstract class, not the subclass; a SecurityException leaves
			// null, so both lookups return null.
			cl = AbstractResourceLoaderHelper.class.getProtectionDomain().getClassLoader(); 

		} catch (SecurityException e) {
			LOG.log(Level.SEVERE, "Could not save javascript file",e);
		}

		return cl; 
	}
}
