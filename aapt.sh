#!/bin/sh
# Unpacks the AAR libraries that Maven copied to target/aar (their classes go to target/classes, the
# test-scope ones to target/test-classes) and runs aapt to make R and the resources Robolectric reads.
set -e
cd target
res=""
packages=""
mkdir -p classes test-classes generated-sources/r
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in
    aar/monitor-*|aar/espresso-*) unzip -qo "$dir/classes.jar" -d test-classes ;;
    *)
      unzip -qo "$dir/classes.jar" -d classes
      if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")" ;;
  esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
