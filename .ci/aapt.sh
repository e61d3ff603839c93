#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR libraries onto the class paths and makes R with Debian's aapt.
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
unpack() { # $1: list of AARs, $2: classes folder
    local list aar dir
    IFS=: read -ra list < "$1" || true
    for aar in "${list[@]}"; do
        [ -n "$aar" ] || continue
        dir="$T/aar/$(basename "$aar" .aar)"
        if [ ! -e "$dir/.done" ]; then
            mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
            for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
            done
            [ -d "$dir/res/values" ] && sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' "$dir"/res/values/*.xml
            touch "$dir/.done"
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
            if [ ! -e "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
                pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
            fi
        fi
    done
}
unpack "$T/aars-main.txt" "$T/classes"
main_res=("${res[@]}") main_pkgs=("${pkgs[@]}")
unpack "$T/aars-test.txt" "$T/test-classes"
extra=$(IFS=:; echo "${main_pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${main_res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/volunteer.ap_"
