#!/bin/bash
# usage: aapt.sh <target dir> <framework-res.apk>
# Unpacks target/aar-files/*.aar to target/aars/<name>/, puts their classes into target/classes,
# rewrites aapt2-only resource syntax for Debian's aapt v1, then writes R.java files to
# target/generated-sources/r and the resource apk target/resources.ap_ (which Robolectric loads).
set -euo pipefail
T=$1; FW=$2
rm -rf "$T/aars" "$T/generated-sources/r"; mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" src/main/assets
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' || [ $? = 11 ]; }
  done
done
# aapt v1 knows no <id> tag, no format= on android: attrs ("already defined"), no forward @id/ refs in one file
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
find "$T/aars" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
# material >= 1.6: drop API 30+ qualified dirs (values-v31 needs @android:color/system_*), percent dimens as fractions
find "$T/aars" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regex '.*-v3[0-9]' -exec rm -rf {} +
sed -i -E 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$T"/aars/*/res/values/values.xml
args=(); pkgs=()
for d in "$T"/aars/*/; do   # an R class for every AAR that has resources or an R.txt; -S for those with res/
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  [ -s "$d/R.txt" ] || [ -d "$d/res" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets --auto-add-overlay --extra-packages "$extra" -I "$FW" -F "$T/resources.ap_"
