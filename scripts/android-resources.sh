#!/bin/bash
# Unpacks the AARs, puts their classes on the class path, makes the R classes and the resource
# package with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p src/main/assets $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() packages=()
for a in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$a" .aar)
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in $T/aars/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"
base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$T/app.ap_
android_custom_package=com.cyrilia.nameon.cake.alltype
PROPS
