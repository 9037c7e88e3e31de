#!/bin/sh
# Puts the classes of the AAR dependencies on the class path (target/classes) and makes R from the resources.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=""; pkgs=""
# unzip exits 11 when the META-INF exclusion matches nothing in a jar
jar() { unzip -qq -o "$1" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
for aar in $T/aar/*.aar; do
  n=$(basename $aar .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -q -o $aar -d $d
  [ -f $d/classes.jar ] && jar $d/classes.jar
  for j in $d/libs/*.jar; do [ -f "$j" ] && jar "$j"; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${pkgs#:}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
P
