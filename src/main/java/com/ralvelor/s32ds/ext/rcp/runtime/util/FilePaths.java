package com.ralvelor.s32ds.ext.rcp.runtime.util;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File path utility methods.
 */
public class FilePaths {

	private static final char EXTENSION_SEPARATOR = '.';
	private static final String EMPTY_EXTENSION = "";

	
	/**
	 * Replace the extension if the path already has it. Otherwise include the
	 * extension to the end of the file (the extension is given without the
	 * extension separator).
	 * 
	 * @param oldPath the old path.
	 * @param newExtension new file extension.
	 * @return new full path with the path's file extension replaced.
	 */
	public static String replaceExtension(final String oldPath, final String newExtension) {
	    if (newExtension == null && oldPath == null) {
	    	return null;
	    }
	    // Special case: Extension without a file: just return the extension.
	    if (oldPath == null) {
	    	// With oldPath null and newExtension "png" the result is ".png".
	    	return EXTENSION_SEPARATOR + newExtension;
	    }
	    // Allow null extension as strip operation.
	    String realExtension = EMPTY_EXTENSION;
	    if (newExtension != null){
	    	realExtension = EXTENSION_SEPARATOR + newExtension;
	    }
	    // Only the last dot of the file name counts: ("a.tar.gz", "zip") gives "a.tar.zip",
	    // (".bashrc", "txt") gives ".txt" and ("x.y/a", "txt") gives "x.y/a.txt".
	    final int index = oldPath.lastIndexOf(EXTENSION_SEPARATOR);
	    if (index <= getLastPathSeparatorIndex(oldPath)) {
            return oldPath + realExtension;
	    }
		// With a null extension this strips it: "a.txt" gives "a".
		return oldPath.substring(0, index) + realExtension;
	}
	
	/**
	 * @param path the path.
	 * @return the text after the last extension separator of the file name, an
	 * empty string if there is none, or null if the path is null.
	 */
	public static String getFileExtension(final String path) {
	    if (path == null) {
	    	return null;
	    }
	    final int lastExtensionSeparatorIndex = path.lastIndexOf(EXTENSION_SEPARATOR);    
	    if (lastExtensionSeparatorIndex <= getLastPathSeparatorIndex(path)) {
	    	return EMPTY_EXTENSION;
	    }
		// "a.tar.gz" gives "gz"; a trailing dot as in "a." gives an empty string.
		return path.substring(lastExtensionSeparatorIndex + 1);
	}
	
	/**
	 * Returns the filename without the path and without the extension.
	 * Applies <code>Paths.get(path).getFileName()</code> for evaluation.
	 * @param path the complete filesystem path.
	 * @return the simple filename without any path or extension.
	 * @see java.nio.file.Paths#get(String, String...)
	 * @see java.nio.file.Path#getFileName()
	 */
	public static String getFileWithoutExtension(final String path) {
	    if (path == null) {
	    	return null;
	    }
		// getFileName() is null for a root such as "/", and Paths.get() throws on strings the file
		// system cannot parse.
		final Path fileNamePath = Paths.get(path).getFileName();
		if (fileNamePath == null) {
			return null;
		}
		final String fileName = fileNamePath.toString();
        // Only the last extension is removed: "/x/a.tar.gz" gives "a.tar" and ".bashrc" gives "".
        return getPathWithoutExtension(fileName);
	}
	
	/**
	 * Returns the path including the filename but without the extension.
	 * @param path the complete filesystem path.
	 * @return the path without the file extension.
	 */
	public static String getPathWithoutExtension(final String path) {
	    if (path == null) {
	    	return null;
	    }
	    final int lastExtensionSeparatorIndex = path.lastIndexOf(EXTENSION_SEPARATOR);    
	    if (lastExtensionSeparatorIndex <= getLastPathSeparatorIndex(path)) {
	    	return path;
	    }
        return path.substring(0, lastExtensionSeparatorIndex);
	}
	
	/**
	 * Create a full path with the path segments. Null and empty segments are
	 * skipped.
	 * @param pathSegments each path segment in the right order.
	 * @return the full "/" separated path without host, port or protocol information.
	 */
	public static String getPath(final String... pathSegments) {
		final StringBuilder path = new StringBuilder();
	    // The varargs array itself must not be null; only its elements may be.
	    for (final String pathSegment : pathSegments) {
	    	if (pathSegment == null || pathSegment.isEmpty()) {
	    	    continue;
	    	}
	    	if (path.length() > 0) {
	    		// The separator goes only between kept segments: ("a", null, "", "b") gives "a/b".
	    		// Slashes inside segments are kept, so ("a/", "b") gives "a//b".
	    		path.append('/');
	    	}
			path.append(pathSegment);
		}
	    return path.toString();
	}

	/**
	 * @param path the path.
	 * @return the index of the last "/" or platform path separator, or -1 if there is none.
	 */
	private static int getLastPathSeparatorIndex(final String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
	}
}
