package com.ti.eps.util;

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
 * Static helpers for checking, cleaning, shortening and de-duplicating file names; none of them
 * touch the file system except isFolderWritable and getNextUniqueFilename.
 */
public class Filename {

	//Maximum name length for OS files
	public static final int	MAX_FILE_NAME_LENGTH = 100;
	public static final int	MAX_OS_FILE_NAME_LENGTH = 255;


	/** 
	 * 	.		period
	 *		blank
	 *		-		hyphen
	 *		_		underscore
	 *	  0-9 Number
	 *	  a-z lowercase chars
	 *	  A-Z uppercase chars
	 */

	// The regexp to use to validate the filename, based on above set of chars to allow
	private static final	String VALID_REGEXP_STR = "[0-9a-zA-Z- _.]*";
	/**
	 * Same character set as VALID_REGEXP_STR without the period, so directory names may not
	 * contain dots.
	 */
	private static final	String VALID_REGEXP_STR_DIR = "[0-9a-zA-Z- _]*";
	// The regexp to use to find the invalid chars in the filename, based on above set of chars to allow
	private static final	String FIXER_REGEXP_STR = "[^0-9a-zA-Z- _.]";

	private static final Logger LOG = Logger.getLogger("Filename");

	/** Determine if the filename has invalid chars - if so, return a valid name - truncate the filename if needed
	 * 
	 */
	public static String getValidName(String filename)
	{
		return getValidName(filename, VALID_REGEXP_STR,FIXER_REGEXP_STR);
	}

	/** Determine if the filename has invalid chars - if so, return a valid name - truncate the filename if needed
	 *  use the given regExp STrings
	 */
	public static String getValidName(String filename, String validRegexp, String fixerRegexp)
	{
		// String.matches needs the whole name to match, so one bad character makes the name
		// invalid; an empty name matches because of the trailing star.
		if ( isValid(filename, validRegexp) )
		{
			return truncate(filename);
		}
		else
		{
			// Invalid characters are removed, not replaced, so "a/b:c.txt" becomes "abc.txt"
			// before truncation to 100 characters.
			return truncate(fixName(filename, fixerRegexp));
		}
	}

	/** Determine if the File has invalid chars - if so, return a File with  valid name - truncate the filename if needed
	 * 
	 */
	public static String getValidName(File filename)
	{
		return getValidName(filename.getName());
	}

	public static boolean isValidDirectoryName( String name )
	{
		// use regexp for directory naming, which is more restrictive: no dots
		return isValid(name, VALID_REGEXP_STR_DIR);
	}

	public static boolean isValidFilenameLength( File file)
	{
		return isValidFilenameLength( file, MAX_OS_FILE_NAME_LENGTH);
	}

	public static boolean isValidFilenameLength( File file, int maxLen )
	{
		return isValidFilenameLength( file.getName(), maxLen );
	}
	public static boolean isValidFilenameLength( String name )
	{
		return isValidFilenameLength( name, MAX_OS_FILE_NAME_LENGTH );
	}

	public static boolean isValidFilenameLength( String name, int maxLen )
	{
		boolean retval = true;
		// A null name throws NullPointerException here; the limit is inclusive, so a name of
		// exactly maxLen characters is valid.
		if( name.length() > maxLen )
		{
			retval = false;
		}
		return retval;
	}

	public static boolean isValid(String name)
	{
		return isValid(name, VALID_REGEXP_STR);
	}

	// use the given reg exp
	public static boolean isValid(String name, String regexp)
	{
		if ( !name.matches(regexp) )
		{
			return false;
		}
		return true;
	}

	public static String fixName(String name)
	{
		return fixName(name, FIXER_REGEXP_STR);
	}

	// use the given reg exp
	public static String fixName(String name,String regexp)
	{
		Pattern p = Pattern.compile(regexp);
		Matcher m = p.matcher(name);
		return m.replaceAll("");
	}


	// truncate the filename to 100 characters, not including the dir path!
	public static String truncate(String name)
	{
		return truncate(name, MAX_FILE_NAME_LENGTH);
	}


	// truncate the filename to given number of characters, not including the dir path!
	public static String truncate(String name, int len)
	{
		if ( name == null )
		{
			return name;
		}
		if ( name.length() > len )
		{
			// Cuts without regard to the extension, so a long name can lose its ".txt" suffix.
			return name.substring(0, len);
		}
		return name;
	}

