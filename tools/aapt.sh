#!/bin/bash
# Puts the classes of each AAR on the class path and builds vfm.views.R and the
# resource package with Debian's aapt. Called by the pom: aapt.sh <build directory>
set -e
B=$1; A=$B/aars; C=$B/classes; T=$B/test-classes; G=$B/generated-sources/r
mkdir -p "$C" "$T" "$G"
res=(-S src/main/res); pkgs=()
for f in "$A"/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f")
  case $(basename "$d") in androidx.test*) out=$T;; *) out=$C;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$out" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || [ $? = 11 ]); fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F "$B/vfm.ap_"
rm -f "$G/vfm/views/Manifest.java"   # the committed vfm.views.Manifest is the one compiled
