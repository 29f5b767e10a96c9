#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, merges the manifests and makes R with Debian's aapt.
# Run by Maven in generate-sources, from the project's root.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar/res $T/gen-r

unpack() { # <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/res/$name
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/' \
        -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
    fi
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions"
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

MERGED=$(pwd)/$T/AndroidManifest.xml
java tools/MergeManifests.java src/main/AndroidManifest.xml "$MERGED" $T/aar/res/*/AndroidManifest.xml

res_args=(-S src/main/res)
packages=()
for dir in $T/aar/res/*; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $T/gen-r && mkdir -p $T/gen-r
aapt package -f -m --auto-add-overlay -M "$MERGED" "${res_args[@]}" -I $FRAMEWORK -J $T/gen-r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/gen-r -name R.java)

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$MERGED
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=is.u.utopia
PROPS
