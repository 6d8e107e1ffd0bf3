/*
 * Checks CustomFileFilter's helpers: the extension comes back lower-cased, or null when there is
 * none or the name ends in a dot; getName drops the extension; and accept matches any of several
 * extensions regardless of case.
 */
package com.ti.et.phoenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class CustomFileFilterTest {

	@Test
	public void extensionDecidesWhatTheSaveAndOpenDialogsTake() {
		// The save dialog appends the extension when getExtension gives null or another one.
		assertEquals("tns", CustomFileFilter.getExtension(new File("/d/Lesson.TNS")));
		// A name with no dot has no extension, so the save dialog appends one.
		assertNull(CustomFileFilter.getExtension(new File("/d/Lesson")));
		assertNull(CustomFileFilter.getExtension(new File("/d/Lesson.")));
		assertEquals("Lesson", CustomFileFilter.getName(new File("/d/Lesson.tns")));

		CustomFileFilter filter = new CustomFileFilter("Documents", new String[] { "tns", "tnsp" });
		assertTrue(filter.accept(new File("/d/a.TNSP")));
		assertFalse(filter.accept(new File("/d/a.txt")));
	}
}
