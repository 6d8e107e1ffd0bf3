/*
 * Loads TrueType fonts from the code base's fonts folder and copies files through NIO channels
 * between the resource path, the code base and the lazily created temp directory. The overloads
 * taking a directory and a file name join them with formatPath and delegate to the two-argument
 * fileCopy, which does the transfer. Failures are logged, not thrown.
 */
package com.ti.et.phoenix.resource;

import com.ti.et.phoenix.app.CriticalErrorAPIs;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

public class BaseResourceLoaderHelper extends AbstractResourceLoaderHelper {		

	public BaseResourceLoaderHelper(String codeBase,
			String resourcePath) {
		super(codeBase, resourcePath);
	}

	@Override
	public Font loadFont(String filename) {
		LOG.fine("Loading font: " + filename);
		Font newFont = null;
		String fontPath = getCodeBase() + File.separatorChar + "fonts" + File.separatorChar + filename;	
		// Example: a code base of /my%20app gives /my app, then the fonts folder and file name,
		// joined with the platform separator.
		fontPath = fontPath.replaceAll("%20", " "); // decode URL-encoded spaces
		try {
			newFont = Font.createFont(Font.TRUETYPE_FONT, new File(fontPath));
		} catch (FontFormatException e) {
			LOG.severe("FontFormatException:" + e.getMessage());
		} catch (IOException e) {
			LOG.severe("IOException:" + e.getMessage());
		}
		// On any load failure the missing-files error is raised and null is returned.
		if(newFont == null) CriticalErrorAPIs.displayMissingFilesError();
		LOG.fine("Loaded default font success.");
		return newFont;
	}


	@Override
	public String fileCopy(String srcFile, String dstFile) {
		LOG.info("Attempting to download file: " + srcFile);
		// Null or empty arguments return "" without touching files; past this check dstFile is
		// returned even if the copy threw or came up short.
		if(srcFile == null || "".equals(srcFile) || dstFile == null || "".equals(dstFile) 
				){
			LOG.warning("Given source and destination parameters can be neither null nor empty");
			return  "";		
		}
		FileChannel src = null, dest = null;
		try {
			src = new FileInputStream(srcFile).getChannel();
			dest = new FileOutputStream(dstFile).getChannel();
			// transferFrom can move fewer bytes than requested; a short count is only logged.
			if (dest.transferFrom(src, 0, src.size()) != src.size()) {
				LOG.severe("Could not copy resources to:" + dstFile);
			}
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "filecopy exception...", e);
		} finally {

			try {
				if (src != null) {
					src.close();
				}
				if (dest != null) {
					dest.close();
				}
			} catch (IOException e) {
				LOG.log(Level.SEVERE, "filecopy exception...", e);
			}
		}
		LOG.fine("Downloaded file: " + dstFile);
		return dstFile;
	}
	
	@Override
	public String fileCopy( String srcPath, String srcFile
			, String dstPath, String dstFile){
		
		// Example on Windows: srcPath C:/res and srcFile img/a.png give C:\res\img\a.png; a null
		// or empty directory leaves only the file name.
		String fullSrcPath = formatPath(srcPath, File.separator, true) + formatPath(srcFile, File.separator, false);
		String fullDstPath = formatPath(dstPath, File.separator, true)  + formatPath(dstFile, File.separator, false);
		
		return fileCopy(fullSrcPath, fullDstPath);
	}	

	@Override
	public String fileCopyResToTemp(String srcFile, String dstFile) {		
		// Reading getTempResourcePath creates the temp directory on first use; if that fails, the
		// destination is the bare dstFile.
		return fileCopy(getResourcePath(), srcFile, getTempResourcePath(), dstFile);
	}
	
	@Override
	public String fileCopyCodebaseToTemp(String srcFile, String dstFile) {
		return fileCopy(getCodeBase(), srcFile, getTempResourcePath(), dstFile);
	}

	
	
}
