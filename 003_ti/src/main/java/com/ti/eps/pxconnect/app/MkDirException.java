/*
 * Signals a failed directory creation, carrying MAKE_DIRECTORY_FAILED by default and optionally
 * the file involved.
 */
package com.ti.eps.pxconnect.app;

public class MkDirException extends DeviceException {
    public MkDirException( String error ) {
        super( error );
    }

    public MkDirException() {
        this( IPXStatus.MAKE_DIRECTORY_FAILED );
    }
    
    public MkDirException( IPXFile relatedFile ) {
        this();
        mRelatedFile = relatedFile;
    }
}
