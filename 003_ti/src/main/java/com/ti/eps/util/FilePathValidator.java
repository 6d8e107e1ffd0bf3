/*
 * Decides whether a File's path can serve as a file path on the current platform, picking Mac or
 * Windows limits through PlatformManagement.isMac on every check. isValid rejects a null file,
 * then applies the character and reserved-name checks of isNameValid and finally the path length
 * limit; isFileNameLengthValid stands apart and is not called by isValid.
 */
package com.ti.eps.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.File;

public class FilePathValidator {

    private File file;

    /**
     * The class matches ? " / < > * | and :, so a segment containing any of them is rejected; Mac
     * paths reject only ':'.
     */
    private static String WIN_INVALID_FILENAME_CHARS_REGEXP = ".*[?\"/\\<>*|:]+.*";
    /**
     * Lengths are compared with <, so a 255-character Windows path or name already fails.
     */
    private static int MAX_WINDOWS_PATH_LENGTH = 255;
    private static int MAX_WINDOWS_FILE_NAME_LENGTH = 255;

    /**
     * Compared case-insensitively against the final name with its last extension removed.
     */
    private static String[] WINDOWS_INVALID_NAMES = {
        "lpt1", "lpt2", "lpt3", "lpt4", "lpt5", "lpt6", "lpt7", "lpt8", "lpt9", 
        "com1", "com2", "com3", "com4", "com5", "com6", "com7", "com8", "com9", 
    };

    private static String MAC_INVALID_FILENAME_CHARS_REGEXP = ".*[:]+.*";
    private static int MAX_MAC_PATH_LENGTH = 1024;
    private static int MAX_MAC_FILE_NAME_LENGTH = 255;

    
    public FilePathValidator(File file)
    {
        this.file = file;
    }

    
    public boolean isValid()
    {
        if( file == null )
            return false;
        
        if( ! isNameValid() )
            return false;
        
        if( ! isPathLengthValid() )
            return false;
        
        return true;
    }

    
    public boolean isPathLengthValid()
    {
        if( file == null )
            return false;
        
        String path = file.getPath();
        int maxLen;
        if( PlatformManagement.isMac() ) {
        	maxLen = MAX_MAC_PATH_LENGTH;
        } else {
        	maxLen = MAX_WINDOWS_PATH_LENGTH;
        }
        if( path.length() < maxLen )
            return true;
        else
            return false;
    }

    
    public boolean isFileNameLengthValid()
    {
        if( file == null )
            return false;
        
        String name = file.getName();
        int maxLen;
        if( PlatformManagement.isMac() ) {
        	maxLen = MAX_MAC_FILE_NAME_LENGTH;
        } else {
        	maxLen = MAX_WINDOWS_FILE_NAME_LENGTH;
        }
        if( name.length() < maxLen )
            return true;
        else
            return false;
    }
    
    
    public boolean isNameValid()
    {
        if( containsIllegalCharacters() )
            return false;
            
        if( isIllegalName() )
            return false;
        
        return true;
    }
    
    
    public boolean containsIllegalCharacters()
    {
        if( file == null )
            return false;
            
        String path = file.getPath();
        
        // drop everything up to and including the first separator
        int firstSeparatorIndex = path.indexOf( File.separator ); 
        // C:\a\b becomes a\b; with no separator, indexOf returns -1 and substring(0) keeps the
        // whole path.
        path = path.substring( firstSeparatorIndex + 1 );

        // get each directory name in the path
        // the separator is escaped so it is not treated as a regex.
        String[] pathDirs = path.split( "\\" + File.separator + "" );
 
        boolean illegal = false;
        String invalidCharsRegExp;
        if( PlatformManagement.isMac() ) {
        	invalidCharsRegExp = MAC_INVALID_FILENAME_CHARS_REGEXP; 
        } else {
            invalidCharsRegExp = WIN_INVALID_FILENAME_CHARS_REGEXP;
        }
        
        // Segments are checked from last to first and the loop stops at the first bad one; an
        // empty segment is also treated as illegal.
        for( int i = pathDirs.length - 1; !illegal && i >= 0; i-- ) {
            // look for any illegal characters in the specific directory name
            if( pathDirs[i].matches( invalidCharsRegExp ) || pathDirs[i].length() == 0 ) {
                illegal = true;
            }
        }
        
        // return false if no illegal characters were found
        return illegal;
    }
    
    
    /**
     * Only the last name segment is tested; an empty name is illegal on both platforms, while
     * reserved device names are checked only off the Mac.
     */
    public boolean isIllegalName()
    {
        if( file == null )
            return false;
            
        String name = file.getName();
        
        // sanity check
        if( name.equals("") )
            return true;
        
        if( PlatformManagement.isMac() ) {
        	// reserved device names are only checked on Windows
        	return false;
        }
        
        // strip off the final extension if it exists before
        // comparing against the reserved names
        int i = name.lastIndexOf('.');
        // For COM1.txt the name becomes COM1 and matches; lpt1.tar.gz becomes lpt1.tar and does
        // not; i > 0 keeps a name like .com1 whole.
        if( i > 0 && i < name.length() ) {
            name = name.substring(0, i);
        }
        for( int j = 0; j < WINDOWS_INVALID_NAMES.length; j++ ) {
            if( name.equalsIgnoreCase( WINDOWS_INVALID_NAMES[j] ) ) {
                return true;
            }
        }
        
        // name is not in the illegal list
        return false;
    }
    
}
