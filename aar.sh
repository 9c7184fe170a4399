#!/bin/bash
# Run by Maven (generate-sources) after copy-dependencies has put the AARs in target/aar:
# unpacks each AAR, puts its classes into target/classes, then aapt writes R.java for the app
# and for every library package whose classes use their own R (target/r) plus target/app.ap_.
set -e
cd target
mkdir -p r
S= P=
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  unzip -p $d/classes.jar | grep -aq "${p//.//}/R\\$" && P=$P:$p
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J r -F app.ap_
