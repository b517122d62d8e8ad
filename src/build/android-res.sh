#!/usr/bin/env bash
# Android resource step for a Maven build (run by exec-maven-plugin in generate-sources).
#  - unzips every .aar copied by maven-dependency-plugin into target/aars/{main,test}/
#  - explodes classes.jar (+ libs/*.jar) of every unpacked .aar into target/classes (test aars -> target/test-classes)
#  - runs aapt once over app res + every library res dir:
#      R.java for the app package and (via --extra-packages) for every library package that has resources
#      target/resources.ap_ (binary resources + compiled manifest) for Robolectric's binary resources mode
#  - writes com/android/tools/test_config.properties (Robolectric "build system API") into target/test-classes
# Usage: android-res.sh <basedir> <builddir> <app-package> <framework-res.apk> [skip-res-globs]
#   skip-res-globs: space-separated globs of aar names (groupId.artifactId-version) whose res/ is NOT
#   compiled (their R class is still generated, from the merged table).
set -euo pipefail
BASE="$1"; OUT="$2"; APP_PKG="$3"; FW="$4"; SKIP_RES="${5:-}"
AARS="$OUT/aars"
GEN="$OUT/generated-sources/aapt"
MANIFEST="$BASE/src/main/AndroidManifest.xml"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "missing $FW: apt-get install android-framework-res" >&2; exit 1; }

# unzip(1) is ~10x faster than one `jar xf` JVM per archive; jar (always in a JDK) is the fallback
if command -v unzip >/dev/null; then xzip() { unzip -qo "$1" -d "$2"; }; else xzip() { (cd "$2" && jar xf "$1"); }; fi

unpack() { # $1 = .aar file -> prints the directory it was unzipped to
  local d="${1%.aar}"
  if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; xzip "$1" "$d"
    # aapt2-only syntax -> aapt(1): <id name="x"/> must be <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  echo "$d"
}

explode() { # $1 = unpacked aar dir, $2 = destination class dir
  mkdir -p "$2"
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then xzip "$j" "$2"; fi
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}

res_args=(); pkgs=()
# deterministic order; androidx before com.android.support so that duplicate resource
# definitions resolve to the androidx ones (first -S wins in aapt)
for a in $(ls "$AARS"/main/*.aar | sort); do
  d=$(unpack "$a")
  explode "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    skip=
    for g in $SKIP_RES; do case "$(basename "$d")" in $g) skip=1;; esac; done
    [ -z "$skip" ] && res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
for a in $(ls "$AARS"/test/*.aar 2>/dev/null | sort); do
  d=$(unpack "$a")
  explode "$d" "$OUT/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FW"
  -S "$BASE/src/main/res" "${res_args[@]}"
  -J "$GEN"
  --extra-packages "$extra"
  -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt.cmd"; echo >> "$OUT/aapt.cmd"
if ! "${cmd[@]}" > "$OUT/aapt.log" 2>&1; then
  cat "$OUT/aapt.cmd" "$OUT/aapt.log" >&2; exit 1
fi

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
