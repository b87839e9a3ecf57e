#!/usr/bin/env bash
# Puts the AARs' classes on the class path (Maven does not) and links the app's and the AARs'
# resources with Debian's aapt into one package: the library R classes, the resource APK and the
# config that Robolectric reads from the test class path.
# Usage: link-resources.sh TARGET_DIR (run by Maven in generate-sources).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar/x
gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Unpacks one AAR's classes (and its libs/) into a class folder.
unpack_classes() {
    local aar=$1 into=$2 dir=$work/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$into"
    done
    return 0
}

res_dirs=() packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack_classes "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        # Debian's aapt is v1 with API 29's framework: it lacks the <id name="x"/> shorthand and
        # android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aar/all/*.aar; do
    [ -e "$target/aar/main/$(basename "$aar")" ] || unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

# The app's R.java is the hand-written one; aapt's copy only checks that no pinned id drifted.
mv "$gen/com/example/R.java" "$target/aapt-R.java"
ids() {
    awk '/ class [a-z]+ /{c=$5} /int [A-Za-z_0-9]+ *=/{gsub(/[;=]/," "); v=$5
        if (v !~ /^0x/) v=sprintf("0x%08x", v); print c"."$4"="v}' "$1" | LC_ALL=C sort -t= -k1,1
}
ids "$target/aapt-R.java" > "$target/aapt-ids.txt"
ids "$base/src/main/java/com/example/R.java" > "$target/hand-ids.txt"
drift=$(LC_ALL=C join -t= -o 1.1,1.2,2.2 "$target/hand-ids.txt" "$target/aapt-ids.txt" | awk -F= '$2!=$3')
if [ -n "$drift" ]; then
    echo "R.java ids differ from the linked resources (name=hand=aapt):" >&2
    echo "$drift" >&2
    exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example
PROPS
