#!/usr/bin/env bash
# Stand-in for a rooted Android device: gives this machine the paths the app uses on a phone.
# /system/bin/sh is the machine's sh, busybox is Debian's busybox-static on PATH, and su is the
# machine's own (the tests run as root, so su answers as uid 0).
set -euo pipefail
mkdir -p /system/bin /system/xbin /data/data/com.elbetia.root.busybox.complete
ln -sf "$(command -v sh)" /system/bin/sh
command -v busybox
command -v su
