#!/bin/bash
# Writes R for the app, its module packages and every AAR package, and the resource apk Robolectric loads.
# Usage: aapt.sh <project root> <app target dir> <framework-res.apk> <own packages, colon-separated>
set -e
root=$1; target=$2; fw=$3; own=$4
libs=$root/build/android-libs/target
args=()
while read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$libs/aar-res.txt"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$root/src/main/res" "${args[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages "$own:$(cat "$libs/aar-packages.txt")" \
  -F "$target/resources.ap_"
