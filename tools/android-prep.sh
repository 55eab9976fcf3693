#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# (copy-dependencies) has copied every AAR to target/aar/{main,test}/<groupId>.<artifactId>-<v>.aar.
#  0. each AAR is unzipped to a folder of the same name without .aar.
#  1. AAR classes.jar (+ libs/*.jar): main-scope ones into target/classes, test-scope ones into
#     target/test-classes, so javac and surefire see them (Maven puts no AAR on a class path).
#  2. aapt: R.java for the app package, the extra app package(s) and every AAR package, plus a
#     binary resources package target/resources.ap_ that Robolectric loads.
# Usage: android-prep.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK [EXTRA_APP_PACKAGES (colon-separated)]
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK=$3; EXTRA_APP_PACKAGES=${4:-}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

for aar in "$TARGET"/aar/main/*.aar "$TARGET"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
done

unpack_jars() { # $1 = aar dir, $2 = class output dir
  mkdir -p "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    if unzip -Z1 "$jar" | grep '^META-INF/' >/dev/null; then
      unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]  # 11: jar holds only META-INF (support-v4)
    else
      unzip -qo "$jar" -d "$2"
    fi
  done
}
for d in "$TARGET"/aar/main/*/; do unpack_jars "$d" "$TARGET/classes"; done
# test/ holds every AAR of the test class path; those also in main/ are already in target/classes
for d in "$TARGET"/aar/test/*/; do
  [ -d "$TARGET/aar/main/$(basename "$d")" ] || unpack_jars "$d" "$TARGET/test-classes"
done

# Resource dirs: the app's first (it wins), then each AAR's. Packages: from each AAR manifest.
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=$EXTRA_APP_PACKAGES   # aapt writes the same R.java into each of these packages too
while read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | sed 's/package="\(.*\)"/\1/')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  # an AAR whose R.txt is empty sees no resource, so its code uses no R class: skip it
  if [ -f "$dir/R.txt" ] && [ ! -s "$dir/R.txt" ]; then continue; fi
  case ":$PKGS:" in *":$pkg:"*) ;; *) [ -n "$pkg" ] && PKGS="$PKGS:$pkg" ;; esac
done < <(find "$TARGET/aar/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)

ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
mkdir -p "$TARGET/generated-sources/r"
rm -f "$TARGET/resources.ap_"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" \
  ${PKGS:+--extra-packages "${PKGS#:}"} \
  -F "$TARGET/resources.ap_"
PKGS=${PKGS#:}
echo "android-prep: R.java for the manifest package and ${PKGS//:/ } ; $(( ${#RES_ARGS[@]} / 2 )) res dirs"
