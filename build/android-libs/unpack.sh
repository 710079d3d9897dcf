#!/bin/bash
# Unzips every AAR that copy-dependencies put in target/aars: merges its classes into target/classes (this
# module's jar), keeps its res for aapt v1 (rewritten where aapt2-only syntax would stop it) and records its
# package. Writes target/aar-res.txt (one res folder a line) and target/aar-packages.txt (colon-separated).
set -e
cd "$(dirname "$0")/target"
rm -rf aar classes && mkdir -p aar classes
: > aar-res.txt
pkgs=""
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  d=aar/$name
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  # SmartRefreshLayout is published with support-library names; rewrite them to AndroidX as Jetifier does.
  case $name in refresh-*)
    java -cp "$(cat jetifier.cp)" ../Jetify.java "$d/classes.jar" "$d/classes-androidx.jar"
    mv "$d/classes-androidx.jar" "$d/classes.jar";;
  esac
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # The support-library AARs are here for their classes only (ARouter calls them); their res clash with AndroidX.
  case $name in support-*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 knows neither <id name=".."/> in values nor format= on android: attributes, and wants the
    # first use of an id in a layout to create it.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    echo "$(pwd)/$d/res" >> aar-res.txt
    [ -n "$pkg" ] && pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
echo -n "$pkgs" > aar-packages.txt
