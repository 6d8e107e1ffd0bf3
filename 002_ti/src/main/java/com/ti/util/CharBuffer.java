/*
 * A growable, mutable character sequence that keeps its chars in buf, where only the first size
 * slots are content. Appends, inserts, replace and setLength call ensureCapacity before writing.
 * It doubles the capacity up to 65536 chars, adds 4096-char blocks above that, and copies the old
 * content into the new array. Searches, comparisons, hashing and conversions read only the first
 * size chars. charAt, setCharAt, getChars and the offset-taking reader and writer methods check
 * indices only against the array length. No method is synchronized, and most mutators return this
 * for chaining.
 */
package com.ti.util;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

public class CharBuffer implements Comparable, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;
	
    /**
     * capacity up to which the buffer capacity is doubled when it grows
     */
    private static final int CAP_THRESHOLD =  1 << 16; // 65536

    /** size of the blocks that will be added after CAP_THRESHOLD chars */
    private static final int CAP_BLOCK_SIZE =  1 << 12; // 4096
    
    /**
     * The array's length is the capacity and may exceed size; slots from size onward hold leftover
     * or zero chars.
     */
    private char[] buf;

    /**
     * The size is the count of characters in the buffer.
     *
     * @serial
     */
    int size;    

    public CharBuffer() {
        this(16);
    }

    /**
     * A len of zero is allowed because ensureCapacity turns capacity 0 into 1 before doubling; a
     * negative len throws NegativeArraySizeException.
     */
    public CharBuffer(final int len) {
        buf = new char[len];
        size = 0;
    }

    /**
     * Leaves 16 spare slots past the string's length, so short appends need no immediate growth.
     */
    public CharBuffer(final String s) {
        size = s.length();
        buf = new char[size + 16];
        s.getChars(0, size, buf, 0);
    }

    public CharBuffer append(final boolean b) {
        return append(b ? "true" : "false");
    }

    /**
     * Grows only when the new char does not fit; for example, size 16 in a 16-slot array asks
     * ensureCapacity for 17, which doubles the capacity to 32.
     */
    public CharBuffer append(final char c) {
        final int newSize = size + 1;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        buf[size] = c;
        size = newSize;
        return this;
    }
    
    public CharBuffer append(final char[] str) {
        return append(str, 0, str.length);
    }

    /**
     * Bounds are checked only by System.arraycopy, which throws IndexOutOfBoundsException before
     * size is updated if the range falls outside str.
     */
    public CharBuffer append(final char[] str, final int offset, final int len) {
        final int newSize = len + size;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        System.arraycopy(str, offset, buf, size, len);
        size = newSize;
        return this;
    }

    public CharBuffer append(final double d) {
        return append(String.valueOf(d));
    }

    public CharBuffer append(final float f) {
        return append(String.valueOf(f));
    }

    public CharBuffer append(final int i) {
        return append(String.valueOf(i));
    }

    public CharBuffer append(final long l) {
        return append(String.valueOf(l));
    }

    public CharBuffer append(final Object obj) {
        return append(String.valueOf(obj));
    }

    public CharBuffer append(String s) {
        return append(s, 0, s.length());
    }

    public CharBuffer append(String s, final int off, final int len)  {
        if (s == null) {
            s = "null";
        }
        final int newSize = len + size;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        s.getChars(off, off + len, buf, size);
        size = newSize;
        return this;
    }

    public int capacity() {
        return buf.length;
    }

    public char charAt(final int i) {
        return buf[i];
    }

    /**
     * Shifts the tail after end left by end - start; for example, delete(1,3) on "abcdef" moves
     * "def" to index 1 and gives "adef" with size 4. A start at or past size changes nothing, and
     * a range covering all content just resets size to 0.
     */
    public CharBuffer delete(final int start, final int end) {
        if (start >= size) {
            return this;
        } else if (start <= 0 && end >= size) {
            size = 0;
            return this;
        }

        final int len = end - start;
        System.arraycopy(buf, start + len, buf, start, size - end);
        size -= len;
        return this;
    }

    public CharBuffer deleteCharAt(final int index) {
        return delete(index, index + 1);
    }

    /**
     * When the suffix is longer than the content, the offset passed is negative and startsWith
     * rejects it through its strlen > size check.
     */
    public boolean endsWith(final char[] suffix) {
        return startsWith(suffix, size - suffix.length);
    }

    public boolean endsWith(final String suffix) {
        return startsWith(suffix, size - suffix.length());
    }

    /**
     * Worked examples: capacity 16 with minCapacity 40 doubles 16, 32, 64, and minCapacity 70000
     * gives a capacity of 74096.
     */
    public void ensureCapacity(final int minCapacity) {
        if (buf.length >= minCapacity) {
            return;
        }
        int newCap = buf.length;
        if (minCapacity > CAP_THRESHOLD) {
            // above a certain threshold, we increase by constant size blocks
            newCap = minCapacity + CAP_BLOCK_SIZE;
            // if capacity has overflowed, set it to the max
            // could lead to an out of memory error
            if (newCap < 0) {
                // minCapacity + 4096 wraps negative when minCapacity is within 4096 of
                // Integer.MAX_VALUE; clamping keeps the array length positive.
                newCap = Integer.MAX_VALUE;
            }
        } else {
            // an empty buffer cannot grow by doubling
            if (newCap == 0) {
                // Without this step, 0 * 2 would stay 0 and the doubling loop would never end.
                newCap = 1;
            }
            // Here buf.length < minCapacity <= 65536, so the result stays below 131072 and cannot
            // overflow; a capacity of 100 grows 100, 200, 400.
            while (newCap < minCapacity) {
                newCap *= 2;
            }
        }
        final char[] newBuf = new char[newCap];
        // Only the first size chars are carried over, and the slots after them in the new array
        // start as zero.
        System.arraycopy(buf, 0, newBuf, 0, size);
        buf = newBuf;
    }

    public void getChars(final int srcBegin, final int srcEnd, final char[] dst, final int dstBegin) {
        System.arraycopy(buf, srcBegin, dst, dstBegin, srcEnd - srcBegin);
    }

    public int indexOf(final int ch) {
        return indexOf(ch, 0);
    }

    /**
     * A negative fromIndex is clamped to 0, and a fromIndex at or past size skips the loop and
     * returns -1.
     */
    public int indexOf(final int ch, int fromIndex) {
        int pos = -1;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        for (int i=fromIndex; i<size; i++) {
            if (buf[i] == ch) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public int indexOf(final char[] str) {
        return indexOf(str, 0);
    }

    /**
     * An empty pattern matches at fromIndex unchanged, even if that is negative or past size.
     * Otherwise a plain scan tries each start up to size - str.length, so buf[i + j] stays below
     * size; for example, searching for "cd" in "abcd" tries starts 0 to 2 and returns 2.
     */
    public int indexOf(final char[] str, int fromIndex) {
        if (str.length == 0) {
            return fromIndex;
        }
        int pos = -1;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        final int max = size - str.length;
        outer: for (int i=fromIndex;i<=max;i++) {
            for (int j=0; j<str.length; j++) {
                if (buf[i + j] != str[j]) {
                    continue outer;
                }
            }
            pos = i;
            break;
        }
        return pos;
    }

    public int indexOf(final String str) {
        return indexOf(str, 0);
    }

    public int indexOf(final String str, int fromIndex) {
        final int strlen = str.length();
        if (strlen == 0) {
            return fromIndex;
        }
        int pos = -1;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        final int max = size - strlen;
        outer: for (int i=fromIndex;i<=max;i++) {
            for (int j=0; j<strlen; j++) {
                if (buf[i + j] != str.charAt(j)) {
                    continue outer;
                }
            }
            pos = i;
            break;
        }        
        return pos;
    }

    public CharBuffer insert(final int offset, final boolean b) {
        return insert(offset, b ? "true" : "false");
    }

    /**
     * An offset equal to size acts as an append; for example, insert(1,'b') on "ac" shifts "c" to
     * index 2 and gives "abc".
     */
    public CharBuffer insert(final int offset, final char c) {
        final int newSize = size + 1;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        if (offset < size) {
            System.arraycopy(buf, offset, buf, offset + 1, size - offset);
        }
        buf[offset] = c;
        size = newSize;
        return this;
    }
    
    public CharBuffer insert(final int index, final char[] str)  {
        return insert(index, str, 0, str.length);
    }

    /**
     * Opens a gap of len slots at index by shifting the tail right, then copies str[offset,
     * offset+len) into it; System.arraycopy copies overlapping ranges within buf as if through a
     * temporary copy.
     */
    public CharBuffer insert(final int index, final char[] str, final int offset, final int len) {
        final int newSize = size + len;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        if (index < size) {
            System.arraycopy(buf, index, buf, index + len, size - index);        
        }
        System.arraycopy(str, offset, buf, index, len);
        size = newSize;
        return this;
    }

    public CharBuffer insert(final int offset, final double d) {
        return insert(offset, Double.toString(d));
    }

    public CharBuffer insert(final int offset, final float f) {
        return insert(offset, Float.toString(f));
    }

    public CharBuffer insert(final int offset, final int i) {
        return insert(offset, Integer.toString(i, 10));
    }

    public CharBuffer insert(final int offset, final long l) {
        return insert(offset, Long.toString(l, 10));
    }

    public CharBuffer insert(final int offset, final Object o) {
        return insert(offset, String.valueOf(o));
    }

    /**
     * Null is inserted as the text "null"; for example, insert(1,"bc") on "ad" moves "d" to index
     * 3, writes "bc" at index 1 and gives "abcd".
     */
    public CharBuffer insert(final int index, String str){
        if (str == null) {
            str = "null";
        }        
        final int len = str.length();
        final int newSize = size + len;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        if (index < size) {
            System.arraycopy(buf, index, buf, index + len, size - index);        
        }
        str.getChars(0, len, buf, index);
        size = newSize;
        return this;
    }

    public int lastIndexOf(final int ch) {
        return lastIndexOf(ch, size - 1);
    }

    /**
     * A fromIndex past the end is clamped to size - 1, and a negative fromIndex or an empty buffer
     * skips the loop and returns -1.
     */
    public int lastIndexOf(final int ch, int fromIndex) {
        int pos = -1;
        if (fromIndex >= size) {
            fromIndex = size - 1;
        }
        for (int i=fromIndex; i>=0; i--) {
            if (buf[i] == ch) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public int lastIndexOf(final char[] str) {
        return lastIndexOf(str, size - 1);
    }
    
    /**
     * Moving the start back by strlen - 1 makes a match that ends at fromIndex the first one tried
     * and keeps buf[i + j] below size. For example, pattern "bc" in "abcabc" from index 5 starts
     * at 4 and returns 4.
     */
    public int lastIndexOf(final char[] str, int fromIndex) {
        final int strlen = str.length;
        if (strlen == 0) {
            return fromIndex;
        }
        int pos = -1;
        if (fromIndex >= size) {
            fromIndex = size - 1;
        }
        fromIndex -= strlen - 1;
        outer: for (int i=fromIndex; i>=0; i--) {
            for (int j=0; j<strlen; j++) {
                if (buf[i + j] != str[j]) {
                    continue outer;
                }
            }
            pos = i;
            break;
        }
        return pos;
    }
    
    public int lastIndexOf(final String str) {
        return lastIndexOf(str, size - 1);
    }
    
    public int lastIndexOf(final String str, int fromIndex) {
        final int strlen = str.length();
        if (strlen == 0) {
            return fromIndex;
        }        
        int pos = -1;
        if (fromIndex >= size) {
            fromIndex = size - 1;
        }
        fromIndex -= strlen - 1;
        outer: for (int i=fromIndex; i>=0; i--) {
            for (int j=0; j<strlen; j++) {
                if (buf[i + j] != str.charAt(j)) {
                    continue outer;
                }
            }
            pos = i;
            break;
        }
        return pos;
    }

    public int length() {
        return size;
    }

    /**
     * Replaces buf[start, end) with str and shifts the tail only when the lengths differ. For
     * example, replace(1,4,"EY") on "hello" has range 3, len 2 and newSize 4; "o" moves from index
     * 4 to 3, giving "hEYo".
     */
    public CharBuffer replace(final int start, final int end, final String str)  {
        final int len = str.length();
        final int range = end - start;
        final int newSize = size - range + len;
        if (newSize > buf.length) {
            ensureCapacity(newSize);
        }
        if (range != len) {
            System.arraycopy(buf, end, buf, start + len, size - end);
        }
        str.getChars(0, len, buf, start);
        size = newSize;
        return this;
    }

    public CharBuffer replace(final char oldChar, final char newChar) {        
        for (int i=0; i<size; i++) {
            if (buf[i] == oldChar) {
                buf[i] = newChar;
            }
        }
        return this;
    }

    /**
     * Swaps chars from both ends toward the middle, so the middle char of an odd-length buffer
     * stays put.
     */
    public CharBuffer reverse() {
        char c;
        for (int l=0, r=size-1; r>l; l++, r--) {
            c = buf[l];
            buf[l] = buf[r];
            buf[r] = c;
        }
        return this;
    }

    public void setCharAt(final int index, final char c) {
        buf[index] = c;
    }

    /**
     * Growing fills the new slots with the zero char so leftover chars do not show up again;
     * shrinking only lowers size and leaves buf as it is.
     */
    public void setLength(final int newLength) {
        if (newLength > size) {
            if (newLength > buf.length) {
                ensureCapacity(newLength);
            }
            for (int i=size; i<newLength; i++) {
                buf[i] = 0;
            }
        }
        size = newLength;
    }

    public boolean startsWith(final char[] str)  {
        return startsWith(str, 0);
    }

    /**
     * Returns false when the pattern would run past size or is longer than the content; for
     * example, with size 5 and a 2-char pattern, fromIndex can be at most 3. A negative fromIndex
     * that gets past these checks is then clamped to 0.
     */
    public boolean startsWith(final char[] str, int fromIndex) {
        final int strlen = str.length;
        if (fromIndex > size - strlen || strlen > size) {
            return false;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        } 
        for (int i=0; i<strlen; i++) {
            if (buf[i + fromIndex] != str[i]) {
                return false;
            }
        }
        return true;
    }
    
    public boolean startsWith(final String str) {
        return startsWith(str, 0);        
    }

    public boolean startsWith(final String str, int fromIndex) {
        final int strlen = str.length();
        if (fromIndex > size - strlen || strlen > size) {
            return false;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        } 
        for (int i=0; i<strlen; i++) {
            if (buf[i + fromIndex] != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The String gets its own copy of the chars, so later edits to the buffer do not change it.
     */
    public String substring(final int start) {
        return new String(buf, start, size - start);
    }

    public String substring(final int start, final int end) {
        return new String(buf, start, end - start);
    }

    /**
     * Returns a new array of exactly size chars; an empty buffer gives a zero-length array.
     */
    public char[] toCharArray() {
        final char[] a = new char[size];
        if (size > 0) {
            System.arraycopy(buf, 0, a, 0, size);
        }
        return a;
    }
    
    @Override
    public String toString() {
    	return new String(buf, 0, size);
    }
    
    public CharBuffer lowerCase() {
        return lowerCase(0, size);
    }

    /**
     * Clamps end to size and start to 0, then maps each char on its own with
     * Character.toLowerCase.
     */
    public CharBuffer lowerCase(int start, int end) {
        if (end > size) {
            end = size;
        }
        if (start < 0) {
            start = 0;
        }
        for (int i=start; i<end; i++) {
            buf[i] = Character.toLowerCase(buf[i]);
        }
        return this;
    }

    public CharBuffer upperCase() {
        return upperCase(0, size);
    }

    public CharBuffer upperCase(int start, int end) {
        if (end > size) {
            end = size;
        }
        if (start < 0) {
            start = 0;
        }
        for (int i=start; i<end; i++) {
            buf[i] = Character.toUpperCase(buf[i]);
        }
        return this;        
    }

    /**
     * Drops trailing and then leading chars whose code is 32 or less, which covers the space and
     * the control chars. The trailing pass runs first, so any non-blank char that remains stops
     * the leading scan before size; for example, "  ab " becomes "ab" with size 2.
     */
    public CharBuffer trim() {
        int i;
        while (size > 0 && (long)buf[size-1] <= 32L) {
            size--;
        }
        if (size > 0) {
            for (i=0; (long)buf[i] <= 32L; i++);
            if (i > 0) {
                size -= i;
                System.arraycopy(buf, i, buf, 0, size);
            }
        }
        return this;
    }
    
    /**
     * CharArrayReader reads buf itself rather than a copy, so edits made while the reader is in
     * use can show through.
     */
    public Reader getReader() {
        return new CharArrayReader(buf, 0, size);
    }
 
    public Reader getReader(final int off, final int len) {
        return new CharArrayReader(buf, off, len);
    }
    
    public void writeTo(final Writer out) throws IOException {
        out.write(buf, 0, size);
    }
    
    public void writeTo(final Writer out, final int off, final int len) throws IOException {
        out.write(buf, off, len);
    }
    
    public void writeTo(final PrintWriter out) {
        out.write(buf, 0, size);
    }
    
    public void writeTo(final PrintWriter out, final int off, final int len) {
        out.write(buf, off, len);
    }    
    
    /**
     * Prints the copy made by toCharArray, so exactly size chars are written.
     */
    public void printTo(final PrintStream out) {
        out.print(toCharArray());
    }
     
    /**
     * Two buffers are equal when they hold the same first size chars; capacity and the slots after
     * size are ignored, which matches hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CharBuffer)) {
            return false;
        }
        final CharBuffer c = (CharBuffer) o;
        if (size != c.size) {
            return false;
        }
        for (int i=0; i<size; i++) {
            if (buf[i] != c.buf[i]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Uses the same polynomial as String.hashCode, so a buffer and a String with the same text
     * hash alike; for example, "ab" gives 31 * 97 + 98 = 3105.
     */
    @Override
    public int hashCode() {
        int h = 0;
        for (int i=0; i<size; i++) {
            h = 31 * h + buf[i];
        }
        return h;
    }
    
    /**
     * Returns the first differing char difference, or failing that the length difference; for
     * example, "ab" against "abc" gives -1. An argument that is not a CharBuffer throws
     * ClassCastException.
     */
    public int compareTo(final Object o) {
        final CharBuffer c = (CharBuffer) o;
        if (c == this) {
            return 0;
        }
        final int n = (size < c.size) ? size : c.size;
        for (int i=0; i<n; i++) {
            if (buf[i] != c.buf[i]) {
                return buf[i] - c.buf[i];
            }
        }
        return size - c.size;
    }
    
    /**
     * super.clone shares the buf reference, so a new array of the full capacity is made to keep
     * the copy independent; the InternalError branch cannot be reached because the class
     * implements Cloneable.
     */
    @Override
    public Object clone() {
        try {
            final CharBuffer copy = (CharBuffer) super.clone();
            copy.buf = new char[buf.length];
            System.arraycopy(buf, 0, copy.buf, 0, buf.length);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            throw new InternalError();
        }        
    }

}
