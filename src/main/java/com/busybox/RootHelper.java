/*
 * Each call starts its own su process. runAsRoot appends exit so that shell ends after the
 * commands, and isRootAvailable counts root as present when the output of id contains uid=0.
 */
package com.busybox;

import android.content.Context;

/**
 * Root access through the su shell, as on a rooted phone.
 */
public class RootHelper {

    /** Whether su gives a shell that runs as uid 0. */
    public static boolean isRootAvailable(Context context) {
        return runAsRoot("id").contains("uid=0");
    }

    /** Runs shell commands in the su shell and returns what they printed. */
    public static String runAsRoot(String commands) {
        return BusyBoxUtils.exec(commands + "\nexit\n", "su");
    }
}
