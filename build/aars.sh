#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (test scope: target/test-classes), and aapt makes R for the app and every
# library, and the resource APK Robolectric reads.
set -e
FRAMEWORK_RES="$1"
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
RES=""
PKGS=""
for aar in $(find "$T/aars" -name '*.aar' | sort); do
	scope=$(basename "$(dirname "$aar")")
	dir="$T/aar-unpacked/$(basename "$aar" .aar)"
	unzip -q -o "$aar" -d "$dir"
	out="$T/classes"
	[ "$scope" = test ] && out="$T/test-classes"
	for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
	done
	[ "$scope" = test ] && continue
	if [ -d "$dir/res" ]; then
		# aapt v1 rejects three forms that newer library resources use.
		find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
			-e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
			-e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
		find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
		RES="$RES -S $dir/res"
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
		PKGS="$PKGS${PKGS:+:}$pkg"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
	-S src/main/res $RES --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
