/*
 * Deletes everything inside a directory, recursing into subdirectories but not following symbolic
 * links; the given directory itself stays. Per-entry IOExceptions are swallowed so the loop goes
 * on. Any other failure, such as a missing or non-directory argument, is printed rather than
 * thrown.
 */
package com.lanmero.shuttlebus.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtils {

    public static void deleteDirectory( File directory ) {
        try {
            if (!directory.exists()) {
                throw new IllegalArgumentException(directory + " does not exist");
            }

            if (!directory.isDirectory()) {
                throw new IllegalArgumentException(directory + " is not a directory");
            }

            // listFiles returns null on an I/O error, which aborts the whole call through the
            // outer catch.
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException("Failed to list contents of " + directory);
            }

            for (File file : files) {
                try {
                    if (file.isDirectory()) {
                        if (file.exists()) {
                            if (file == null) {
                                throw new NullPointerException("File must not be null");
                            }
                            boolean isSymlink = false;
                            // With a backslash separator, every entry is treated as a real
                            // directory; elsewhere the link check below runs.
                            if (File.separatorChar == '\\') {
                                isSymlink = false;
                            } else {
                                File fileInCanonicalDir = null;
                                if (file.getParent() == null) {
                                    fileInCanonicalDir = file;
                                } else {
                                    // Canonicalizing only the parent resolves links above the
                                    // entry, so comparing the entry's canonical and absolute paths
                                    // detects a link at the entry itself.
                                    File canonicalDir = file.getParentFile().getCanonicalFile();
                                    fileInCanonicalDir = new File(canonicalDir, file.getName());
                                }
                                isSymlink = !fileInCanonicalDir.getCanonicalFile().equals(
                                        fileInCanonicalDir.getAbsoluteFile());
                            }
                            // A link is deleted as an entry without emptying its target. A real
                            // directory is emptied first because File.delete removes only empty
                            // directories.
                            if (!isSymlink) {
                                deleteDirectory(file);
                            }
                            if (!file.delete()) {
                                throw new IOException("Unable to delete directory " + file + ".");
                            }
                        }
                    } else {
                        // Existence is recorded before deleting so a failure can be reported as
                        // missing rather than undeletable, though the catch below ignores both.
                        boolean filePresent = file.exists();
                        if (!file.delete()) {
                            if (!filePresent) {
                                throw new FileNotFoundException("File does not exist: " + file);
                            }
                            throw new IOException("Unable to delete file: " + file);
                        }
                    }
                } catch (IOException ignore) {
                    // 单个文件删除失败时继续处理其余文件
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
