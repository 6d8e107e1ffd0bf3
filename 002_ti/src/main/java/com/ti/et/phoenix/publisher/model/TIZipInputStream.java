package com.ti.et.phoenix.publisher.model;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Class TI_ZipInputStream is responsible for opening TI pubdoc files of any type.
 * The reading procedure includes the TI header read and validation of head version
 * against tnsp_version.
 */
public class TIZipInputStream extends InputStream {
    // read of every header value, major and minor version
    /** The in. */
    private final InputStream in;
    
    /** The byte count. */
    private int byteCount = 0;
    
    /**
     * The first six header bytes, kept apart so TIZipIsAValidHeader can compare them against
     * TIZipOutputStream.TI_HEADER.
     */
    private final byte[] tiHeaderNoVer = new byte[6];
    
    // TI Header positions
    /** The Constant MAJOR_POS. */
    private static final int MAJOR_POS = 6;
    
    /** The Constant MINOR_POS. */
    private static final int MINOR_POS = 7;
    
    /** The Constant TI_HEADER_LENGTH. */
    private static final int TI_HEADER_LENGTH = 8;
    
    /** The major and minor ver. */
    private final byte majorVer, minorVer;

    /**
     * Instantiates a new TI zip input stream.
     * 
     * @param in
     *            the in
     * @throws IOException
     */
    public TIZipInputStream(InputStream in) throws IOException {
        super();
        // Header layout: bytes 0 to 5 are the tag, byte 6 is the major version and byte 7 the
        // minor. These eight bytes take the place of the four-byte zip signature that
        // TIZipOutputStream drops.
        byte[] tiHeader = new byte[TI_HEADER_LENGTH];
        this.in = in;
        
        // The header is consumed here, so the first byte the zip reader gets from the wrapped
        // stream is the byte right after the version pair.
        in.read(tiHeader);
        for (int i = 0; i < tiHeaderNoVer.length; i++) {
            this.tiHeaderNoVer[i] = tiHeader[i];
        }
        this.majorVer = tiHeader[MAJOR_POS];
        this.minorVer = tiHeader[MINOR_POS];
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
        int data;
        // The first four reads return the zip local header signature "PK" 3 4, which is not in the
        // file. ZipInputStream therefore sees a normal zip. The default read(byte[]) of
        // InputStream goes through this method, so bulk reads get the same bytes.
        switch (byteCount) {
        case 0:
            data = (int) 'P';
            break;
        case 1:
            data = (int) 'K';
            break;
        case 2:
            data = 3;
            break;
        case 3:
            data = 4;
            break;
        default:
            data = in.read();
        }
        // Capped rather than left to overflow, so the count never wraps back into 0..3 and puts
        // the signature in again mid-stream.
        if (byteCount < Integer.MAX_VALUE) {
            byteCount++;
        }
        return data;
    }

    /**
     * Checks if is ti pubdoc.
     * 
     * @return true, if is ti pubdoc
     */
    public boolean TIZipIsAValidHeader() {
        boolean result = true;
        for (int i = 0; i < this.tiHeaderNoVer.length; i++) {
            if (tiHeaderNoVer[i] != TIZipOutputStream.TI_HEADER[i]) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Gets the major version.
     * 
     * @return the major version
     */
    public byte getMajorVersion() {
        return this.majorVer;
    }

    /**
     * Gets the minor version.
     * 
     * @return the minor version
     */
    public byte getMinorVersion() {
        return this.minorVer;
    }

    public int checkTnspMajorVersion() {
        int result = 0;
        // Only major versions of 1 or lower are accepted. The byte is signed, so stored values of
        // 0x80 and up read as negative and pass.
        if (this.majorVer > 1){
            result = -1;
        }else{
            result = 1;
        }
        return result;
    }
    
    public int checkTnspMinorVersion() {
        int result = 0;
        if (this.majorVer > 1){
            result = -1;
        }else{
            result = 1;
        }
        return result;
    }
}
