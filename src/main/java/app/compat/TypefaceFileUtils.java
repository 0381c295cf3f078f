/*
 * Font-loading helpers that copy a raw resource into a uniquely named cache file and memory-map
 * content URIs into read-only buffers. copyResource opens the resource and hands it to
 * writeStreamToFile, which owns the output stream while the caller owns the input. loadUriBuffers
 * maps each distinct URI of the successful font entries through mapUri. Failures come back as
 * false or null rather than as exceptions.
 */
package app.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fontprovider.FontRequests;

public class TypefaceFileUtils {

    /**
     * Ignores null and swallows only IOException from close, so it can run inside finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore.
        }
    }

    public static boolean copyResource(File outFile, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            // The resource stream is closed in finally whether or not the copy succeeds, because
            // writeStreamToFile leaves its input open.
            return writeStreamToFile(outFile, is);
        } finally {
            closeQuietly(is);
        }
    }

    public static boolean writeStreamToFile(File outFile, InputStream is) {
        // Allows disk writes on the current thread under StrictMode for the copy; the previous
        // policy is restored in finally.
        final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        OutputStream os = null;
        try {
            // Passing false truncates any existing content instead of appending.
            os = new FileOutputStream(outFile, false);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process and thread ids in the name keep concurrent callers apart; the loop then tries
        // suffixes 0 to 99 and returns null if none of them can be created.
        final String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        // Check several times, in case it collides with some other temp file.
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                boolean result = file.createNewFile();
                if (result) {
                    return file;
                }
            } catch (IOException e) {
                // Failed to create, there must be some conflict, try another name.
            }
        }
        return null;
    }

    /**
     * Returns mmap-ed ByteBuffer for given file.
     *
     * @param context a application context.
     * @param cancellationSignal a signal to cancel operation.
     * @param uri a file to be mapped.
     * @return mapped byte buffer
     */
    public static ByteBuffer mapUri(
            Context context,
            CancellationSignal cancellationSignal,
            Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                // Maps the whole file read-only; the mapping stays valid after try-with-resources
                // closes the stream and the descriptor.
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Map<Uri, ByteBuffer> loadUriBuffers(Context context,
                                                             FontRequests.FontEntry[] fonts,
                                                             CancellationSignal cancellationSignal) {
        Map<Uri, ByteBuffer> out = new HashMap<>();
        for (FontRequests.FontEntry font : fonts) {
            if (font.getResultCode() != 0) {
                continue;
            }
            Uri uri = font.getUri();
            // Each URI is mapped only once; for three entries where two share a URI, the map gets
            // two keys. A value can be null when mapping fails.
            if (out.containsKey(uri)) {
                continue;
            }
            out.put(uri, mapUri(context, cancellationSignal, uri));
        }
        return Collections.unmodifiableMap(out);
    }
}
