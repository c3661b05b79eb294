#!/bin/sh
# Pre-step, run before `mvn test` (and again when dependencies or res/ change).
# 1) Maven resolves the graph and copies every AAR; their classes.jar (+ libs/*.jar) are merged into
#    .android-deps/android-deps.jar, which the pom puts on the classpath as one system-scope dependency.
# 2) aapt2 (Debian package `aapt`) makes R classes for the app and for every library package that has
#    resources (same ids everywhere), plus the binary resource APK and a Robolectric test_config.properties;
#    these go into the same jar.
set -eu
cd "$(dirname "$0")"
D=.android-deps
APP_PKG=xxx.ximerix.plapser2
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}   # API 29
mkdir -p $D
[ -f $D/android-deps.jar ] || { mkdir -p $D/empty; jar cf $D/android-deps.jar -C $D/empty .; }  # placeholder for the 1st resolve
rm -rf $D/aar $D/x $D/classes $D/gen $D/flat
mvn -B -q -Dstyle.color=never org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
    -DincludeTypes=aar -DoutputDirectory=$D/aar -Dmdep.prependGroupId=true
mkdir -p $D/classes $D/gen $D/flat
PKGS=""; OVERLAYS=""
for a in $D/aar/*.aar; do
  n=$(basename "$a" .aar); x=$D/x/$n; mkdir -p "$x"; unzip -q -o "$a" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d $D/classes
  for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $D/classes; done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    # framework-res.apk is API 29: drop -v30+ resource dirs and the one API-31 attr reference (androidx.core)
    find "$x/res" -mindepth 1 -maxdepth 1 -type d | grep -E -- '-v3[0-9]([-/]|$)' | xargs -r rm -rf
    find "$x/res" -name '*.xml' -path '*values*' | xargs -r sed -i 's#<attr name="android:lStar"/>##'
    aapt2 compile --dir "$x/res" -o $D/flat/$n.zip
    OVERLAYS="$OVERLAYS -R $D/flat/$n.zip"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"
  fi
done
rm -f $D/classes/META-INF/MANIFEST.MF
aapt2 compile --dir src/main/res -o $D/flat/app.zip
# binary-resources Robolectric opens assets from the resource APK, so they are packed into it
ASSETS_OPT=""; [ -d src/main/assets ] && ASSETS_OPT="-A src/main/assets"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  $OVERLAYS $ASSETS_OPT -R $D/flat/app.zip --java $D/gen --custom-package $APP_PKG --extra-packages "${PKGS#:}" \
  -o $D/resources.apk
javac -nowarn -d $D/classes $(find $D/gen -name R.java)
mkdir -p $D/classes/com/android/tools
ASSETS=$PWD/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$PWD/$D/assets; mkdir -p "$ASSETS"; }
cat > $D/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$D/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
PROPS
rm -f $D/android-deps.jar; jar cf $D/android-deps.jar -C $D/classes .
echo "prepare.sh: $(ls $D/aar | wc -l) AARs, $(echo "$PKGS" | tr ':' '\n' | grep -c .) library R packages, $(du -h $D/android-deps.jar | cut -f1) jar"
