#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path, links the resources with Debian's aapt (v1) into R and
# target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target X=$PWD/target/aar-x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar) d=$X/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  case $n in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v3[0-9]
  # aapt v1 does not know the aapt2-only syntax of newer AARs: write it the old way.
  # Macros (material) are defined in values/values.xml and used in every folder.
  V=$d/res/values/values.xml find "$d/res" -name '*.xml' -exec perl -0pi -e '
    BEGIN { if (open my $h, "<", $ENV{V}) { local $/; $_ = <$h>; $m{$1} = $2 while m{<macro name="([^"]+)">([^<]*)</macro>}g } }
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{"\@id/}{"\@+id/}g;
    s{<dimen name="([^"]+)">([\d.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    s{<attr name="android:lStar"/>}{<attr name="android_lStar" format="float"/>}g;
    s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
    1 while s{\@macro/(\w+)}{$m{$1}}ge;
  ' {} +
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_resource_apk=$T/resources.ap_" "android_custom_package=jp.rallerel.logic.ALBLOID" \
  > "$T/test-classes/com/android/tools/test_config.properties"
