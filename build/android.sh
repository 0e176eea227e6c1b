#!/usr/bin/env bash
# Run by Maven in generate-sources: puts every AAR's classes on the class path (AAR classes.jar files
# hold no R), takes the two indicator sources from the viewpagerindicator apklib, and runs Debian's aapt
# to write R for the app and each library package with resources, and the resource APK Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
x=$t/aar/x
gen=$t/generated-sources
rm -rf "$x" "$gen/r" "$gen/apklib"
mkdir -p "$x" "$t/classes" "$t/test-classes" "$gen/r" "$gen/apklib/com/viewpagerindicator"

unjar() { # jar, destination; exit code 11: nothing but META-INF to unpack
  unzip -qo "$1" -x 'META-INF/*' -d "$2" 2> >(grep -v "excluded filename not matched" >&2) || [ $? -eq 11 ]
}

pkgs=()
res=()
for f in "$t"/aar/main/*.aar "$t"/aar/main/*.apklib; do
  n=$(basename "$f"); d=$x/$n
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$t/classes"
  # an apklib's libs/ holds an old support-v4 that would overwrite support 28's classes
  case "$n" in *.aar) for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$t/classes"; done ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    res+=(-S "$d/res")
  fi
  if [ -d "$d/src/com/viewpagerindicator" ]; then
    cp "$d"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$gen/apklib/com/viewpagerindicator/"
  fi
done

# test-scope AARs (Robolectric's androidx.test ones) go onto the test class path only
for f in "$t"/aar/test/*.aar; do
  n=$(basename "$f")
  [ -f "$t/aar/main/$n" ] && continue
  unzip -qo "$f" classes.jar -d "$x/test-$n"
  unjar "$x/test-$n/classes.jar" "$t/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets \
  -J "$gen/r" -F "$t/resources.ap_" \
  --extra-packages "$extra" \
  -S src/main/res "${res[@]}"
