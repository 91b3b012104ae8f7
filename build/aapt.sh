#!/bin/bash
# Unpacks the aar dependencies into target/classes and builds R classes and the resource package.
set -e
cd "$(dirname "$0")/.."
t=target; res=(-S src/main/res); pkgs=()
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  ${extra:+--extra-packages $extra} -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
# The source tree holds its own Manifest.java (the permission names): keep that one.
rm -f $t/generated-sources/r/cn/zalnetec/cloud/Manifest.java
