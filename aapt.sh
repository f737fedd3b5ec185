#!/bin/bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# copied every AAR into target/aar/main/ and target/aar/test/ (it cannot unpack .aar itself).
#  1. copies src/main/java and stubs/ into target/joined (both compilers read that tree)
#  2. puts the AARs' classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
#  3. links the app's res/ with every AAR's res/ using Debian's aapt (v1) and writes
#     R.java for the app package, for the extra packages given as $1 (colon-separated)
#     and for every AAR's package, plus target/resources.ap_ (resources, assets, manifest)
#  4. tells Robolectric where that .ap_ is (the one key of test_config.properties it needs)
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
extra="${1:-}"

rm -rf "$T/joined"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/joined"
cp -r src/main/java/. "$T/joined/"
[ -d stubs ] && cp -r stubs/. "$T/joined/"

res_args=(-S src/main/res)

for kind in main test; do
  dest="$T/classes"; [ "$kind" = test ] && dest="$T/test-classes"
  for aar in "$T"/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$kind" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 knows neither the <id name=".."/> tag nor a format= on an android: attr,
      # nor an @id/x used above the @+id/x that makes it
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s# format="[^"]*"##' \
        -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="${extra:+$extra:}$pkg"
  done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$T/test-classes/com/android/tools"
echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
