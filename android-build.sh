#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, compiles the AIDL
# files, and has aapt make R (app and every AAR package) and the resource APK with the assets.
set -euo pipefail
cd "$(dirname "$0")"
t=target
gen=$t/generated-sources/r
rm -rf $t/aar $gen
mkdir -p $t/aar $gen $t/classes $t/test-classes
res=()
pkgs=()
n=0

# $1: file listing AARs (from maven-dependency-plugin build-classpath), $2: where their classes go
unpack() {
  local aars a d j
  mapfile -t aars < <(tr ':' '\n' < "$1" | grep . || true)
  for a in "${aars[@]}"; do
    n=$((n + 1))
    d=$t/aar/$n
    unzip -qo "$a" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
      res+=(-S $d/res)
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)")
    fi
  done
}
unpack $t/aar-main.txt $t/classes
unpack $t/aar-test.txt $t/test-classes

echo "parcelable android.os.Bundle;" > $t/framework.aidl
find src/main/aidl -name '*.aidl' -exec aidl --lang=java -p $t/framework.aidl -I src/main/aidl -o $gen {} \;

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $gen -F $t/resources.ap_
