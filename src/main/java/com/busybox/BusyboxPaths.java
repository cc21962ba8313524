/*
 * Constants and lookups shared by the installer, the Verify tab and export. INSTALL_DIR is where
 * install writes, and getSearchPath together with find locate an existing binary by searching the
 * folders in order, as a shell lookup would.
 */
package com.busybox;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Where BusyBox goes, where it is looked for, and which bundled binary fits this device.
 */
public class BusyboxPaths {
    /** The system folder the installer puts BusyBox and its applet links in. */
    public static final String INSTALL_DIR = "/system/xbin";
    /** The folders of a rooted phone that hold BusyBox, looked at after the PATH. */
    public static final String SYSTEM_DIRS = INSTALL_DIR + ":/system/bin:/sbin:/su/xbin:/su/bin";

    /** Version of the binaries bundled in assets (Debian's busybox-static). */
    public static String getVersion() {
        return "1.35.0";
    }

    public static String getExportDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The asset holding the bundled BusyBox for this device's CPU. */
    public static String getAsset() {
        // Only the first, preferred ABI decides. For example, "x86_64" picks the intel asset and
        // "mips64" the mips one; any other, such as "arm64-v8a", falls back to arm.
        String abi = Build.SUPPORTED_ABIS[0];
        if (abi.startsWith("x86")) {
            return "intel/static/bin/busybox";
        } else if (abi.startsWith("mips")) {
            return "mips/static/bin/busybox";
        }
        return "arm/static/bin/busybox";
    }

    /** The PATH of this process followed by the system folders. */
    public static String getSearchPath() {
        return System.getenv("PATH") + ":" + SYSTEM_DIRS;
    }

    /** The first folder of a colon-separated search path that holds an executable busybox, or null. */
    public static String find(String searchPath) {
        for (String dir : searchPath.split(":")) {
            // Empty entries, from "::" or a leading colon, are skipped because new File("",
            // "busybox") resolves against the root folder. canExecute is false for a missing file
            // as well as for a file without execute permission.
            if (!dir.isEmpty() && new File(dir, "busybox").canExecute()) {
                return dir;
            }
        }
        return null;
    }
}
