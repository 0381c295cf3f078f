/*
 * Extracts every entry of a zip archive into a destination directory, creating directories as
 * needed and refusing entries whose resolved path falls outside that directory. Any failure,
 * including a refused entry or a directory that cannot be created, leaves unzip as an
 * ErSdkException carrying the original message.
 */
package com.ixtazo.lib.ersdk.download;

import android.util.Log;

import com.ixtazo.lib.ersdk.ErSdkException;
import com.ixtazo.lib.ersdk.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzipper {

    private static final String TAG = "ErSDK.UnZip";

    private final String mFilePath;
    private final String mDestinationPath;

    public Unzipper(String filePath, String destinationPath) {
        mFilePath = filePath;
        mDestinationPath = destinationPath;
    }

    public abstract static class onUnzipperListener {
    }

    /**
     * Entries are processed in archive order, and files already written stay on disk if a later
     * entry fails.
     */
    public void unzip() throws ErSdkException {

        File archive = new File(mFilePath);
        try (ZipFile zipFile = new ZipFile(archive)) {
            Enumeration<?> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEnum.nextElement();

                // Directory entries only create directories; file entries also create their
                // parent, because an archive may omit directory entries.
                if (entry.isDirectory()) {
                    ensureDirectory(new File(mDestinationPath, entry.getName()));
                } else {
                    File destination = new File(mDestinationPath, entry.getName());

                    if (!destination.getParentFile().exists()) {
                        ensureDirectory(destination.getParentFile());
                    }

                    try {
                        // Runs before the output file is opened, so a refused entry is never
                        // written; the SecurityException is logged here and then converted by the
                        // outer catch.
                        checkPathTraversal(destination, mDestinationPath);
                    } catch (SecurityException e) {
                        Log.e(TAG, "Security Exception: " + e);
                        throw e;
                    }

                    BufferedInputStream bufferedInputStream =
                            new BufferedInputStream(zipFile.getInputStream(entry));

                    BufferedOutputStream bufferedOutputStream;
                    try {
                        bufferedOutputStream =
                                new BufferedOutputStream(new FileOutputStream(destination));
                    } catch (IOException e) {
                        // If the output file cannot be opened, the entry stream is closed before
                        // rethrowing.
                        bufferedInputStream.close();
                        throw e;
                    }

                    try {

                        StreamUtils.copy(bufferedInputStream, bufferedOutputStream);

                    } finally {
                        // Both streams are closed whether or not the copy succeeds.
                        bufferedOutputStream.close();
                        bufferedInputStream.close();
                    }
                }
            }
        } catch (Exception e) {

            Log.e(TAG, "Error while extracting file " + archive, e);

            throw new ErSdkException(e.getMessage());
        }
    }

    /**
     * Throws if the directory is missing and mkdirs fails; an existing directory is left as it is.
     */
    private void ensureDirectory(File destination) {
        if (!destination.exists()) {
            if (!destination.mkdirs()) {
                throw new RuntimeException("Can not create dir " + destination);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a separator so a
     * sibling such as /data/sdk2 does not count as inside /data/sdk. Example: destination
     * /data/sdk with entry ../x.js resolves to /data/x.js and is refused.
     */
    private void checkPathTraversal(File destination, String destinationDir) throws IOException {
        File destinationDirFile = new File(destinationDir);
        if (!destination.getCanonicalPath().startsWith(destinationDirFile.getCanonicalPath() + File.separator)) {
            throw new SecurityException(
                    String.format("Found Zip Path Traversal Vulnerability with %s", destination));
        }
    }
}
