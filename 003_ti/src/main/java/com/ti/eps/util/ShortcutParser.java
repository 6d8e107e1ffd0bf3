/*
 * Reads a Windows .lnk shortcut to find the path it points to. It also offers helpers that swap a
 * file for its target, or for a file that claims to be a directory. Parsing is lazy and runs at
 * most once per instance: isLink, getFullPath, notBroken and isDirectory all go through parse.
 * parse walks the shell link header and the LinkInfo block with a little-endian reader and fills
 * the three path fields. Any failure while parsing leaves the instance marked as not a link, so
 * callers then get the file's own path back.
 */
package com.ti.eps.util;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides core shortcut parser functionality.
 */

public class ShortcutParser {
    private File m_file;
    private boolean m_parsed = false;
    private boolean m_isLink = false;
    /**
     * These path pieces stay empty when their LinkInfo flag is clear. getFullPath treats an empty
     * local path as the signal to use the network form.
     */
    private String m_basePathLocal = "";
    private String m_basePathNetwork = "";
    private String m_basePathFinal = "";
    /**
     * Generates a file based on the path of the link
     * @param f a <code>File</code>
     * @return a <code>File</code>
     */
    public static File convertLnkFile( File f ) {
        try {
            ShortcutParser p = new ShortcutParser(f);
            // A file that is not a shortcut comes back unchanged. The isLink call here also runs
            // the one-time parse, and any exception from path handling likewise returns the input.
            if (!p.isLink()) return f;

            String path = p.getFullPath();
            return ArchiveFile.createFile(path);
        }
        catch (Exception e) {
            return f;
        }
    }
    /**
     * Wraps the file in a ShortcutDirectory when the path it resolves to is a directory. For a
     * file that is not a shortcut, getFullPath returns the file's own path, so a plain directory
     * gets wrapped too. Anything else comes back as the same object.
     */
    public static File augmentLnkFile( File f ) {
        File f1 = f;
        ShortcutParser sp = new ShortcutParser(f);
        if (sp.isDirectory()) {
        	f1 = new ShortcutDirectory(f.getAbsolutePath());
        }
        return f1;
    }
    /**
     * Constructor that accepts the shortcut file.
     *
     * @param f <code>File</code>
     */
    public ShortcutParser( File f ) {
        m_file = f;
    }

