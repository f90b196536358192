#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (target/aar-test for the tests), puts their
# classes in the output folders, and runs aapt over the app's and the AARs' resources: it writes
# com.audio.shortstories.R, the R of each AAR's package, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework_res=$1
res=() packages=()
unpack() { # aar, classes folder
  local dir=${1%.aar}
  mkdir -p "$dir" "$2"
  (cd "$dir" && jar xf "$OLDPWD/$1")
  (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar")
}
for aar in target/aar/*.aar; do
  unpack "$aar" target/classes
  dir=${aar%.aar}
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
for aar in target/aar-test/*.aar; do unpack "$aar" target/test-classes; done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework_res" -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
