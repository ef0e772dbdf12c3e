#!/usr/bin/env bash
# android-prep.sh - run by exec-maven-plugin in the generate-sources phase.
#
#   android-prep.sh <basedir> <build dir> <main aar list> <test aar list> <left-out list>
#
# First it copies src/main/java and stubs/sdk into <build>/src, leaving out
# every path (relative to src/main/java) that matches a glob of the pom's
# left-out list: both kotlinc and javac compile from <build>/src.
#
# The two lists are written just before by maven-dependency-plugin:build-classpath
# (includeTypes=aar): ':'-separated paths of every AAR in the resolved graph
# (transitive ones included, Maven's nearest-wins versions).
#
# For each AAR it:
#   * unpacks the AAR into <build>/aars/<name>/
#   * extracts classes.jar and libs/*.jar into <build>/classes (main AARs) or
#     <build>/test-classes (test-only AARs) - both directories are on Maven's
#     class paths, so javac, kotlinc and surefire see the AAR classes
#   * collects res/ dirs, assets/ and the manifest package name
# then runs Debian's aapt (v1) once to make
#   * R.java for the app package and every AAR package (--extra-packages)
#     into <build>/generated-sources/r
#   * <build>/app.ap_  (binary resources.arsc + compiled res + manifest)
# and writes <build>/test-classes/com/android/tools/test_config.properties
# so that Robolectric loads the app's merged resources from app.ap_.
set -euo pipefail

base=$1; out=$2; main_list=$3; test_list=$4; left_out=${5:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
manifest=$base/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# the sources that are built: src/main/java less the left-out list, plus stubs/sdk
rm -rf "$out/src"; mkdir -p "$out/src"
read -r -a patterns <<< "$(echo "$left_out" | tr '\n' ' ')"
kept=0; skipped=0
while IFS= read -r -d '' f; do
  rel=${f#"$base/src/main/java/"}
  for pat in "${patterns[@]}"; do
    # shellcheck disable=SC2053
    if [[ $rel == $pat ]]; then skipped=$((skipped+1)); continue 2; fi
  done
  mkdir -p "$out/src/$(dirname "$rel")"; cp "$f" "$out/src/$rel"; kept=$((kept+1))
done < <(find "$base/src/main/java" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
if [ -d "$base/stubs/sdk" ]; then cp -r "$base/stubs/sdk/." "$out/src/"; fi
echo "android-prep: $kept source files built, $skipped left out"

aars=$out/aars
rm -rf "$aars" "$out/generated-sources/r" "$out/merged-assets"
mkdir -p "$aars" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/merged-assets"

res_args=()
pkgs=()

# aapt v1 rejects two things that aapt2 accepts and that AARs from 2020 on contain:
#  * <id name="x"/>               -> rewritten as <item type="id" name="x"/>
#  * <attr name="android:x" format="..."/> inside a declare-styleable
#    ("Attribute android:x has already been defined") -> format dropped
#  * android:lStar (API 31), which Debian's framework-res lacks -> dropped from androidx.core's
#    ColorStateListItem; its R index is made an alias of the compat attribute lStar below
normalize_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  #  * a layout that refers to an id (@id/x) before the line that declares it
  #    (@+id/x): aapt2 resolves it, aapt v1 says "No resource found" -> use @+id
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# unpack <aar> <class destination>
unpack() {
  local aar=$1 dest=$2 name dir j pkg
  # <group's last part>-<artifact>-<version>: androidx.core and Play's core share "core-1.9.0"
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir=$aars/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j")
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  if [ "$dest" = "$out/classes" ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      normalize_res "$dir/res"
      res_args+=(-S "$dir/res")
    fi
    if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$out/merged-assets/"; fi
  fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ] && [ "$dest" = "$out/classes" ]; then pkgs+=("$pkg"); fi
}

split() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

while read -r aar; do unpack "$aar" "$out/classes"; done < <(split "$main_list")
while read -r aar; do unpack "$aar" "$out/test-classes"; done < <(split "$test_list")

app_pkg=$(tr '\n' ' ' < "$manifest" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
# R for the AARs (not androidx.cardview: the first commit's androidx/cardview/R.java is built,
# its ids pinned by res/values/public.xml) and for the two modules' own packages
own_pkgs=(za.co.zenlarel.zenlarel za.co.evberia.pay.sdk za.co.evberia.pay.common za.co.evberia.pay.feature.pay
  za.co.evberia.pay.feature.topup za.co.evberia.pay.feature.tokens za.co.evberia.pay.feature.transfer)
extra=$(printf '%s\n' "${pkgs[@]}" "${own_pkgs[@]}" | grep -vx -e "$app_pkg" -e androidx.cardview | sort -u | paste -sd: -)

if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$out/merged-assets/"; fi

# The app's own res comes first: the first -S wins on a name clash.
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$FRAMEWORK_RES" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$out/merged-assets" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/app.ap_"
{ set +x; } 2>/dev/null
grep -rl 'ColorStateListItem_lStar' "$out/generated-sources/r" | xargs -r sed -i -E \
  's#^( *)public static (final )?int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#'

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_merged_assets=$out/merged-assets
android_resource_apk=$out/app.ap_
android_custom_package=$app_pkg
EOF
echo "android-prep: $(split "$main_list" | wc -l) main AARs, $(split "$test_list" | wc -l) test AARs, R for $app_pkg + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