    /**
     * Parses the bytes of a shortcut and determines the full path.
     *
     * <p>All integers are read in &quot;little endian&quot; format.</p>
     */
    public void parse() {
        if (m_parsed) return;

        // The flag is set before any reading, so a failed parse or a file that is not a .lnk is
        // never parsed again.
        m_parsed = true;

        //
        // only files with a .lnk extension are parsed
        //
        int extIndex = m_file.getName().lastIndexOf( "." );
        // A name with no dot, or with any extension other than .lnk in any case, returns with
        // m_isLink still false.
        if ( extIndex == -1 ) return;
        if ( m_file.getName().substring( extIndex ).compareToIgnoreCase( ".lnk" ) != 0 ) return;

        InputStream ais = null;
        try {
            int         flags = 0;
            int         i, i1, itemIdListSize;
            ais = new ArchiveInputStream( m_file );
            LittleEndianDataInputStream is =
                        new LittleEndianDataInputStream( ais );

            // The header is consumed as nineteen little-endian ints, 76 bytes in all. Only the
            // link flags at bytes 20 to 23 are kept.
            i1 = is.readInt();			// header size -- this offset is ignored

            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();

            flags = is.readInt();

            // These thirteen ints skip bytes 24 to 75, the rest of the fixed header.
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();
            i1 = is.readInt();			// end offset ignored
            
            // Flag bit 0 means an item ID list follows. Its unsigned short length is read and that
            // many bytes are skipped, so the stream lands on the LinkInfo block.
            if ((flags & 0x00000001) == 1) {
                itemIdListSize = is.readUnsignedShort();
                for (i=0; i<itemIdListSize; i++) {
                    is.readByte();
                }
            }

            // Counts the bytes consumed since the start of LinkInfo, because the offsets stored in
            // that block are measured from its start. Each skip length is a stored offset minus
            // this count.
            int     fliOffset = 0;

            // Without flag bit 1 no path is read, yet the file is still marked as a link.
            // getFullPath then yields a lone backslash.
            if ((flags & 0x00000002) == 2) {
                i1 = is.readInt(); // LinkInfoSize
                fliOffset += 4; // LinkInfoSize

i1 = is.readInt(); // LinkInfoHeaderSize
fliOffset += 4; // LinkInfoHeaderSize

                int     flFlags = is.readInt(), // LinkInfoFlags
                        offBasePath = 0, // LocalBasePathOffset
                        offNetworkVol = 0, // CommonNetworkRelativeLinkOffset
                        offFinalPathname = 0, // CommonPathsuffixOffset
                        bytesToBasePathLocal, // will be number of bytes to base path for local paths
                        OFF_NET_SHARE_NAME = 20, // offset of the share name within the network volume block
                        bytesToBasePathNetwork, // will be number of bytes to base path for network paths.
                        bytesToBasePathFinal, // will be number of bytes to the common path suffix
                        index, // index for buffering data.
                        ch, // temp data holder.
                        start; // index for starting position on the string; skips a leading NULL char
                byte[]  buffer = new byte[256];

                fliOffset += 4; // LinkInfoFlags
                is.readInt();
                fliOffset += 4; // VolumeIDOffset

                offBasePath = is.readInt();
                fliOffset += 4; // LocalBasePathOffset
                offNetworkVol = is.readInt();
                fliOffset += 4; // CommonNetworkRelativeLinkOffset

                offFinalPathname = is.readInt();
                fliOffset += 4; // CommonPathsuffixOffset

                // After the seven ints above, fliOffset is 28. For example, a LocalBasePathOffset
                // of 45 makes the next loop skip 17 bytes. The NUL-terminated string that follows
                // is gathered, and its terminator is also counted.
                if ((flFlags & 0x00000001) == 1) {
                // flag indicates paths for local volumes present
                    bytesToBasePathLocal = offBasePath - fliOffset;
                    for (i=0; i<bytesToBasePathLocal; i++) {
                        is.readByte();
                        fliOffset += 1;
                    }
                    index = 0;
                    while ((ch = is.readByte()) != 0) {
                        buffer[index++] = (byte)ch;
                        fliOffset += 1;
                    }
                    fliOffset += 1;
                    buffer[index] = 0;
                    m_basePathLocal = new String(buffer, 0, index);
                }
                // The share name sits 20 bytes into the network volume block, so the skip target
                // is offNetworkVol + 20. buffer is reused safely here because each string is
                // copied out before the next read.
                if ((flFlags & 0x00000002) == 2) {
                // flag indicates paths for network volumes present
                    bytesToBasePathNetwork = (offNetworkVol + OFF_NET_SHARE_NAME) - fliOffset;
                    for (i=0; i<bytesToBasePathNetwork; i++) {
                        is.readByte();
                        fliOffset += 1;
                    }
                    index = 0;
                    while ((ch = is.readByte()) != 0) {
                        buffer[index++] = (byte)ch;
                        fliOffset += 1;
                    }
                    fliOffset += 1;
                    buffer[index] = 0;
                    m_basePathNetwork = new String(buffer, 0, index);
                }
                // these are common to both local and network
                bytesToBasePathFinal = offFinalPathname - fliOffset;
                // The common path suffix is read whichever flags were set, using the same
                // skip-then-gather steps.
                for (i=0; i<bytesToBasePathFinal; i++) {
                    is.readByte();
                    fliOffset += 1;
                }
                index = 0;
                while ((ch = is.readByte()) != 0) {
                    buffer[index++] = (byte)ch;
                    fliOffset += 1;
                }
                fliOffset += 1;
                buffer[index] = 0;
                // buffer[0] is zero only when the suffix is empty, since the loop stops at the
                // first NUL. The resulting string is empty either way.
                start = buffer[0] != 0 ? 0 : 1;
                m_basePathFinal = new String(buffer, start, index );
            }

            // This is reached only when every read succeeded. A truncated or malformed file throws
            // out of the reads, and the catch leaves m_isLink false.
            m_isLink = true;
        }
        catch (Throwable t) {
        }
        finally {
            // Errors while closing are ignored so they cannot undo a completed parse.
            if (ais != null) {
                try { ais.close(); } catch (IOException e) { }
            }
        }
    }

    /**
     * Returns the value of the target of the shortcut.
     * @return a <code>String</code>
     */
    public String getFullPath() {
        parse();
        if (isLink()) {
            // A local base path takes precedence. Otherwise the share and the suffix are joined
            // with a backslash, so share \\host\docs with suffix a.txt gives \\host\docs\a.txt.
            if (m_basePathLocal.equals("")) {
                return m_basePathNetwork + "\\" + m_basePathFinal;
            }
            else {
                return m_basePathLocal;
            }
        }
        return m_file.getAbsolutePath();
    }

