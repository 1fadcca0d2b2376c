#!/usr/bin/env bash
# Makes R (for the app and for every library package whose code reads its R) and the resource
# package that Robolectric loads, with Debian's aapt v1. Library resources get the small fix-ups
# that aapt v1 needs; folders qualified above API 29, which framework-res.apk does not know, go.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
out=$app/target
res=$out/lib-res
rm -rf "$res" "$out/generated-sources/r"
mkdir -p "$res" "$out/generated-sources/r"
args=()
pkgs=()
for d in "$root"/libs/target/aars/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$res/$n"
  find "$res/$n" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]$' -exec rm -rf {} +
  find "$res/$n" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="fraction">\2</item>#g' {} +
  find "$res/$n" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  args+=(-S "$res/$n")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" 2>&1 | { grep -v "^nothing matches overlay file" || true; }
