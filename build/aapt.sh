#!/usr/bin/env bash
# Run by Maven before compiling: target/aar holds the androidx AARs. Their classes go onto the
# class path (target/classes); their resources are linked with the app's by Debian's aapt, which
# writes R for com.quavelin, com.baidu.navisdk.embed and each library package, and the resource
# package that Robolectric loads (named in com/android/tools/test_config.properties).
# Usage: build/aapt.sh TARGET_DIR R_SOURCE_DIR
set -euo pipefail
target=$1
sources=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$sources"

res_dirs=()
packages=com.baidu.navisdk.embed
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ]; then
    # aapt, unlike the newer aapt2, takes no format on an attribute of the android package,
    # and ids only in their long form.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' \
      -e 's/<id name="([^"]*)"/<item type="id" name="\1"/' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$sources" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quavelin
PROPS
