#!/bin/sh
# Unpacks the AARs that Maven copied, puts their classes in target/classes and links all
# resources with aapt into R classes and target/resources.ap_ for Robolectric.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes/com/android/tools
res="-S ../src/main/res" packages=""
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi; done
  if [ -d "$d/res" ]; then
    sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values*/*.xml 2>/dev/null || true
    res="$res -S $d/res"
  fi
  packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "$packages" -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name '*.java')
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=target/resources.ap_\n' \
  > classes/com/android/tools/test_config.properties
