#!/usr/bin/env bash
# Android resource step for a plain-Maven build (no Gradle, no SDK).
#   android-res.sh <project.basedir> <project.build.directory>
# Input : <build>/aar/main.txt and <build>/aar/test.txt, ':'-separated AAR paths written by
#         maven-dependency-plugin:build-classpath (includeTypes=aar) for compile and test scope.
# Output: <build>/aar/exploded/<name>/       each AAR unpacked (classes.jar, res/, R.txt, AndroidManifest.xml)
#         <build>/classes/                   classes of compile-scope AARs (so javac and surefire see them)
#         <build>/aar-test-classes/          classes of test-only AARs (androidx.test:monitor, ...)
#         <build>/generated-sources/r/       R.java for the app and every library package (aapt --extra-packages)
#         <build>/resources.ap_              compiled resources + binary manifest (Robolectric android_resource_apk)
#         <build>/generated-test-resources/android/com/android/tools/test_config.properties
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
BUILD=${2:-$BASE/target}
mkdir -p "$BUILD" && BUILD=$(cd "$BUILD" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
EXPL=$BUILD/aar/exploded
GEN=$BUILD/generated-sources/r
TESTCFG=$BUILD/generated-test-resources/android/com/android/tools

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW not found (apt-get install -y android-framework-res)" >&2; exit 1; }

extract() { # extract <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
list() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

explode() { # explode <aar> -> echoes the unpacked dir
  local aar=$1 dir
  # artifactId-version alone is not unique: android.arch.core:runtime and android.arch.lifecycle:runtime
  # are both runtime-1.1.1.aar, so add a checksum of the full path
  dir=$EXPL/$(basename "$aar" .aar)-$(printf %s "$aar" | cksum | cut -d" " -f1)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    extract "$aar" "$dir"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

mkdir -p "$EXPL" "$BUILD/classes" "$BUILD/aar-test-classes" "$TESTCFG"
APP_PKG=$(pkg_of "$MANIFEST")
mapfile -t MAIN_AARS < <(list "$BUILD/aar/main.txt")
mapfile -t TEST_AARS < <(list "$BUILD/aar/test.txt")

RES_ARGS=(-S "$APP_RES")
declare -A SEEN_PKG=()
EXTRA=(com.bestgo.adsplugin)
for aar in "${MAIN_AARS[@]}"; do
  dir=$(explode "$aar")
  extract "$dir/classes.jar" "$BUILD/classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$BUILD/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(pkg_of "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -z "${SEEN_PKG[$pkg]:-}" ]; then
      SEEN_PKG[$pkg]=1; EXTRA+=("$pkg")
    fi
  fi
done
rm -rf "$BUILD/classes/META-INF/MANIFEST.MF"

for aar in "${TEST_AARS[@]}"; do
  case " ${MAIN_AARS[*]} " in *" $aar "*) continue ;; esac
  dir=$(explode "$aar")
  extract "$dir/classes.jar" "$BUILD/aar-test-classes"
done

rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  -I "$FW" \
  -J "$GEN" \
  -F "$BUILD/resources.ap_" \
  --extra-packages "$EXTRA_JOINED"
{ set +x; } 2>/dev/null

cat > "$TESTCFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: R for $APP_PKG + ${#EXTRA[@]} library packages, ${#MAIN_AARS[@]} AARs on the main class path, test-only AARs: $(( ${#TEST_AARS[@]} - ${#MAIN_AARS[@]} ))"
