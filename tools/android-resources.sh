#!/bin/bash
# Explodes AAR dependencies, puts their classes on the class path and runs aapt (v1)
# over app + AAR resources. Called by maven-antrun-plugin in generate-sources.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
#   $3 = R package of the app (e.g. ar.com.dorderio.mobile)
# Inputs written by maven-dependency-plugin:build-classpath, in class path order
# (= pom declaration order = resource priority, first wins):
#   target/aar-main.path  AARs of scope compile/runtime -> target/classes
#   target/aar-all.path   all AARs incl. test scope; the rest -> target/test-classes
set -euo pipefail; shopt -s inherit_errexit
BASE=$1; OUT=$2; APP_PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install -y android-framework-res" >&2; exit 1; }

AARS=$OUT/aar; GEN=$OUT/generated-sources/r
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$OUT/classes" "$OUT/test-classes"

explode() {  # $1 = aar file, $2 = classes dir ; prints the exploded dir
  local f=$1 d; d=$AARS/$(basename "$f" .aar)
  [ -e "$d" ] && { echo "duplicate AAR name $d" >&2; exit 1; }
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  echo "$d"
}

read_path() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
mapfile -t MAIN < <(read_path "$OUT/aar-main.path")
mapfile -t ALL < <(read_path "$OUT/aar-all.path")

RES_ARGS=(); LIBS=(); declare -A IS_MAIN
for f in "${MAIN[@]}"; do
  IS_MAIN[$f]=1
  d=$(explode "$f" "$OUT/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 compatibility fixes for resources written for aapt2:
    #  <id name=x/>                -> <item type="id" name=x/>
    #  <attr name="android:x" format=..> inside declare-styleable -> no format (else "already defined")
    #  forward references "@id/x"  -> "@+id/x" in layouts/menus/xml
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then LIBS+=("$d"); fi   # has symbols: needs its own R class
done
for f in "${ALL[@]}"; do   # test-only AARs (e.g. androidx.test:monitor from Robolectric)
  if [ -z "${IS_MAIN[$f]:-}" ]; then explode "$f" "$OUT/test-classes" >/dev/null; fi
done

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}"
  -I "$FW" -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_")
echo "${CMD[*]}" > "$OUT/aapt-command.txt"
"${CMD[@]}"

# Library R classes (their classes.jar use e.g. androidx.appcompat.R$attr): aapt's
# --extra-packages would write the full R for each (2 MB x 30, +13 s of aapt and javac),
# so write each from its R.txt with the values from the app's R.txt instead.
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" -f "$BASE/tools/library-r.awk" "$OUT/R.txt" "$d/R.txt" > "$GEN/${pkg//.//}/R.java"
done

# Design (a): a hand-written app R in src/main/java wins; drop aapt's copy of it.
APP_R=${APP_PKG//.//}/R.java
if [ -f "$BASE/src/main/java/$APP_R" ]; then rm -f "$GEN/$APP_R"; fi
echo "aapt: $(find "$GEN" -name R.java | wc -l) R classes, ${#MAIN[@]} AARs -> $OUT/resources.ap_"

# BuildConfig: the time of this build (HiddenDebugInfoDialogFragment shows it).
mkdir -p "$GEN/${APP_PKG//.//}"
cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<JAVA
package $APP_PKG;

/** Written by tools/android-resources.sh at each build. */
public final class BuildConfig {
    public static final java.util.Date BUILD_TIME = new java.util.Date($(date +%s%3N)L);
}
JAVA
