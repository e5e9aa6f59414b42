#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR in target/dependency.
# Unpacks each AAR, puts its classes.jar content into target/classes, links all res with Debian's aapt (API 29 framework),
# compiles the R classes into target/classes and writes Robolectric's binary-resources config.
set -e
F=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $F ]; then  # Debian packages; needs root
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
T=$PWD/target; S=; P=
mkdir -p "$T/classes/com/android/tools"
for a in "$T"/dependency/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"  # aapt 10 knows <item type="id">, not <id>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
  (cd "$T/classes" && jar xf "$d/classes.jar")
done
rm -rf "$T/r"; mkdir -p "$T/r"
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I $F -J "$T/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/classes/com/android/tools/test_config.properties"