    /**
     * Returns true if the file is a shortcut.
     *
     * @return true if the file is a valid shortcut
     */
    public boolean isLink() {
        parse();
        return m_isLink;
    }

    /**
     * Returns true if the file is a valid link.
     * @return a <code>boolean</code>
     */
    public boolean notBroken() {
    	// For a non-link this checks that the file itself exists, because getFullPath falls back
    	// to its own absolute path.
    	File test = new File( getFullPath() );
    	return test.exists();
    }

    public boolean isDirectory() {
    	File test = new File( getFullPath() );
    	return test.isDirectory();
    }

    /**
     * Reads through a DataInputStream, which is big-endian, and reverses the byte order of the
     * multi-byte values so the shortcut's little-endian integers come out right.
     */
    class LittleEndianDataInputStream implements DataInput {
        DataInputStream     m_stream;

        public LittleEndianDataInputStream( InputStream is ) {
            m_stream = new DataInputStream( is );
        }

        public byte readByte() throws IOException {
            return m_stream.readByte();
        }

        public char readChar() throws IOException {
            int     di = m_stream.readChar(),
                    c1 = (di << 8) & 0x0000ff00,
                    c2 = (di >> 8) & 0x000000ff,
                    ret = (char)(c1 | c2);
            return (char)ret;
        }

        public double readDouble() throws IOException {
            return m_stream.readDouble();
        }

        public float readFloat() throws IOException {
            return m_stream.readFloat();
        }

        public int readInt() throws IOException {
            // For example, bytes 4C 00 00 00 arrive as 0x4C000000, and the four masked shifts
            // rebuild 0x0000004C, which is 76. The masks also drop the sign bits that >> copies
            // in.
            int     di = m_stream.readInt(),
                    c1 = (di << 24) & 0xff000000,
                    c2 = (di << 8) & 0x00ff0000,
                    c3 = (di >> 8) & 0x0000ff00,
                    c4 = (di >> 24) & 0x000000ff,
                    ret = c1 | c2 | c3 | c4;
            return ret;
        }

        public int readUnsignedByte() throws IOException {
            return m_stream.readUnsignedByte();
        }

        public int readUnsignedShort() throws IOException {
            // Bytes 14 00 arrive as 0x1400 and come back as 0x0014, which is 20. The result always
            // stays within 0 to 65535.
            int     di = m_stream.readUnsignedShort(),
                    c1 = (di << 8) & 0x0000ff00,
                    c2 = (di >> 8) & 0x000000ff,
                    ret = c1 | c2;

            return ret;
        }

        public long readLong() throws IOException {
            // Each of the eight bytes is shifted to its mirrored position and masked, so the first
            // byte read ends up lowest.
            long    di = m_stream.readLong(),
                    c1 = (di << 56) & 0xff00000000000000L,
                    c2 = (di << 40) & 0x00ff000000000000L,
                    c3 = (di << 24) & 0x0000ff0000000000L,
                    c4 = (di << 8) & 0x000000ff00000000L,
                    c5 = (di >> 8) & 0x00000000ff000000L,
                    c6 = (di >> 24) & 0x0000000000ff0000L,
                    c7 = (di >> 40) & 0x000000000000ff00L,
                    c8 = (di >> 56) & 0x00000000000000ffL,
                    ret = c1 | c2 | c3 | c4 | c5 | c6 | c7 | c8;

            return ret;
        }

        public short readShort() throws IOException {
            short   di = m_stream.readShort(),
                    c1 = (short)((di << 8) & 0xff00),
                    c2 = (short)((di >> 8) & 0x00ff),
                    ret = (short)(c1 | c2);

            return ret;
        }

        public boolean readBoolean() throws IOException {
            boolean ret = m_stream.readBoolean();

            return ret;
        }

        public int skipBytes(int count) throws IOException {
            return m_stream.skipBytes( count );
        }

        public void readFully( byte[] bytes ) throws IOException {
            m_stream.readFully( bytes );
        }

        public void readFully( byte[] bytes, int offset, int length ) throws IOException {
            m_stream.readFully( bytes, offset, length );
        }

        public String     readLine() throws IOException {
            return m_stream.readUTF();
        }

        public String     readUTF() throws IOException {
            return m_stream.readUTF();
        }
    }
}
