#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths, and
# has Debian's aapt make R for the app and every library, and the resources file Robolectric reads.
# Usage: build/aapt.sh <framework-res.apk>, from the project's folder.
set -e
T=target; S=''; P=''
mkdir -p $T/generated-sources/r $T/classes $T/test-classes $T/tmp
for f in $(find $T/aar -name '*.aar'); do
  d=$(dirname $f)/unpacked; rm -rf $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $T/classes -x 'META-INF/*'; fi
  done
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$1" -S src/main/res $S \
  --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_
for f in $(find $T/aar-test -name '*.aar'); do
  unzip -p $f classes.jar > $T/aar-test/classes.jar
  unzip -qo $T/aar-test/classes.jar -d $T/test-classes -x 'META-INF/*'
done
