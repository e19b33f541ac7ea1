#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied every AAR to target/aars. Explodes the AARs, puts their classes on the
# compile+test class path (target/classes) and runs Debian's aapt over app + library res/.
set -euo pipefail
cd "$(dirname "$0")"
T=target
R_PACKAGE=com.ixvavik.app          # R package (manifest package is com.ixvavik.mgmj)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

res=(-S src/main/res)      # first -S wins: app resources override libraries
pkgs=(com.otaliastudios.cameraview)
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt (v1) does not understand the aapt2 shorthand <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  # libraries whose code reads its own R (non-empty R.txt) get an R class in their package
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${res[@]}" \
  --custom-package "$R_PACKAGE" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
