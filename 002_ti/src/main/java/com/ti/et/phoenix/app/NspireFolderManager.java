/*
 * Keeps the folder where the application stores its documents valid, and fills it from the
 * installed resources under res/documents. validateFolder decides whether to reopen the location
 * dialog, using shouldReplaceFolder, which compares the stored user properties with the running
 * version and with the install date of pxconnect.jar. Copying works per resource group: each
 * get*Files/get*Folder method either copies a plain folder (through copyFilesWithExtension and
 * writeFile) or extracts the entries of a zip that belong to the current locale. Conflicts with
 * existing files share the fields replace and askReplaceOnce, so the answer from one prompt is
 * reused for later conflicts until getFilesToRelocate clears askReplaceOnce.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.gui.AppLocationDialog;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class NspireFolderManager {

	
	private static final Logger LOG = Logger.getLogger("NspireFolderManager");
	
	/**
	 * Created and shown by validateFolder whenever the user must pick or confirm the documents
	 * folder; this manager passes itself to the dialog.
	 */
	private AppLocationDialog mNspireLocationDialog;
	private JLabel replaceLabel;
	/**
	 * Source and target of the copy in progress; copyFilesWithExtension sets both before each
	 * writeFile call, which reads them instead of taking parameters.
	 */
	private File fromFile;
	private File toFile;
	/**
	 * Last answer from askToReplace; true means overwrite existing files, false means write a
	 * "copy of" file next to them.
	 */
	private boolean replace;
	/**
	 * Set by askToReplace so that the prompt appears only for the first conflict; while it stays
	 * true, later conflicts reuse the stored replace answer.
	 */
	private boolean askReplaceOnce;
	
	/**
	 * Returns true when the location dialog was shown, either because shouldReplaceFolder asked
	 * for it or because the stored folder failed isFolderValid. Otherwise it registers the stored
	 * folder as the documents folder and copies only the images, program library and dictionary
	 * groups that are missing there.
	 */
	public boolean validateFolder() {
		// Check to see if UserProperty value is valid (exists)
		// 	If not?  Get setup dialog?

		boolean mShouldShowDialog = false;

		if (!shouldReplaceFolder()) {
			
			String nspireFolderPathProperty = UserPropertyManagement.getUserProperty("nspireFolderPath");

			final File nspireFolder = new File(nspireFolderPathProperty);
			
			// If the stored folder is unusable the documents folder is not updated, so the
			// presence checks below run against whatever folder PlatformManagement already holds.
			if (!isFolderValid(nspireFolder)) {
				showInnaccesibleError(nspireFolder.getPath());
				mShouldShowDialog = true;
			} else {
				PlatformManagement.setApplicationsDocumentsFolder(nspireFolder.getPath());
			}
			
			String pathSource = null;
			pathSource = UserPropertyManagement.getInstallPath() + "res" + File.separatorChar + "documents" + File.separatorChar;

			// These checks and copies run even after the error above, before the dialog opens.
			if (!isImagesFolderPresent(PlatformManagement.getApplicationDocumentsFolder())) {
				getImagesFolder(pathSource);
			}

			if (!isMyLibFolderPresent(PlatformManagement.getApplicationDocumentsFolder())) {
				getMyLibFiles(pathSource);
			}
			
			if (!isDictionaryPresent(PlatformManagement.getApplicationDocumentsFolder())) {
				getDictionaryFiles(pathSource);
			}

		} else {
			
			mShouldShowDialog = true;
		}
		
		if (mShouldShowDialog == true) {
			mNspireLocationDialog = new AppLocationDialog(this);
			mNspireLocationDialog.showDialog();
		}
		
		return mShouldShowDialog;
	}
	
	/**
	 * Check to see if the images folder is present
	 * @param pathSource
	 * @return
	 */
	
	private boolean isImagesFolderPresent(String pathSource) {
		// Appends the looked-up folder name straight to the given path, so the path must already
		// end with a separator; this key matches the destination used by getImagesFolder.
		boolean present = false;

		File source = new File(pathSource + MessageUtils.lookupMessage("app.images.relocate.folder"));
		present = source.exists();
		return present;
	}

	/**
	 * Check to see if the myLib folder is present
	 * @param pathSource
	 * @return
	 */
	
	private boolean isMyLibFolderPresent(String pathSource) {
		boolean present = false;

		File source = new File(pathSource + MessageUtils.lookupMessage("app.programLibrary.folder"));
		present = source.exists();
		
		return present;
	}
	
	/**
	 * Check to see if the dictionary folder is present
	 * @param pathSource
	 * @return
	 */
	
	private boolean isDictionaryPresent(String pathSource) {
		boolean present = false;

		File source = new File(pathSource + MessageUtils.lookupMessage("app.dictionary.folder"));
		present = source.exists();
		
		return present;
	}
	
	/**
	 * Get the date on pxconnect.jar, taken from the lib folder, or from the java folder on Mac
	 * @return the date in milliseconds
	 */
	public long getInstallationDate() {
		
		// Returns the last-modified time of pxconnect.jar in epoch milliseconds, or 0 when the jar
		// is absent. The jar is looked up under lib, or under java on Mac.
		long date = 0;
		String installFolder = null;
		
		if (!PlatformManagement.isMac()) {
			installFolder = UserPropertyManagement.getInstallPath() + "lib" + File.separatorChar + "pxconnect.jar";
		} else {
			installFolder = UserPropertyManagement.getInstallPath() + "java" + File.separatorChar + "pxconnect.jar";
		}
		
		File file = new File(installFolder);
		if (file.exists()) {
			date = file.lastModified();
		}
		
		return date;
	}
	
	/**
	 * Check to see if we need to show the installer because somehting didn't exist or is newer
	 * @return
	 */
	public boolean shouldReplaceFolder() {
		
		String nspireFolderPathProperty = UserPropertyManagement.getUserProperty("nspireFolderPath");
		LOG.info("Stored Nspire Folder Location: " + nspireFolderPathProperty);
	
		String firstTimeProperty = UserPropertyManagement.getUserProperty("firstTime");
		LOG.info("Language changed: " + firstTimeProperty);
		
		String versionProperty = UserPropertyManagement.getUserProperty("version");
		LOG.info("Stored App version: " + versionProperty);
		String versionRunning = MessageUtils.lookupMessage("version");
		LOG.info("Current App Version: " + versionRunning);
		
		String installedDateproperty = UserPropertyManagement.getUserProperty("installed");
		LOG.info("Stored installation date: " + installedDateproperty);
		String installedDate = null;
		try {
			installedDate = Long.toString(getInstallationDate());
		} catch (Exception e) {
			installedDate = "0";
		}
		LOG.info("Current installation date: " + installedDate);
		
		
		boolean replace = true;
		
		if ((nspireFolderPathProperty != null) && (!nspireFolderPathProperty.equals("")) && (firstTimeProperty != null ) && (firstTimeProperty.equals("false")) && (!isVersionGreater(versionRunning, versionProperty)) && (!isDateNewer())) {
			replace = false;
		}
		
		LOG.info("Replace folder: " + replace);
		
		
		return replace;
		
	}
	
	/**
	 * See if a newer version is being run
	 * @param versionRunning
	 * @param versionProperty
	 * @return
	 */
	
	public boolean isVersionGreater(String versionRunning, String versionProperty) {
		
		boolean greater = false;
		
		try {
			// If the version is the same, get out
			if ((versionRunning != null) && (versionProperty != null) && versionRunning.equals(versionProperty)) {
				LOG.info("Greater version: " + greater);
				return greater;
			} else {
				
				// If the version is not equal, then let's compare
				if ((versionRunning != null) && (!(Application.isDebug()))) {
					// split takes a regex, so the dot is escaped to split on a literal dot.
					String[] numbersRunning = versionRunning.split("\\.");
					// Make sure our version number is normal
					if (numbersRunning.length == 4) {
						// Make sure we have a version to compare to
						if (versionProperty != null) {
							String[] numbers = versionProperty.split("\\.");
							if (numbers.length == 4) {
								int majorRunning = Integer.parseInt(numbersRunning[0]);
								int major = Integer.parseInt(numbers[0]);
								
								if (majorRunning == major) {
									int minorRunning = Integer.parseInt(numbersRunning[1]);
									int minor = Integer.parseInt(numbers[1]);
									
									if (minorRunning == minor) {
										int patchRunning = Integer.parseInt(numbersRunning[2]);
										int patch = Integer.parseInt(numbers[2]);
										
										if (patchRunning == patch) {
											int buildRunning = Integer.parseInt(numbersRunning[3]);
											int build = Integer.parseInt(numbers[3]);
											
											if (buildRunning > build) {
												greater = true;
											}
										} else if (patchRunning > patch) {
											greater = true;
										}
										
									} else if (minorRunning > minor) {
										greater = true;
									}
									
								} else if (majorRunning > major) {
									greater = true;
								}

							}
						} else {
							// When no version was stored yet, a well-formed running version counts
							// as newer.
							greater = true;
						}
					}
							
				}
				
			}
			
		} catch(Exception e) {
			// Non-numeric parts make parseInt throw, so that case is treated as not newer.
			greater = false;
			LOG.finer("Unable to compare versions.   " + "Setting greater version to false");
		}
		
		
		LOG.info("Greater version: " + greater);
		
		return greater;
		
	}
	
	
	/** See if the date of the files is newer
	 * 
	 * @return
	 */
	public boolean isDateNewer() {
		
		long dateRunning = 0;
		long dateProperty = 0;
		boolean newer = false;
		
		// A missing or non-numeric "installed" property counts as 0, so any existing jar then
		// looks newer. Example: stored 1000, jar time 2000 gives true; a missing jar gives 0,
		// which is never newer.
		try {
			String installedDateproperty = UserPropertyManagement.getUserProperty("installed");
			dateProperty = Long.parseLong(installedDateproperty);
		} catch (Exception e) {
			dateProperty = 0;
		}
		

		try {
			// In debug mode the running date is set equal to the stored one, so this method always
			// returns false there.
			if (!(Application.isDebug())) {
				dateRunning = getInstallationDate();
			} else {
				dateRunning = dateProperty;
			}
		} catch (Exception e) {
			dateRunning = 0;
		}

		
		// Compare them
		if (dateRunning > dateProperty) {
			newer = true;
		}

		return newer;
		
	}
	
	/**
	 * check if the files are correct
	 * @param folder
	 * @return
	 */
	public boolean isFolderValid(final File folder) {
		// The folder is valid only if the path passes FilePathValidator, exists, is writable
		// according to Filename and is readable; any single failure makes it invalid.
		boolean valid = true;
		FilePathValidator fileValidator = new FilePathValidator(folder);
		if (!fileValidator.isValid() || !folder.exists() || !Filename.isFolderWritable(folder) || !folder.canRead()) {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Let users know there is a problem with the folder
	 * @param String path = user file path
	 */
	public void showInnaccesibleError(String path) {

		// Modal error box with no parent; the path is word-wrapped before it is put into the
		// localized message.
		JOptionPane.showMessageDialog(null,	MessageUtils.formatMessage(
				"SmartViewOptionsDialog.inaccessiblePath",
				MessageUtils.wordWrap(path)),
				MessageUtils
						.lookupMessage("SmartViewOptionsDialog.errorTitle"),
				JOptionPane.ERROR_MESSAGE);

	}
	
	public void validateApplicationsFolder() {
        // Creates the documents folder together with any missing parents; when no folder is
        // registered nothing happens.
        String folderName = PlatformManagement.getApplicationDocumentsFolder();
        File mApplicationDir = null;
        if (folderName != null) {
            mApplicationDir = new File(folderName);
            if (!mApplicationDir.exists()) {
                mApplicationDir.mkdirs();
            }
        }
	}
	
	public void getFilesToRelocate() {
		
		// Copies all five resource groups unconditionally, in the order library, examples, lesson
		// bundle, images, dictionary. Afterwards askReplaceOnce is cleared so that the next run
		// prompts again, while the field replace keeps the last answer.
		String pathSource = null;
		pathSource = UserPropertyManagement.getInstallPath() + "res" + File.separatorChar + "documents" + File.separatorChar;

		
		getMyLibFiles(pathSource);

		getExamplesFolder(pathSource);
		
		getLessonBundle(pathSource);
		
		getImagesFolder(pathSource);
		
		getDictionaryFiles(pathSource);

		// For replacing files, we only want to ask once
		askReplaceOnce = false;
		
	}
	
	/**
	 * Copy the dictionary files.
	 * @param pathSource
	 */
	
	private void getDictionaryFiles(String pathSource) {
		// Copies only the files whose extensions are listed, comma-separated, under
		// app.dictionary.extensions. If the destination folder cannot be created, it logs the
		// error and copies nothing.
		boolean success = true;
		
		try {
			
			File source = new File(pathSource + MessageUtils.lookupMessage("app.dictionary.folder"));
			
			if (source.exists()) {
				File tempFolder = new File(PlatformManagement.getApplicationDocumentsFolder() + 
						File.separator + MessageUtils.lookupMessage("app.dictionary.relocate.folder"));
				
				if (!tempFolder.exists()) {
					success = tempFolder.mkdir();
				}
				
				if (success) {
					// For example, a value "a,b" accepts names ending in ".a" or ".b"; spaces
					// after the commas would become part of an extension.
					String[] ext = MessageUtils.lookupMessage("app.dictionary.extensions").split(",");
					final List<String> extensions = Arrays.asList(ext);
					copyFilesWithExtension(source, tempFolder, extensions);
				} else {
					LOG.log(Level.SEVERE, "Error creating Dictionary folder");
				}
				
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Error getting Dictionary files: ", e);
		}

	}
	
	/**
	 * Get the locale
	 * @return
	 */
	
	public String getLocale() {
		// Maps both US English spellings to "en"; any other locale is returned as stored. The
		// result names the per-locale subfolder on Mac and the top-level folder inside the zips.
		String locale = UserPropertyManagement.getLocale();
		if (locale.equals("en_US") || locale.equals("en-US")) {
			locale = "en";
		}
		
		return locale;
	}
	
	/**
	 * Get a copy of the MyLib Files
	 * @param pathSource
	 */
	
	private void getMyLibFiles(String pathSource) {
		try {

			File source = new File(pathSource + MessageUtils.lookupMessage("app.programLibrary.folder"));
			
			if (source.exists()) {
				File tempFolder = new File(PlatformManagement.getApplicationDocumentsFolder() +
						File.separator + MessageUtils.lookupMessage("app.programLibrary.folder"));
				if (!tempFolder.exists()) {
					// The result of mkdir is ignored here; if creation fails, the copy below fails
					// and its IOException is only logged.
					tempFolder.mkdir();
				}
				
				copyFiles(source, tempFolder);

			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Error getting MyLib files: ", e);
		}

	}
	
	/**
	 * Get the Examples folder files
	 * @param pathSource
	 */
	
	private void getExamplesFolder(String pathSource) {
		try {
			
	
			File source = new File(pathSource + MessageUtils.lookupMessage("app.gettingStarted.folder"));
			
			if (source.exists()) {
				File tempFolder = new File(PlatformManagement.getApplicationDocumentsFolder() +
						File.separator + MessageUtils.lookupMessage("app.gettingStarted.relocate.folder"));
				if (!tempFolder.exists()) {
					tempFolder.mkdir();
				}
				
				// On Mac the resources ship as a per-locale folder that is copied as is; elsewhere
				// they come as <folder>/<folder>.zip, from which only the entries for the current
				// locale are extracted.
				if (PlatformManagement.isMac()) {
					File sourceLocalized = new File(source.getAbsolutePath() + File.separator + getLocale());
					
					if (sourceLocalized.exists()) {
						copyFiles(sourceLocalized, tempFolder);
					}
				} else {
					String zipFile = source.getAbsolutePath() + File.separator + MessageUtils.lookupMessage("app.gettingStarted.folder") + ".zip";
					unzipExamplesFile(zipFile, tempFolder.getAbsolutePath());
					
				}

				
	
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Error getting Examples files: ", e);
		}

	}

	/**
	 * Get the Lesson Bundle files
	 * @param pathSource
	 */
	private void getLessonBundle(String pathSource) {
		try {

			File source = new File(pathSource + MessageUtils.lookupMessage("app.lessonBundle.folder"));
			
			if (source.exists()) {
				// The lesson bundle goes straight into the documents folder itself, not into a
				// subfolder.
				File tempFolder = new File(PlatformManagement.getApplicationDocumentsFolder());
				if (!tempFolder.exists()) {
					tempFolder.mkdir();
				}
				
				if (PlatformManagement.isMac()) {
					File sourceLocalized = new File(source.getAbsolutePath() + File.separator + getLocale());
					
					if (sourceLocalized.exists()) {
						copyFiles(sourceLocalized, tempFolder);
					}

				} else {
					String zipFile = source.getAbsolutePath() + File.separator + MessageUtils.lookupMessage("app.lessonBundle.folder") + ".zip";
					unzipExamplesFile(zipFile, tempFolder.getAbsolutePath());
					
				}

				
				
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Error getting Lesson Bundle files: ", e);
		}


	}
	
	/**
	 * Get the Images folder files
	 * @param pathSource
	 */
	private void getImagesFolder(String pathSource) {
		try {

			File source = new File(pathSource + MessageUtils.lookupMessage("app.images.folder"));
			
			if (source.exists()) {
				File tempFolder = new File(PlatformManagement.getApplicationDocumentsFolder() +
						File.separator + MessageUtils.lookupMessage("app.images.relocate.folder"));
				if (!tempFolder.exists()) {
					tempFolder.mkdir();
				}
				if (PlatformManagement.isMac()) {
					File sourceLocalized = new File(source.getAbsolutePath() + File.separator + getLocale());
					
					if (sourceLocalized.exists()) {
						copyFiles(sourceLocalized, tempFolder);
					}

				} else {
					String zipFile = source.getAbsolutePath() + File.separator + MessageUtils.lookupMessage("app.images.folder") + ".zip";
					unzipExamplesFile(zipFile, tempFolder.getAbsolutePath());
				}

				
				
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Error getting images files: ", e);
		}


	}
	
	private void copyFiles(File fromPlace, File toPlace) {
		copyFilesWithExtension(fromPlace, toPlace, null);
	}
	
	/**
	 * Copy all the files from a directory to another.
	 * @param fromPlace
	 * @param toPlace
	 */
	
	private void copyFilesWithExtension(File fromPlace, File toPlace, final List<String> extensions) {
		
		try {
			
			
			String[] filesInside;
			
			if (extensions == null) {
				
				filesInside = fromPlace.list();
			
			} else {
				// Matching is case-sensitive and requires the dot, so the extension "tns" accepts
				// "x.tns" but not "x.TNS" or "xtns".
				filesInside = fromPlace.list(new FilenameFilter() {
					public boolean accept(File file, String name) {
						boolean accept = false;
						for (String s : extensions) {
							accept = name.endsWith("." + s);
							if (accept) {
								break;
							}
						}
						return accept;
					}
				});
				
			}
						
			
			for (int i=0; i < filesInside.length; i++) {
				// Stored in fields because writeFile reads fromFile and toFile directly, so they
				// must be set before each call.
				fromFile = new File(fromPlace + File.separator + filesInside[i]);
				toFile = new File(toPlace + File.separator + filesInside[i]);
				
				// Only an existing target triggers the prompt, and only while no answer has been
				// given yet; new files are always written under their own name.
				if (toFile.exists()) {
					if (!askReplaceOnce) {
						askToReplace();
					}
					writeFile(replace);
				} else {
					writeFile(true);
				}
				
			}
			
            
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Error copying files: ", e);
		}
	}
	
	public void unzipExamplesFile(String zip, String destination) {
		
		try {
			
			// Extracts every file entry whose first path segment equals the locale, flattening any
			// subfolders. Example: with locale "en", the entry "en/sub/a.tns" becomes
			// <destination>/a.tns, while "fr/a.tns" is skipped. Any IOException is logged and ends
			// the extraction early.
			ZipFile zipFile = new ZipFile(zip);
			Enumeration entries = zipFile.entries();
			ZipEntry entry = null;
			String name = null;
			String[] codes = null;


			String locale = getLocale();
			while (entries.hasMoreElements()) {
				entry = (ZipEntry)entries.nextElement();
				

				if (!entry.isDirectory()) {
					codes = entry.getName().split("/");
					if (codes[0].equals(locale)) {
						
						
						// Only the last path segment is kept, so two entries with the same file
						// name in different subfolders write to the same target.
						name = destination + File.separatorChar + codes[codes.length - 1];
						
						File tempFile = new File(name);
						
						if (tempFile.exists()) {
							
							if (!askReplaceOnce) {
								askToReplace();
							}
							
							if (!replace) {
								// Declining the replace writes to the localized "copy of" prefix
								// plus the original name and extension; if that name is taken too,
								// Filename picks the next unique name.
								String newName = MessageUtils.lookupMessage("ReplaceNspireFilesDialog.copyOfText")
										.concat(Filename.getName(tempFile)).concat(Filename.getExtension(tempFile));
								newName = destination + File.separatorChar + newName;
								File newFile = new File(newName);
								
								if (newFile.exists()) {
									// The first character of the extension is removed before it is
									// passed to getNextUniqueFilename, whenever the extension is
									// non-empty.
									String ext = Filename.getExtension(tempFile.getName());
									if (ext != null && (!ext.equalsIgnoreCase(""))) {
										ext = ext.substring(1);
									}
									newFile = Filename.getNextUniqueFilename(newFile, ext);
									name = newFile.getAbsolutePath();
								} else {
									name = newName;
								}
								
							}
							
						}
						
						// copyInputStream closes both this stream and the entry's input stream
						// once the entry has been copied.
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name));
						
						copyInputStream(zipFile.getInputStream(entry),
			                    bos);

					}
					
				}
			}
                            
			
		} catch (IOException ioe) {
			LOG.severe("Error unzipping file: " + ioe.getMessage());
			return;
		}
	
	}
	
	
	/**
	 * Used to copy zipped files to their destination folder
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public void copyInputStream(InputStream in, OutputStream out)
	throws IOException
	{
		
		// Returns without copying when either stream is null; otherwise it closes both streams
		// itself, so callers must not use them afterwards.
		if ((in == null) || (out == null)) {
			return;
		}
		
		BufferedInputStream bis = new BufferedInputStream(in);
		BufferedOutputStream bos = new BufferedOutputStream(out);
		
		// Copies in 100 KB chunks until read reports end of stream with -1.
		byte[] buffer = new byte[100 * 1024];
		int len;
		
		while ((len = bis.read(buffer)) >= 0)
		bos.write(buffer, 0, len);
		
		bis.close();
		bos.close();
		buffer = null;
		
	}

	
	
	/**
	 * Open Replace Dialog
	 */
	public void askToReplace() {
		
		// Set before the dialog opens, so that a closed dialog also counts as answered.
		askReplaceOnce = true;
		replaceLabel = new JLabel(
				MessageUtils.lookupMessage("ReplaceNspireFilesDialog.replaceLabel"));
		replaceLabel.setName(MessageUtils
				.lookupMessage("NspireFolderDialog._replaceLabel"));

		String title = MessageUtils
				.lookupMessage("ReplaceNspireFilesDialog.title");

		Object options[] = {
				MessageUtils
						.lookupMessage("ReplaceNspireFilesDialog.replaceButton"),
				MessageUtils
						.lookupMessage("ReplaceNspireFilesDialog.dontReplaceButton") };

		// The first option, Replace, is the default button; its index 0 equals YES_OPTION in the
		// check below.
		int retVal = JOptionPane.showOptionDialog(null,
				replaceLabel, title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options,
				options[0]);

		// Only the first option (Replace) sets replace to true. Don't Replace or closing the
		// dialog sets it to false.
		if (retVal == JOptionPane.YES_OPTION) {
			replace = true;
		} else {
			replace = false;
		}
		
	}
	
	
	/**
	 * The parameter shadows the field of the same name; callers pass either the field or true.
	 * With false, the copy goes to "copy of" plus the name and extension in the target's folder,
	 * and an existing file under that name is overwritten without a check, unlike in
	 * unzipExamplesFile.
	 */
	public void writeFile(boolean replace) throws IOException {
		
		FileInputStream from = new FileInputStream(fromFile);

		FileOutputStream to = null;
		FileChannel srcCh = null;
		FileChannel destCh = null; 
		
		String destFile = toFile.getAbsolutePath();
		
    	if (!replace) {
    		File makeCopy = new File(toFile.getAbsolutePath());
    		String fileName = MessageUtils.lookupMessage(
			"ReplaceNspireFilesDialog.copyOfText").concat(
			Filename.getName(makeCopy)).concat(
			Filename.getExtension(makeCopy));
    		
     		File toNewFile = new File(makeCopy.getParent(), fileName);
    		destFile = toNewFile.getAbsolutePath();
    		to = new FileOutputStream(toNewFile.getAbsolutePath());
    	} else {
    		to = new FileOutputStream(toFile);
    	}    
		
        try {
            srcCh = from.getChannel();
            destCh = to.getChannel(); 
            
            
            // A single transferFrom call may copy fewer bytes than requested; a short copy is only
            // logged, not retried.
            if (destCh.transferFrom(srcCh, 0, srcCh.size())!= srcCh.size()) {
                  LOG.severe("Could not copy resources from:"
                                + fromFile.getAbsolutePath() + "to:"
                                + destFile);
            }
        }
        catch(IOException e) {
              LOG.log(Level.SEVERE, "filecopy exception...", e);
        } finally {
              // Closing the two channels also closes the streams they were obtained from.
              try {
                    if (srcCh != null ) {
                          srcCh.close();
                    }
                    if( destCh != null ) {
                          destCh.close();
                    }
              }
              catch(IOException e) {
                    LOG.log(Level.SEVERE, "filecopy exception...", e);
              }
        }
	}
	
}
