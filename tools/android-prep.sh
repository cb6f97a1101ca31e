#!/usr/bin/env bash
# Android glue for the Maven build; exec-maven-plugin runs it in generate-sources.
#  1. installs Debian's aapt + android-framework-res (Android 10) if they are missing;
#  2. unpacks the AARs that dependency:build-classpath listed, in pom order (= overlay priority),
#     into target/aar/<artifactId-version>/;
#  3. extracts their classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-scope AARs such as androidx.test:monitor);
#  4. runs aapt: R.java for the app and for every AAR that has resources (--extra-packages),
#     and target/resources.ap_, the compiled resources + binary manifest that Robolectric loads.
# Usage: android-prep.sh BASEDIR TARGET JAR_TOOL
set -euo pipefail
BASEDIR=$1 TARGET=$2 JAR=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml RES=$BASEDIR/src/main/res ASSETS=$BASEDIR/src/main/assets
APK=$TARGET/resources.ap_ GEN=$TARGET/generated-sources/r

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  echo "android-prep: installing Debian's aapt and android-framework-res with apt-get"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# unpack LIST CLASSES: unpack each AAR named in LIST (a ':'-separated path list); print its dir.
unpack() {
  local list=$1 classes=$2 aars=() fresh=0
  IFS=: read -r -a aars < "$list" || true
  mkdir -p "$classes"
  cmp -s "$list" "$classes/.aars" || fresh=1          # redo only when the AAR list changed
  for aar in "${aars[@]}"; do
    local d=$TARGET/aar/$(basename "$aar" .aar)
    if [ $fresh = 1 ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$aar")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$classes" && "$JAR" xf "$j"); fi
      done
    fi
    echo "$d"
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  cp "$list" "$classes/.aars"
}

mapfile -t LIBS < <(unpack "$TARGET/aar/main.list" "$TARGET/classes")
unpack "$TARGET/aar/test.list" "$TARGET/test-classes" >/dev/null

# aapt only when an input changed
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$MANIFEST" "$RES" "$TARGET/aar/main.list" \
     $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$APK" -print -quit)" ]; then
  exit 0
fi
S=(-S "$RES")
# project packages whose R the code names (one R, the app's, copied into each)
PKGS=(com.velsavex.corephoto com.velsavex.photolib)
for d in "${LIBS[@]}"; do
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
A=(); [ -d "$ASSETS" ] && A=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$GEN" -F "$APK"
# aapt writes no directory entries; AssetManager.list of a folder of folders needs them
if [ -d "$ASSETS" ]; then
  rm -rf "$TARGET/asset-dirs"; (cd "$ASSETS/.." && find assets -type d -exec mkdir -p "$TARGET/asset-dirs/{}" \;)
  "$JAR" uMf "$APK" -C "$TARGET/asset-dirs" assets
fi
echo "android-prep: aapt compiled $((${#S[@]} / 2)) res dirs; R classes for $((${#PKGS[@]} + 1)) packages"