	// truncate the filename to given number of characters, not including the dir path! and add ... at the end
	public static String truncateAndDisplayFileName(String name, int len)
	{
		if ( name == null )
		{
			return name;
		}
		if ( name.length() > len )
		{
			// The result is len + 3 characters long because the dots are added after the cut.
			name =  name.substring(0, len)+ "...";;
		}
		return name;
	}
	/**truncate the filename to given number of characters, not including the dir path!<BR>
	 * if ellipses, truncate in middle of string instead of end
	 * @param name
	 * @param len
 	 * @param ellipses - if true, truncate the filename including ellipses in the  middle of string instead of at the end, for exmaple
	 * truncate("abcdefghijk",8,true) is ab...ijk
	 * @return truncated string
	 */
	public static String truncate(String name, int len, boolean ellipses)
	{
		int strLen = name.length();
		if ( strLen > len )
		{
			if ( ellipses )
			{
				// Removes the surplus plus three places for the dots. For "abcdefghijk" (11) and
				// len 8: excess 6, endIdx 2, midIdx 8, giving "ab...ijk". For odd excess the
				// integer halves can keep one character more than len.
				int excess = (strLen - len) + 3;
				int endIdx = (strLen / 2) - (excess / 2);
				int midIdx = (strLen / 2) + (excess / 2);
				String shortName = name.substring(0, endIdx);
				shortName += "...";
				shortName += name.substring(midIdx);
				return shortName;
			}
			else
			{
				return truncate(name, len);
			}
		}
		else
		{
			return name;
		}
	}
	
	/**
	 * display the whole path if possible, otherwise put ellipses in place of some of the higher-level folder names
	 * @param s - full pathname, delimited witn backslashes
	 * @param maxsize - the pathname size cannot exceed this length
	 * @return the possibly shortened pathname
	 */
	public static String truncatePathname(String s, int maxsize) {
		if ( s.length() <= maxsize)
			return s;
		
		//  split on slashes, and progressively replace folders with   .../
		ArrayList			list=new ArrayList();
		// Only backslashes split the path, so a path using forward slashes becomes one token.
		StringTokenizer		st=new StringTokenizer(s,"\\");
		while (st.hasMoreTokens())
			list.add(st.nextToken());
		
		// find longest path without exceeding maxsize
		return getLongestName(list, 1, maxsize);
	}
	
	/**
	 * Adds leading folders one by one until the result reaches maxsize, then returns the previous
	 * level, the longest one that fit. A level past the last folder makes getPath throw
	 * IndexOutOfBoundsException.
	 */
	private static String getLongestName(List list , int level, int maxsize) {
		String			ret="";
		String			s=getPath(list,level);
		if ( s.length() >= maxsize) {
			if ( level == 1 ) { // even the first folder plus filename exceeds maxsize - just do substring
				// Needs maxsize of at least 3, otherwise substring gets a negative end index.
				return s.substring(0,maxsize-3)+"...";
			}
			return getPath(list,level-1);
		}
		else {
			level++;
			return getLongestName(list,level,maxsize);
		}
	}
	
	/*
	 * return the first idx elements of the list as a path, followed by "..." and the final element
	 */
	private static String getPath(List l, int idx) {
		StringBuffer		sb=new StringBuffer();
		for (int i=0; i < idx; i++) {
			sb.append(l.get(i));
			sb.append("\\");
		}
		sb.append("...\\");
		sb.append(l.get(l.size()-1));
		return sb.toString();
	}

	
	public static String getName(File file)
	{
		String filename = file.getName();
		return getName(filename);
	}

	public static String getName(String filename)
	{
		// Uses the last dot, so "a.tar.gz" gives "a.tar"; a leading-dot name like ".cfg" gives "".
		int idx = filename.lastIndexOf('.');
		if ( idx > -1 )
		{
			return filename.substring(0, idx);
		}
		// else, there is no file extension
		return filename;
	}

	/**
	 * Get the file extension, including the . character
	 * @param file
	 * @return file extension, including the . character
	 */
	public static String getExtension(File file)
	{
		String filename = file.getName();
		int idx = filename.lastIndexOf('.');
		if ( idx > -1 )
		{
			return filename.substring(idx);
		}
		// else, there is no file extension
		return "";
	}


