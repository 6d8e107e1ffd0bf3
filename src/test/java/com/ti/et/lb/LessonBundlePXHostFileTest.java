/*
 * Checks two things about a zip-packaged lesson bundle on disk. First, it reports itself as
 * packaged, and extracting it replaces the archive with a folder of the same path holding its
 * entries. Second, its size equals the archive file's length. Each test builds a one-entry archive
 * in a fresh temporary folder.
 */
package com.ti.et.lb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * A packaged lesson bundle on the computer is seen as packaged and unpacks into the bundle folder.
 */
public class LessonBundlePXHostFileTest {

	@Test
	public void packagedBundleExtractsIntoFolder() throws Exception {
		File dir = Files.createTempDirectory("lb-test").toFile();
		File packaged = new File(dir, "Unit.tilb");
		// The archive must be fully written and closed before the bundle reads it, since closing
		// writes the zip's central directory.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(packaged));
		zip.putNextEntry(new ZipEntry("a.tns"));
		zip.write("lesson".getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();

		ILessonBundleFile bundle = new LessonBundlePXHostFile(packaged);
		assertTrue(bundle.isPackaged());
		bundle.extractLessonBundle();

		// Extraction reuses the archive's own path, so the file named Unit.tilb is now a folder.
		assertTrue(packaged.isDirectory());
		assertEquals("lesson", new String(Files.readAllBytes(new File(packaged, "a.tns").toPath()), "UTF-8"));
		// Fresh wrappers over the unpacked folder report it as not packaged, yet the bundle check
		// still accepts it.
		assertFalse(new LessonBundlePXHostFile(packaged).isPackaged());
		assertTrue(LessonBundleUtil.getInstance().isLessonBundle(new LessonBundlePXHostFile(packaged)));
	}

	@Test
	public void packagedBundleSizeIsItsFileLength() throws Exception {
		File packaged = new File(Files.createTempDirectory("lb-size").toFile(), "Sized.tilb");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(packaged));
		zip.putNextEntry(new ZipEntry("b.tns"));
		zip.write("sized".getBytes("UTF-8"));
		// No closeEntry is needed here, because closing the stream finishes the open entry.
		zip.close();

		assertEquals(packaged.length(), new LessonBundlePXHostFile(packaged).getSize());
	}
}
