/*
 * Install copies the asset for this CPU into the app's files folder, because the root shell needs
 * a real file to copy from. Then, in one su session, it remounts /system writable, copies the
 * binary into INSTALL_DIR, makes it executable, has it create its symlinked applets there and
 * remounts read-only. Remove deletes only the links in that folder that point at the installed
 * binary, then the binary itself. Any other mode does nothing; the shell output goes to the debug
 * log.
 */
package com.busybox;

import android.content.Context;

import debug.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs ("install") or removes ("remove") BusyBox and its applet links in the system folder,
 * through the root shell, on a thread of its own.
 */
public class BusyBoxInstaller extends Thread {
    private final Context context;
    private final String mode;

    public BusyBoxInstaller(Context context, String mode) {
        super("BusyBoxInstaller");
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        String target = BusyboxPaths.INSTALL_DIR + "/busybox";
        if ("install".equals(mode)) {
            File bundled = new File(context.getFilesDir(), "busybox");
            try (InputStream in = context.getAssets().open(BusyboxPaths.getAsset());
                 OutputStream out = new FileOutputStream(bundled)) {
                BusyBoxUtils.copy(in, out);
            } catch (IOException e) {
                DebugLog.log(e.toString());
                // Without the copied file the shell script would have nothing to install, so the
                // thread stops here.
                return;
            }
            DebugLog.log(RootHelper.runAsRoot("mount -o rw,remount /system\n"
                    + "cp " + bundled + " " + target + "\n"
                    + "chmod 0755 " + target + "\n"
                    + target + " --install -s " + BusyboxPaths.INSTALL_DIR + "\n"
                    + "mount -o ro,remount /system"));
        } else if ("remove".equals(mode)) {
            DebugLog.log(RootHelper.runAsRoot("mount -o rw,remount /system\n"
                    + "for f in " + BusyboxPaths.INSTALL_DIR + "/*; do [ \"$(readlink $f)\" = " + target + " ] && rm $f; done\n"
                    + "rm " + target + "\n"
                    + "mount -o ro,remount /system"));
        }
    }
}
