#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path and builds R and the resource apk with aapt.
set -e
T=target
pkgs=()
res=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  mkdir -p $T/classes; unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/quariza/customer/Manifest.java  # the app keeps its own Manifest class
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quariza.customer
P
