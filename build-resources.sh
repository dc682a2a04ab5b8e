#!/bin/bash
# Called by the pom: unpacks the AARs that Maven copied to target/aar, puts their classes on the
# class path (target/classes) and makes R and the resource package target/app.ap_ with Debian's aapt
# from the app's and the AARs' res, with an R class for the app and for each AAR's package.
set -e
cd target
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked generated-sources/r classes
res=(-S ../src/main/res)
packages=
for aar in aar/*.aar; do
	dir=aar-unpacked/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
	--extra-packages "${packages#:}"
