package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for building and checking file names.
 */

public class Filename {
	/** All generated filenames should not exceed this value. */
	public static final int MAX_FILE_NAME_LENGTH = 100;
	public static final int MAX_OS_FILE_NAME_LENGTH = 255;

	/**
	 * The hyphen between 'Z' and ' ' is a literal character here, so the allowed set is digits,
	 * ASCII letters, '-', space, '_' and '.'.
	 */
	private static final String VALID_REGEXP_STR 	= "[0-9a-zA-Z- _.]*";
	private static final String VALID_REGEXP_STR_DIR = "[0-9a-zA-Z- _]*";
	/**
	 * The complement of the valid set; every match is deleted by fixName.
	 */
	private static final String FIXER_REGEXP_STR  	= "[^0-9a-zA-Z- _.]";
	private static final Logger LOG = Logger.getLogger(Filename.class.getSimpleName());
	
	public static String getValidName(String val) {
		return getValidName(val, VALID_REGEXP_STR, FIXER_REGEXP_STR);
	}

	/**
	 * Both paths truncate to MAX_FILE_NAME_LENGTH, so a valid name of 150 characters still comes
	 * back as 100.
	 */
	public static String getValidName(String val, String regexp, String fixerRegexp) {
		if (isValid(val, regexp))
			return truncate(val);
		else
			return truncate(fixName(val, fixerRegexp));
	}

	public static String getValidName(File file) {
		return getValidName(file.getName());
	}
	
	/**
	 * Checks the name against the directory pattern, which unlike the file
	 * name pattern does not allow '.'.
	 */
	public static boolean isValidDirectoryName(String inputString) {
		return isValid(inputString, VALID_REGEXP_STR_DIR);	
	}

	public static boolean isValidFilenameLength(File file){
		return isValidFilenameLength(file, MAX_OS_FILE_NAME_LENGTH);
	}
	
	public static boolean isValidFilenameLength(File file, int maxLen){
		return isValidFilenameLength(file.getName(), maxLen);
	}
	
	public static boolean isValidFilenameLength(String fname){
		return isValidFilenameLength(fname, MAX_OS_FILE_NAME_LENGTH);
	}	
	
	public static boolean isValidFilenameLength(String fname, int maxLen){		
		// Equal to maxLen is accepted.
		return (fname.length() > maxLen) ? false : true;		
	}
	
  	public static boolean isValid(String inputString){
		return isValid(inputString, VALID_REGEXP_STR);		
	}
  	
  	public static boolean isValid(String inputString, String regexpToChk){
  		
  		if (!inputString.matches(regexpToChk)) {
			return false;
		} else {
			return true;
		}
  	}
  	
    public static String fixName(String inputString){
    	return fixName(inputString, FIXER_REGEXP_STR);
	}

    /**
     * regexpToFixBy is compiled on each call, and an invalid pattern throws
     * PatternSyntaxException.
     */
    public static String fixName(String inputString, String regexpToFixBy){
    	Pattern p = Pattern.compile(regexpToFixBy);
		Matcher m = p.matcher(inputString); 
		return m.replaceAll("");
	}
	
    public static String truncate(String inputString){
		return truncate(inputString, Filename.MAX_FILE_NAME_LENGTH);
	}
    
	public static String truncate(String inputString, int len) {
		if (inputString == null)  return inputString; 
		if (inputString.length() > len) {
			return inputString.substring(0, len);
		}
		return inputString;
	}

	/**
	 * Truncates the name to nLen characters and appends "..." when it is
	 * longer than that.
	 */
	public static String truncateAndDisplayFileName(String inputString, int nLen) {
		
		if (inputString == null)
			return inputString;

		String name = inputString;
		if (name.length() > nLen) {
			// The result can be up to nLen + 3 characters long.
			name = name.substring(0, nLen) + "...";
		}
		return name;
	}
	
	/**
	 * @param bWithElipses cut the middle out and put ... there
	 */
	public static String truncate(String inputString, int len, boolean bWithElipses) {
		int strLen = inputString.length();		
		if (strLen > len){
			if (bWithElipses){
				// The 3 makes room for the ellipsis. For example, length 20 and len 10 give excess
				// 13, cut indices 10 - 6 = 4 and 10 + 6 = 16, and a result of 4 + 3 + 4 = 11, one
				// more than len because excess is odd.
				int excess = strLen - len + 3;
				int colIndex = strLen /2 - excess /2;
				int colIndexE = strLen /2 + excess /2;
				String s1 = inputString.substring(0, colIndex) + "...";
				String s2 = inputString.substring(colIndexE);
				s1 += s2;
				return s1;
			} else {
				return Filename.truncate(inputString, len);
			}
		} else { 
			return inputString;
		}
	}
	
	public static String truncatePathname(String s, int maxsize) {
		if (s.length() <= maxsize)
			return s;

		// tokenize it
		ArrayList list = new ArrayList();
		// Only backslash splits the path, so paths using '/' come back as a single token.
		StringTokenizer st = new StringTokenizer(s, "\\");
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}

