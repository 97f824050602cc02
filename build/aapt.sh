#!/usr/bin/env bash
# Does what Android's build does before javac: unpacks the AARs that Maven copied to target/aars
# (classes into target/classes, as an APK would hold them; the test AARs' into
# target/test-aar-classes), then compiles the app's and the AARs' resources with aapt into the R
# classes (target/generated-sources/r) and the resource APK that Robolectric loads.
# Usage: build/aapt.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
unpack() { # AAR-folder classes-folder
    for aar in "$t/$1"/*.aar; do
        d=${aar%.aar}
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/$2"; fi
    done
}
unpack aars classes
unpack test-aars test-aar-classes

res=(-S src/main/res)
packages=()
for d in "$t"/aars/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
