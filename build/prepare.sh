#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of each AAR on the class path,
# copies their res/ for aapt (with the two rewrites aapt1 needs), makes R for every
# package the code imports, and writes the test config Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
rm -rf "$t/src-set"   # the compile set is copied anew after this step
mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"
res_args=(); pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar); x="$t/aar-x/$name"
  if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$t/classes"
    for libjar in "$x"/libs/*.jar; do [ -f "$libjar" ] && unzip -q -o "$libjar" -d "$t/classes"; done
    if [ -d "$x/res/values" ]; then
      for f in "$x"/res/values*/*.xml; do
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
      done
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); pkgs+=("$pkg"); fi
done
# R packages the app's own code imports, all made from src/main/res
pkgs+=(com.obsavan.vcms.mobile com.zenvitec.adnadloader com.zenvitec.buzzresource com.zenvitec.buzzad.benefit.pop com.zenvitec.buzzad.benefit.notification com.zenvitec.buzzad.benefit.presentation.feed com.zenvitec.buzzad.benefit.extauth)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fenlera
PROPS
