#!/usr/bin/env bash
# Unpack AARs (copied to target/aars by maven-dependency-plugin) and run Debian's aapt v1.
# Produces: target/classes/** (AAR classes.jar + libs/*.jar), target/generated-sources/r/**/R.java,
#           target/resources.ap_ (binary resources + assets), and the Robolectric test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T="${1:-$PWD/target}"
FW=/usr/share/android-framework-res/framework-res.apk
X="$T/aar-x"; GEN="$T/generated-sources/r"; CFG="$T/test-classes/com/android/tools"
rm -rf "$X" "$GEN" "$T/gen-r.log"; mkdir -p "$X" "$GEN" "$T/classes" "$CFG"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
RES=(-S src/main/res); ASSETS=(); declare -A LIBR=()
[ -d src/main/assets ] && ASSETS+=(-A src/main/assets)
for aar in "$T"/aars/*.aar; do
  d="$X/$(basename "$aar" .aar)"
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    # aapt2-only syntax -> aapt v1: <id name=".."/> and format= on android: attrs inside styleables
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g; s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g' {} +
    # aapt v1 rejects forward references to ids that aapt2 accepts: make every @id/ in layouts an @+id/
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#="\@id/#="\@+id/#g' {} +
  fi
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  # library R class only where the AAR declares resources (R.txt non-empty); same package may span AARs
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    LIBR[$pkg]="${LIBR[$pkg]:-} $d/R.txt"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --output-text-symbols "$T" \
  -F "$T/resources.ap_" 2>&1 | { grep -v 'nothing matches overlay file' || true; }   # watch-v20 variants dropped: harmless
# Library R classes: only the symbols each AAR's R.txt lists, with the final ids from target/R.txt
# (aapt's --extra-packages would copy every symbol into every package: ~120 MB of R.java here).
for pkg in "${!LIBR[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f gen-r.awk "$T/R.txt" ${LIBR[$pkg]} > "$out" 2>>"$T/gen-r.log"
done
# The commons library shares this one resource set: its R is the app's R under its own package
mkdir -p "$GEN/ar/com/dorravan/doc24commons"
sed 's/^package ar\.com\.dorravan\.doc24\.android;/package ar.com.dorravan.doc24commons;/' \
  "$GEN/ar/com/dorravan/doc24/android/R.java" > "$GEN/ar/com/dorravan/doc24commons/R.java"
# Robolectric 4.18.1 reads only these three keys (android_merged_assets is ignored: assets come from the apk)
cat > "$CFG/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
P
echo "aapt: $((${#RES[@]}/2)) res dirs, $((${#ASSETS[@]}/2)) asset dirs, ${#LIBR[@]} library R packages ($(cat "$T/gen-r.log" 2>/dev/null | wc -l) with skipped symbols, see target/gen-r.log)"
