#!/usr/bin/env bash
# Makes R.java (app and libraries) and the resource APK with Debian's aapt, from src/main/res and the res/
# of every AAR (but the old support library's) that Maven unpacked into target/aar; puts each AAR's classes into target/classes; and writes
# the config with which Robolectric finds the manifest and the resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in $(find "$target/aar" -name '*.aar'); do
    [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done
args=(-S src/main/res)
packages=()
for manifest in $(find "$target/aar" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$OLDPWD/$jar")
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
    # The old support library's resources clash with androidx core's; material-calendarview uses only its classes.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$dir" != */com/android/support/* ]]; then
        args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=mx.gob.taltetra.turismo.turismoags
PROPS