	/**
	 * is the given folder writable
	 * @param destFolder
	 * @return true if can write
	 */
	public static boolean isFolderWritable(File destFolder) {
		boolean result = false;
	    try {
	        if(destFolder == null){
	        	return result;
	        }

	        File chkWritable = null;
	        if (destFolder.isFile()){
	        	// For a plain file the probe is made in its parent folder.
	        	chkWritable = File.createTempFile("FCC", "tmp", destFolder.getParentFile());
	        }
	        else{
	        	chkWritable = File.createTempFile("FCC", "tmp", destFolder);
	        }
	        // The temp file is deleted and recreated to test creating a new file, not only writing
	        // an existing one.
	        chkWritable.delete();
	        chkWritable.createNewFile();
	        if(chkWritable.canWrite()){
	            result = true;
	            if (chkWritable.exists())   {
                    chkWritable.delete();
                }
	        }
	    }
	    catch(IOException e) {
	    	// A null destFolder returned earlier, so getAbsolutePath is not reached with null
	    	// here.
	    	LOG.log(Level.SEVERE, "isFolderWritable:" + destFolder.getAbsolutePath(), e);
	    }
	    catch(Throwable t) {
	    	// Catches everything, including SecurityException, so any failure reports the folder
	    	// as not writable.
	    	LOG.log(Level.SEVERE, "isFolderWritable:" + destFolder.getAbsolutePath(), t);
	    }
	    return result;
	}
	
	/**
	 * return a unique filename, for given orig filename and new desired extension
	 * assume relative path
	 * @param origFile - orig File obj
	 * @param newExt - new extension for to use for resulting filename
	 * @return next unique file name
	 */
	public static File getNextUniqueFilename(File origFile, String newExt)
	{
		boolean unique = false;
		// get filename base, not including extension
		String newFileNameBase = getName(origFile);
		String newFileName = newFileNameBase;

		String extension = newExt;		// new extension

		// If an extension is specified, append it to the new filename
		if ((extension != null) && ( !extension.equalsIgnoreCase("")))
		{
			// Add the file extension to the new filename
			extension = "."+extension;
			newFileName += extension;
		}
		else
		{
			// No extension: the new filename is the base name only
			LOG.fine("No extension specified for new filename!");
			extension = "";
		}

		// A file with no parent gets an empty directory string, so the name stays relative.
		String nextUniqueFileDirPath = (origFile.getParent() == null) ? "" : origFile.getParent() + File.separator;

		File nextUniqueFile = new File(nextUniqueFileDirPath + newFileName);
		// If the new converted name already exist then add increment
		if(nextUniqueFile.exists())
		{
			// determine the number of remaining characters.  e.g. new file name can be up to MAX_FILE_NAME_LENGTH,
			// but need two characters for ( and ) around the append number, so remove 2
			int maxCharacters = MAX_FILE_NAME_LENGTH - newFileNameBase.length() - 2;
			int maxNum = 9;
			if ( maxCharacters <= 0 )
			{
				LOG.warning("The file name is too long to add additional characters!");
				return null;
			}

			// Determine the max number that we can add to this
			// filename, using at most 9 digits
			LOG.fine("New file name can append up to "+maxCharacters+" characters!");
			String numConstruct = new String("9");
			// Caps the digit count at 9 so the number still fits an int: "999999999" parses, ten
			// nines would overflow.
			if(maxCharacters  > 8)
			{
				maxCharacters = 8;
			}

			// Build the maximum digit that we can insert into this
			// filename
			for(int j=1; j<=maxCharacters; j++){
				numConstruct += "9";
			}

			// Change string to Integer for loop
			maxNum = Integer.parseInt(numConstruct);
			// Numbering starts at 2, giving "name(2).ext", "name(3).ext" and so on; only existence
			// is checked, so another process may create the same name before it is used.
			for(int j=2; j<=maxNum; j++){

				// Construct filename with next sequence
				// Add the file name base (without extension) to the string
				String temp = newFileNameBase;
				// Append the number
				temp += ("("+j+")");
				// Append the extension
				temp += extension;
				nextUniqueFile = new File(nextUniqueFileDirPath + temp);
				if ( !nextUniqueFile.exists()){
					unique=true;
					break;
				}				
			}
		}
		else
		{
			// If we are here then, this is a very unique name
			unique=true;
		}


		if( unique )
			LOG.fine("Next unique file name from orig file shall be:"+	nextUniqueFile.getPath());
		else
		{
			nextUniqueFile = null;
			LOG.severe("Next unique file from orig file could not be determined");
		}
		return nextUniqueFile;
	}
}
