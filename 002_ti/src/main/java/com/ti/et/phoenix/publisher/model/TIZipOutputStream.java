package com.ti.et.phoenix.publisher.model;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Class TI_ZipOutputStream is responsible for creating TI pubdoc files of any type
 * The writing procedure includes the TI header write and the version.
 */
public class TIZipOutputStream extends OutputStream 
{
    /** The Constant TI_HEADER. */
    public static final byte[] TI_HEADER = { '*','T','I','P','U','B' };

    /** The byte count. */
    private int byteCount = 0;
    
    /** The out. */
    private final OutputStream out;

    /**
     * Instantiates a new TI zip output stream.
     * 
     * @param out
     *            the out
     */
    public TIZipOutputStream(OutputStream out) {
        super();
        this.out = out;
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    public void write(int data) throws IOException {
        // Each of the first four calls writes header bytes in place of its argument.
        // ZipOutputStream starts with "PK" 3 4, so those four bytes become the six tag bytes plus
        // the version pair 1, 0. That is eight bytes in all, which TIZipInputStream reads back.
        // Bulk writes reach this method one byte at a time through the default
        // OutputStream.write(byte[], int, int).
        switch (byteCount) {
        // Writting TI header
        case 0:
            out.write(TI_HEADER[0]);
            out.write(TI_HEADER[1]);
            out.write(TI_HEADER[2]);
            break;
        case 1:
            out.write(TI_HEADER[3]);
            out.write(TI_HEADER[4]);
            out.write(TI_HEADER[5]);
            break;
            // Writting version of tanspmaker producer
        case 2:
            out.write(1);
            break;
        case 3:
            out.write(0);
            break;
        default:
            out.write(data);
        }
        // Capped so the count cannot wrap to 0 and write the header again inside a long stream.
        if (byteCount < Integer.MAX_VALUE) {
            byteCount++;
        }
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#close()
     */
    public void close() throws IOException {
        out.close();
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#flush()
     */
    public void flush() throws IOException {
        out.flush();
    }
}
