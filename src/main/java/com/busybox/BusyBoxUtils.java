/*
 * Stream and process helpers for the bundled binary: copy moves bytes in 8 KB chunks until end of
 * stream, and both exportZip and exec build on it. exec is also how RootHelper talks to su.
 */
package com.busybox;

import android.content.Context;

import debug.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BusyBoxUtils {

    /** Writes a zip at path whose one entry, busybox, is the bundled binary; false when it cannot. */
    public static boolean exportZip(Context context, String path) {
        try (InputStream binary = context.getAssets().open(BusyboxPaths.getAsset());
             ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            zip.putNextEntry(new ZipEntry("busybox"));
            copy(binary, zip);
            zip.closeEntry();
            return true;
        } catch (IOException e) {
            DebugLog.log(e.toString());
            return false;
        }
    }

    /** Runs a command with the given standard input (or none) and returns what it printed, or "" when it cannot run. */
    public static String exec(String input, String... command) {
        try {
            // Error output is merged into standard output, so one read drains both and the process
            // cannot stall on a full, unread error pipe.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            OutputStream stdin = process.getOutputStream();
            if (input != null) {
                stdin.write(input.getBytes("UTF-8"));
            }
            // Closing stdin even when there is no input signals end of input, so a program that
            // reads commands, such as su, stops waiting.
            stdin.close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(process.getInputStream(), output);
            // waitFor comes only after the output is drained, since a process may not exit until
            // its output has been read.
            process.waitFor();
            return output.toString("UTF-8");
        } catch (IOException | InterruptedException e) {
            DebugLog.log(e.toString());
            return "";
        }
    }

    static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 only at end of stream, so each pass writes exactly the bytes just read,
        // never the stale rest of the buffer.
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
    }
}
