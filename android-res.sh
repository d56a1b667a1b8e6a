#!/bin/bash
# Android resources for a Robolectric-only Maven build, with Debian's aapt (v1).
#  in : $1 = target dir; $1/aars.txt = ':'-separated AAR paths (maven-dependency-plugin:build-classpath)
#  out: AAR classes.jar/libs/*.jar unpacked into $1/classes (so javac and surefire see them),
#       R.java for the app + every AAR package in $1/generated-sources/r, $1/resources.ap_,
#       $1/test-classes/com/android/tools/test_config.properties (read by Robolectric)
set -euo pipefail
cd "$(dirname "$0")"; T=$(cd "$1" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
RPKG=com.garnefen.animetv.anime247                  # package of the app's R class
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res); pkgs=()                      # app res first = app overrides libraries
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vxE "($RPKG)?" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" --custom-package "$RPKG" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$RPKG
P
