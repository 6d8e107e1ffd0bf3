/*
 * Factory for archive-aware file objects. Each createFile overload asks ArchiveFileUtilities
 * whether the absolute path is an archive or lies inside one. If it does, the overload builds a
 * NonExtractingArchiveFile through the matching ArchiveFile constructor. If not, it returns a
 * plain File. The overloads that take a File hand back the same object unchanged in the
 * non-archive case. The overloads that take a String build a new File. The only behaviour this
 * subclass overrides is isDirectory.
 */
package com.ti.eps.util;

import java.io.File;

public class NonExtractingArchiveFile extends ArchiveFile {
    
    protected NonExtractingArchiveFile(String pathname) {
    	super( pathname );
    }
    protected NonExtractingArchiveFile(File file) {
    	super( file );
    }

    protected NonExtractingArchiveFile(String parent, String child) {
    	super( parent, child );    
    }
    protected NonExtractingArchiveFile(File f, boolean isDirectory, long size,
			long time) {
		super(f, isDirectory, size, time);
	}

	protected NonExtractingArchiveFile(String parent, String child,
			boolean isDirectory, long size, long time) {
		super(parent, child, isDirectory, size, time);
	}

	protected NonExtractingArchiveFile(String pathname, boolean isDirectory,
			long size, long time) {
		super(pathname, isDirectory, size, time);
	}

	/**
	 * A null pathname returns null rather than building a file.
	 */
	public static File createFile( String pathname ) {
    	if (pathname == null) return null;
    	if ( ArchiveFileUtilities.isArchiveFileOrChild( pathname )) {
    		return new NonExtractingArchiveFile( pathname );
    	}    	 	
    	return new File( pathname );
    }

    /**
     * The caller's File is passed through untouched when it is neither an archive nor inside one,
     * so wrapping an ordinary file costs nothing.
     */
    public static File createFile( File file ) {
    	if (file == null) return null;
    	if ( ArchiveFileUtilities.isArchiveFileOrChild( file.getAbsolutePath() )) {
    		return new NonExtractingArchiveFile( file );
    	}    	
    	return file;
    }

    /**
     * Unlike the single-argument forms, the parent/child forms do no null check. The archive test
     * runs on the combined absolute path, not on the child name alone.
     */
    public static File createFile( String parent, String child ) {
    	if ( ArchiveFileUtilities.isArchiveFileOrChild( new File( parent, child).getAbsolutePath() )) {
    		return new NonExtractingArchiveFile( parent, child );
    	}    		
    	return new File( parent, child );
    }
    public static File createFile( File file ,boolean isDirectory, long size,
			long time) {
    	if (file == null) return null;
    	if ( ArchiveFileUtilities.isArchiveFileOrChild( file.getAbsolutePath() )) {
    		return new NonExtractingArchiveFile( file, isDirectory, size, time );
    	}    	
    	return file;
    }

    public static File createFile( String parent, String child, 
    		boolean isDirectory, long size, long time ) {
    	if ( ArchiveFileUtilities.isArchiveFileOrChild( new File( parent, child).getAbsolutePath() )) {
    		return new NonExtractingArchiveFile( parent, child, isDirectory, size, time );
    	}    		
    	return new File( parent, child );
    }

    public static File createFile( String pathname, boolean isDirectory,
			long size, long time) {
    	if ( ArchiveFileUtilities.isArchiveFileOrChild( pathname)) {    		
    		return new NonExtractingArchiveFile( pathname, isDirectory, size, time );
    	}    	 	
    	return new File( pathname );
    }

    /**
     * The directory answer comes from superIsDirectory in ArchiveFile rather than from any
     * overriding isDirectory.
     */
    public boolean isDirectory() { return superIsDirectory(); }

}