		// A path with no backslash still has at least one token. Level 1 then prints that token
		// twice around the ellipsis, giving "a\...\a".
		return Filename.getLongestName(list, 1, maxsize);
	}

	/**
	 * Keeps adding leading directories until the shortened path reaches maxsize, then falls back
	 * one level. The recursion has no stop once level exceeds the token count, so get throws
	 * IndexOutOfBoundsException if every level fits.
	 */
	private static String getLongestName(List list, int level, int maxsize) {
		String ret = "";
		String s = Filename.getPath(list, level);
		if (s.length() >= maxsize) { // return the previous value of level
			if (level == 1) {
				// Requires maxsize of at least 3, or substring throws.
				return s.substring(0, maxsize - 3) + "..."; // even first level
															// is too big.
			} else {
				return Filename.getPath(list, level - 1); // return the longest
															// one that satisfies
															// the maxsize
															// criteria
			}
		}

		return Filename.getLongestName(list, ++level, maxsize);
	}

	private static String getPath(List list, int idx) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < idx; i++) {
			sb.append(list.get(i));
			sb.append("\\");
		}
		sb.append("...\\");
		sb.append(list.get(list.size() - 1));

		return sb.toString();
	}

	public static String getName(File file) {
		String filename = file.getName();
		return getName(filename);
	}

	public static String getName(String filename) {
		int idx = filename.lastIndexOf('.');
		// Returns everything before the last dot, so "a.b.txt" gives "a.b" and ".cfg" gives "".
		if (idx <= -1)
			return filename;
		else
			return filename.substring(0, idx);
	}

	public static String getExtension(String filename) {
		int idx = filename.lastIndexOf('.');
		if (idx <= -1)
			return "";
		else
			return filename.substring(idx);
	}

	public static String getExtension(File file) {
		String filename = file.getName();
		int idx = filename.lastIndexOf('.');
		if (idx <= -1)
			return "";
		else
			return filename.substring(idx);
	}

	/**
	 * Verify if the destination directory is writable by creating a temporary
	 * file in it (or in the parent directory if a file is given).
	 */
	public static boolean isFolderWritable(File destFolder) {
		boolean result = false;
		try {
			if (destFolder == null)
				return result;

			File chkWritable = null;
			if (destFolder.isFile()) {
				// When destFolder is a file, the temporary file is created in its parent
				// directory.
				chkWritable = File.createTempFile("FCC", "tmp", destFolder
						.getParentFile());
			} else {
				chkWritable = File.createTempFile("FCC", "tmp", destFolder);
			}
			// The temporary file is deleted and then recreated, so writability is confirmed
			// through createNewFile in that directory.
			chkWritable.delete();
			chkWritable.createNewFile();
			if (chkWritable.canWrite()) {
				result = true;
				// throw away temp file
				if (chkWritable.exists())
					chkWritable.delete();
			}
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "isFolderWritable:" + destFolder.getAbsolutePath(), e);
		} catch (Throwable t) {
			// Any failure, including an error or a missing directory, is logged and reported as
			// not writable.
			LOG.log(Level.SEVERE, "isFolderWritable:" + destFolder.getAbsolutePath(), t);
		}

		return result;
	}	
	
	/**
	 * Create the next unique consecutive name for a file based on the name of
	 * an existing file. 
	 * @param origFile -- existing file
	 * @param newExt -- extension of file (if any) -- do not include "." ex: cs44
	 * @return new unique file name which does not yet exist.
	 * Returns null if next unique string could not be generated.
	 */
	public static File getNextUniqueFilename(File origFile, String newExt) {
		boolean unique = false; // assume initially not unique
		String newFileNameBase = getName(origFile);
		String newFileName = newFileNameBase;
		String extension = newExt;
		// verify that we have an extension to work with - if not set to empty
		// string for consistency.
		if (extension != null && !extension.equalsIgnoreCase("")) {
			extension = "." + extension;
			newFileName += extension;
		} else {
			// we don't have an extension
			LOG.fine("No extension specified for new filename!");
			extension = "";
		}
		// A bare name has no parent and gets an empty directory string, so it stays relative.
		String nextUniqueFileDirPath = (origFile.getParent() == null) ? "" : origFile.getParent()+File.separator;// see
																// if the file
																// name already
																// exists and
																// check for
																// next unique
																// filename
		File nextUniqueFile = new File(nextUniqueFileDirPath + newFileName);				
		if (nextUniqueFile.exists()) {
			
			// construct the next available unique file name 
			// by adding a number to the base name, keeping room
			// within the maximum generated file name length.
			int maxCharacters = (MAX_FILE_NAME_LENGTH 
								 - newFileNameBase.length() 
								 - 2);
			int maxNum = 9;
			if (maxCharacters <= 0) {
				LOG.warning("The file name is too long to add additional characters!");
				return null;
			} else {
				LOG.fine("New file name can append up to "+maxCharacters+" characters!");
				String numConstruct = new String("9");
				// Capped at 8 so that numConstruct has at most nine digits
				// ("999999999") and still fits in an int.
				if (maxCharacters > 8) {
					// This cap keeps the value parsed below within int range.
					maxCharacters = 8; 
				}
				// numConstruct starts at "9" and gains one digit per iteration, so it ends with
				// maxCharacters + 1 nines, for example 8 giving "999999999".
				for (int j = 1; j <= maxCharacters; j++) {
					numConstruct += "9";
				}
				maxNum = Integer.parseInt(numConstruct);
				for (int j = 2; j <= maxNum; j++) {
					String temp = newFileNameBase;
					// Numbering starts at 2, giving "name(2).ext", then "name(3).ext" and so on.
					temp += "("+j+")";
					temp += extension;
					nextUniqueFile = new File(nextUniqueFileDirPath + temp);				
					if (nextUniqueFile.exists()) {
						continue; // not unique yet
					} else {
						unique = true; // found
						break;
					}
				}
			}
			
		} else {
			unique = true; // original file name was already unique
		}
		
		if (!unique) {
			nextUniqueFile = null;		
			LOG.severe("Next unique file from orig file could not be determined");
		} else {		
			LOG.fine("Next unique file name from orig file shall be:"+nextUniqueFile.getPath());								
		}
		return nextUniqueFile;
	}	
}
