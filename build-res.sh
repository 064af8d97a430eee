#!/bin/bash
# Called by the build (pom.xml, generate-sources): puts the classes of the support library's AARs
# beside the app's classes and makes R and the resources apk with Debian's aapt.
# Arguments: <folder of the AARs> <target folder> <framework-res.apk>
set -e
aars=$1; target=$2; framework=$3
cd "$(dirname "$0")"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$package" in androidx.*) continue ;; esac   # test-only AARs stay on the test class path
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes" || [ $? = 11 ]
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
