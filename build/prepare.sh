#!/usr/bin/env bash
# Prepares the Maven build (run by pom.xml in generate-sources, after the AARs are copied):
# 1. copies the sources that compile (all of src/main/java but those named in
#    build/not-compiling.txt) and the stand-ins of stubs/app to target/src-included;
# 2. puts each AAR's classes on the class path (target/classes; test-scope AARs in
#    target/test-aar-classes) and readies its res/ for Debian's aapt 1;
# 3. runs aapt: R classes for the app and every library package, and the resource apk;
# 4. writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/src-included" "$t/aar-res" "$t/generated-r"
mkdir -p "$t/src-included" "$t/aar-res" "$t/generated-r" "$t/classes" "$t/test-aar-classes"

# 1. Sources.
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$t/all-sources.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^src/main/java/||' build/not-compiling.txt | sort -u > "$t/excluded-sources.txt"
comm -23 "$t/all-sources.txt" "$t/excluded-sources.txt" > "$t/included-sources.txt"
(cd src/main/java && xargs -a "$root/$t/included-sources.txt" cp --parents -t "$root/$t/src-included")
if [ -d stubs/app ]; then cp -r stubs/app/. "$t/src-included/"; fi

# 2. AARs: the main ones are listed in pom.xml with type aar; any other (brought by a test
# dependency) is test-only.
main_aars=$(grep -oE '<groupId>[^<]+</groupId><artifactId>[^<]+</artifactId><version>[^<]+</version><type>aar</type>' pom.xml \
  | sed -E 's|<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>.*|\1.\2|')
packages=""
res_args=()
rm -rf "$t/aars"
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aars/$name"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if grep -qx "$name" <<<"$main_aars"; then dest="$t/classes"; else dest="$t/test-aar-classes"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest" -x 'module-info.class' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]
  done
  [ "$dest" = "$t/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$t/aar-res/$name"
    # aapt 1 knows the framework of API 29: qualifiers above it go; build/fix_res.py mends the rest.
    find "$t/aar-res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    python3 build/fix_res.py "$t/aar-res/$name"
    res_args+=(-S "$t/aar-res/$name")
    pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | sed -E 's/package="([^"]+)"/\1/')
    packages="$packages $pkg"
  fi
done

# R classes the app's code imports that no committed R.java holds come from aapt too.
for pkg in $(grep -rhoE '^import [a-z0-9_.]+\.R$' "$t/src-included" | sed -E 's/^import //; s/\.R$//' | sort -u); do
  [ "$pkg" = com.seldedex.ma2 ] && continue
  [ -f "src/main/java/${pkg//.//}/R.java" ] && continue
  packages="$packages $pkg"
done
extra=$(tr ' ' '\n' <<<"$packages" | sed '/^$/d' | sort -u | paste -sd:)

# 3. aapt: the app's res first, so that it wins over the libraries'.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$t/generated-r" -F "$t/resources.ap_"
cp -r "$t/generated-r/." "$t/src-included/"

# 4. Robolectric reads the resources from aapt's apk.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.seldedex.ma2
EOF
