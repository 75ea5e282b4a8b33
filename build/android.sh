#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and links the Android resources with Debian's aapt:
# the R classes (the app's with final ids), the resource apk and the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt" "$T/android"
res=()
pkgs=()
for scope in main test; do
  out=$T/classes
  [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # aapt v1 knows neither <id name=".."/> nor forward "@id/" references.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g; s|</id>|</item>|g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
link=(aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml
  -S src/main/res "${res[@]}" -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/aapt")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
"${link[@]}" --non-constant-id --extra-packages "$extra" -F "$T/android/resources.ap_"
# Same resources in the same order, so the same ids, but the app's own R now has final ids.
"${link[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.melvolor.significadodossonhos
PROPS
