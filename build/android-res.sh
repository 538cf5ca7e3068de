#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies
# has copied every AAR to target/aar/{main,test}/<groupId>.<artifactId>.aar.
#  1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) or target/test-classes (test)
#  2. aapt: app res + all AAR res -> R.java for app + extra packages, and target/resources.ap_
set -euo pipefail
BASEDIR=$1            # ${project.basedir}
FRAMEWORK=$2          # framework-res.apk for aapt -I
APP_EXTRA=$3          # colon-separated extra R packages of the app itself
T=${4:-$BASEDIR/target}   # ${project.build.directory}

unpack() { # $1 = folder of .aar files, $2 = dest of their classes
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aar/main" "$T/classes"
if [ -d "$T/aar/test" ]; then unpack "$T/aar/test" "$T/test-classes"; fi

# R packages the AAR code needs (their classes.jar omit R): package= of each AAR manifest
LIBPKGS=$(for m in "$T"/aar/main/*/AndroidManifest.xml; do
            sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | paste -sd: -)
RES=()
for r in "$T"/aar/main/*/res; do [ -d "$r" ] && [ -n "$(ls -A "$r")" ] && RES+=(-S "$r"); done

ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$APP_EXTRA:$LIBPKGS"
