#!/usr/bin/env bash
# Compiles the Android resources with Debian's aapt, the way the Android build would:
# unpacks the androidx AARs (classes onto the class path, resources as overlays), makes R for
# the app and for each AAR package that has resources, packs the resources apk that
# Robolectric reads, and writes Robolectric's test_config.properties.
# Usage: resources.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
out=$1
framework=$2
cd "$(dirname "$0")/.."
base=$(pwd)

rm -rf "$out/aar-x" "$out/aar-test-classes" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r" \
	"$out/generated-test-resources/com/android/tools"

overlays=()
packages=()
for aar in "$out"/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$out/aar-x/$name"
	unzip -qo "$aar" -d "$dir"
	# Test-only AARs go on the test class path (surefire adds the folder)
	case "$name" in
		monitor-*|espresso-*) classes="$out/aar-test-classes" ;;
		*) classes="$out/classes" ;;
	esac
	if [ -f "$dir/classes.jar" ]; then
		unzip -qo "$dir/classes.jar" -d "$classes"
	fi
	if [ "$classes" = "$out/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		# aapt 1 reads no <id name="x"/> shorthand
		find "$dir/res" -name '*.xml' -path '*values*' -exec \
			sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
		overlays+=(-S "$dir/res")
		packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" -A src/main/assets \
	-I "$framework" --extra-packages "$extra" \
	-J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.evvotix.merlincrm
PROPS
