/*
 * Builds three temp folders: one empty, one with a non-executable busybox and one with an
 * executable busybox. The test checks that find skips the first two and an empty "::" entry.
 */
package com.busybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class BusyboxPathsTest {

    @Test
    public void findTakesTheFirstFolderWithAnExecutableBusyBoxOrNone() throws Exception {
        File empty = Files.createTempDirectory("empty").toFile();
        File notExecutable = Files.createTempDirectory("plain").toFile();
        new File(notExecutable, "busybox").createNewFile();
        File installed = Files.createTempDirectory("xbin").toFile();
        new File(installed, "busybox").createNewFile();
        new File(installed, "busybox").setExecutable(true);

        assertNull(BusyboxPaths.find(empty + ":" + notExecutable));
        // The empty entry between the colons must be skipped rather than treated as the root
        // folder, and the executable binary is deliberately last in the order.
        assertEquals(installed.getPath(), BusyboxPaths.find(empty + "::" + notExecutable + ":" + installed));
    }
}
