#!/usr/bin/env bash
# The Android part of the build, run by Maven at initialize (target dir as $1, the excluded
# source patterns as $2): copies src/main/java less the excluded files to target/program-src,
# puts the classes of the unpacked AARs on the class paths, then links the app's and the AARs'
# resources with Debian's aapt into R.java (for the app and each AAR's package, one set of ids)
# and the resource file that Robolectric reads, with the manifest and the assets.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v sqlite3 >/dev/null && [ -f "$framework" ] || { echo "aapt, android-framework-res and sqlite3 are needed: bash .ci/run installs them" >&2; exit 1; }

unpack_classes() { # AAR dir, class output dir
  mkdir -p "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

# Forms of newer AARs that Debian's aapt (v1) refuses, rewritten to the older forms it reads:
# <id name="x"/> as <item type="id" name="x"/>, a format given again to a framework attribute,
# and a layout's reference to an id that another layout creates (@id/x as @+id/x).
aapt1_forms() {
  find "$1" -path '*/res/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  find "$1" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
}

rm -rf "$target/program-src" "$target/assets"
set -f; excluded=(${2:-}); set +f
(cd "$base/src/main/java" && find . -type f | sed 's|^\./||') | while read -r file; do
  for pattern in "${excluded[@]}"; do [[ $file == $pattern ]] && continue 2; done
  mkdir -p "$target/program-src/$(dirname "$file")" && cp "$base/src/main/java/$file" "$target/program-src/$file"
done
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/assets"
for file in "$target"/aar/*/*.aar; do
  aar=${file%.aar} classes=$target/classes
  [[ $aar == */test/* ]] && classes=$target/aar/test-classes
  [ -d "$aar" ] || { unzip -qo "$file" -d "$aar" && aapt1_forms "$aar" && unpack_classes "$aar" "$classes"; }
done
res=() packages=()
for aar in "$target"/aar/main/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -d "$aar/assets" ] && cp -r "$aar/assets/." "$target/assets/"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
# The two asset databases, built from the committed SQL (src/main/sql)
mkdir -p "$target/assets/databases"
sqlite3 -bail "$target/assets/databases/bravivan.s3db" < "$base/src/main/sql/bravivan.sql"
sqlite3 -bail "$target/assets/databases/userdata.s3db" < "$base/src/main/sql/userdata.sql"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$target/assets" -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ua.gardarix.bravivan
PROPS
