#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes (androidx.test's into target/test-libs, for the tests only), and aapt builds the
# R classes and the resource package target/resources.ap_ from the app's res and theirs.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-libs $T/generated-sources/r
res=""
pkgs=""
for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar/$n
    unzip -qo "$a" -d "$d"
    case $n in
        androidx.test*) dest=$T/test-libs ;;
        *) dest=$T/classes ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d "$dest"; fi
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && [ "$dest" = "$T/classes" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
rm -rf $T/classes/META-INF $T/test-libs/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ -S src/main/res $res --extra-packages "${pkgs#:}"
