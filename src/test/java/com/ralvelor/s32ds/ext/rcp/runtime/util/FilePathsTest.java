/*
 * Checks FilePaths string helpers that read, strip or replace the extension after the last dot of
 * the final path segment, how they handle null, and how they join path segments.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class FilePathsTest {

	@Test
	void replaceExtensionReplacesOnlyTheLastOneAndStripsOnNull() {
		assertEquals("a.tar.zip", FilePaths.replaceExtension("a.tar.gz", "zip"));
		// A leading dot counts as the separator, so the whole name is replaced.
		assertEquals(".txt", FilePaths.replaceExtension(".bashrc", "txt"));
		assertEquals("a.txt", FilePaths.replaceExtension("a", "txt"));
		// A dot in a directory segment is ignored, since only the last segment is searched.
		assertEquals("x.y/a.txt", FilePaths.replaceExtension("x.y/a", "txt"));
		// A null extension strips the old one; a null path yields just the dot and the new
		// extension.
		assertEquals("a", FilePaths.replaceExtension("a.txt", null));
		assertEquals(".png", FilePaths.replaceExtension(null, "png"));
		assertNull(FilePaths.replaceExtension(null, null));
	}

	@Test
	void extensionsAndNamesWithout() {
		assertEquals("gz", FilePaths.getFileExtension("a.tar.gz"));
		// Both a trailing dot and no dot give an empty string; only null input gives null.
		assertEquals("", FilePaths.getFileExtension("a."));
		assertEquals("", FilePaths.getFileExtension("a"));
		assertEquals("", FilePaths.getFileExtension("/x.y/a"));
		assertNull(FilePaths.getFileExtension(null));

		assertEquals("a.tar", FilePaths.getFileWithoutExtension("/x/a.tar.gz"));
		assertEquals("", FilePaths.getFileWithoutExtension(".bashrc"));
		// A path with no file name yields null rather than an empty string.
		assertNull(FilePaths.getFileWithoutExtension("/"));
		assertNull(FilePaths.getFileWithoutExtension(null));

		assertEquals("/x/a", FilePaths.getPathWithoutExtension("/x/a.txt"));
		assertEquals("/x/a", FilePaths.getPathWithoutExtension("/x/a"));
		assertEquals("/x.y/a", FilePaths.getPathWithoutExtension("/x.y/a"));
		assertNull(FilePaths.getPathWithoutExtension(null));
	}

	@Test
	void getPathJoinsTheKeptSegments() {
		// Null and empty segments are dropped.
		assertEquals("a/b", FilePaths.getPath("a", null, "", "b"));
		// Existing separators are kept, so a trailing slash doubles up.
		assertEquals("a//b", FilePaths.getPath("a/", "b"));
		assertEquals("", FilePaths.getPath());
	}
}
