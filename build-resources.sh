#!/usr/bin/env bash
# Run by Maven in target/: unpacks each AAR that copy-dependencies left in aars/ (classes of
# aars/main onto the main class path, of aars/test onto the test class path), then makes R for
# the app and each AAR's package, and resources.ap_ for Robolectric, with Debian's aapt.
set -e
mkdir -p classes test-classes generated-sources/r
res=()
packages=()
for aar in aars/*/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    out=classes
    [[ $aar == aars/test/* ]] && out=test-classes
    [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "../$dir/classes.jar")
    if [[ $out == classes && -d $dir/res ]]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
