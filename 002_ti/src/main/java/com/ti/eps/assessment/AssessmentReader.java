package com.ti.eps.assessment;

import com.ti.et.phoenix.ext.NavigatorSupport;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Provides access to the native question extractor that reads TI .tns files
 */
public final class AssessmentReader {
	/**
	 * Native code returns a direct buffer that must be released with freeQuestionBuffer, not left
	 * to the garbage collector.
	 */
	private static native ByteBuffer readAssessmentFileN(String filename);

	private static native void freeQuestionBufferN(ByteBuffer buff);

	/**
	 * Calls the native question extractor to read the assessment into a direct byte buffer.
	 * 
	 * @param filename
	 * @return A direct byte buffer
	 * @throws IOException if the file could not be read
	 */
	public static synchronized ByteBuffer readAssessmentFile(String filename) throws IOException {
		// A missing native library or any native failure is logged here and surfaces as an
		// IOException through the null check below.
		ByteBuffer b = null;
		try {
			b = readAssessmentFileN(filename);
		} catch (Throwable t) {
			System.out.println("UNABLE TO USE THE QUESTION EXTRACTOR!!");
			t.printStackTrace();
		}
		if (b == null)
			throw new IOException("Unable to read TNS file");
		return b;
	}

	/**
	 * Frees the memory allocated to the buffer
	 * 
	 * @param buff A byte buffer returned by readAssessmentFile
	 */
	public static synchronized void freeQuestionBuffer(ByteBuffer buff) {
		// Failures are only logged, so a buffer that cannot be freed is never reported to the
		// caller.
		try {
			freeQuestionBufferN(buff);
		} catch (Throwable t) {
			System.out.println("UNABLE TO USE THE QUESTION EXTRACTOR!!");
			t.printStackTrace();
		}
	}

	public static void main(String[] args) {
		ByteBuffer b = null;
		NavigatorSupport.loadPhoenixLibrary();

		try {
			b = readAssessmentFile("C:\\unencrypted-qwidget.tns");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Decoding consumes the buffer's position; the buffer is freed afterwards, so it is never
		// used after release.
		CharBuffer charb = Charset.forName("UTF-8").decode(b);

		char[] chars = new char[charb.remaining()];
		charb.get(chars, 0, chars.length);

		String charRead = new String(chars);
		System.out.println("Reading TNS file");
		System.out.println(charRead);
		System.out.println();

		if (b != null) {
			freeQuestionBuffer(b);
		}
	}
}
