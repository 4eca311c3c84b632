#!/usr/bin/env bash
# Prepares the Maven build (run by pom.xml in generate-sources, after the AARs are copied):
# 1. puts each AAR's classes on the class path (target/classes; test-scope AARs in
#    target/test-aar-classes) and readies its res/ for Debian's aapt 1;
# 2. runs aapt: R classes for the app and every library package, and the resource apk;
# 3. writes Robolectric's test_config.properties;
# 4. readies the stand-in server (stubs/server): the placeholder hosts that the code and the
#    resources name resolve to this machine, and the JVM trusts the server's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar-res" "$t/generated-r"
mkdir -p "$t/aar-res" "$t/generated-r" "$t/classes" "$t/test-aar-classes"

# 1. AARs: the main ones are listed in pom.xml with type aar; any other (brought by a test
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
for pkg in $(grep -rhoE '^import [a-z0-9_.]+\.R$' src/main/java stubs/app | sed -E 's/^import //; s/\.R$//' | sort -u); do
  [ "$pkg" = com.seldedex.ma2 ] && continue
  [ -f "src/main/java/${pkg//.//}/R.java" ] && continue
  packages="$packages $pkg"
done
extra=$(tr ' ' '\n' <<<"$packages" | sed '/^$/d' | sort -u | paste -sd:)

# 2. aapt: the app's res first, so that it wins over the libraries'.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$t/generated-r" -F "$t/resources.ap_"
python3 build/fix_r.py "$t/generated-r"

# 3. Robolectric reads the resources from aapt's apk.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.seldedex.ma2
EOF

# 4. Stand-in server: hosts files for jdk.net.hosts.file and a certificate for every host.
standin="$t/stand-in"
rm -rf "$standin" && mkdir -p "$standin"
hosts=$(grep -rhoE 'https?://([a-z0-9-]+\.)*example\b' src/main stubs | sed -E 's|https?://||' | sort -u)
# STANDIN_ADDRESS picks another loopback address, so that two builds on one machine can each run one;
# each of the test forks (pom.xml) runs its own server, at that address with N added to its second byte.
IFS=. read -r a b c d <<<"${STANDIN_ADDRESS:-127.0.0.1}"
for n in 1 2 3; do
  sed "s/^/$a.$((b + n)).$c.$d /" <<<"$hosts" > "$standin/hosts-$n"
done
san=$(sed 's/^/dns:/' <<<"$hosts" | paste -sd,)
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext "SAN=$san" -keystore "$standin/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias stand-in -keystore "$standin/server.p12" -storepass changeit -file "$standin/server.cer" 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file "$standin/server.cer" -keystore "$standin/trust.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
