#!/bin/bash
# Runs in Maven's generate-sources phase: unpacks the AARs (classes into target/classes, res for aapt),
# makes R for every package with Debian's aapt, and links the sources that compile into target/src.
# Argument 1: the files left out of the build (paths under src/main/java), whitespace separated; argument 2: the
# tests left out with them (paths under src/test/java).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The project's own R packages (one resource table for all of them).
PACKAGES="com.dornevan.myfleet com.bravaren com.dornevan com.dornevan.analytics com.dornevan.eventsqueuer
 com.dornevan.playservices com.dornevan.roles com.dornevan.security com.dornevan.userstate com.draroza com.galratec
 com.ixberex.quatenus.components com.dornevan.sherlock com.ralrivik com.sysato com.zenverio com.github.mikephil.charting com.talvovik"

mkdir -p $T/aar $T/aar-res $T/classes $T/gen
RES_ARGS=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # Rewrite what Debian's aapt (Android 10) does not take.
            cp -r "$dir/res" "$T/aar-res/$name"
            find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
                's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
            find "$T/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
            python3 build/fix_styleables.py "$T/aar-res/$name"
        fi
    fi
    if [ -d "$T/aar-res/$name" ]; then
        RES_ARGS+=(-S "$T/aar-res/$name")
        PACKAGES="$PACKAGES $(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

# R for every package, and the resource table Robolectric reads.
rm -rf $T/gen.new && mkdir -p $T/gen.new
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -I $FRAMEWORK \
    --extra-packages "$(echo $PACKAGES | tr ' ' '\n' | sort -u | tr '\n' ':' | sed 's/:$//')" \
    -J $T/gen.new -F $T/resources.ap_
rm -rf $T/gen && mv $T/gen.new $T/gen

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dornevan.myfleet
EOF

# The sources that compile: links to all but the left-out ones.
rm -rf $T/src && mkdir -p $T/src
cp -rs "$PWD/src/main/java/." "$PWD/stubs/java/." "$PWD/$T/gen/." $T/src/
# (entries may be glob patterns: Maven does not pass '$' through)
(cd $T/src && rm -f $1 && find . -name '*.kt' -delete)
# The tests, but those of parts that are left out (argument 2, paths under src/test/java).
rm -rf $T/test-src && mkdir -p $T/test-src
cp -rs "$PWD/src/test/java/." $T/test-src/
(cd $T/test-src && rm -f $2)
# kotlinc reads every Java source for its declarations, and compiles the Kotlin files that are not left out.
rm -rf $T/kt-src && mkdir -p $T/kt-src
cp -rs "$PWD/src/main/java/." "$PWD/stubs/java/." "$PWD/$T/gen/." $T/kt-src/
(cd $T/kt-src && for f in $1; do case "$f" in *.kt) rm -f $f;; esac; done)
