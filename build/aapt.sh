#!/bin/bash
# R and the resources APK from Debian's aapt v1: the app's resources first, then each AndroidX library's.
# net.valvarex.app is the app's R; the other app packages that use an R of their own get a copy through
# --extra-packages; the libraries' R classes go to aapt-libs and are compiled on their own (only the
# libraries read them).
set -e
base=$1; target=$2
libs=$target/androidx
app_extra=net.valvarex.navigation:com.youth.banner
python3 "$base/build/public-xml.py" "$base/src/main/java/net/valvarex/widget/R.java" \
  "$target/res-public/values/public.xml" "$base/src/main/res" "$libs"/res/*
res_args=(-S "$target/res-public" -S "$base/src/main/res")
for d in "$libs"/res/*; do res_args+=(-S "$d"); done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
[ -d "$libs/assets" ] && assets+=(-A "$libs/assets")
tmp=$target/aapt-tmp
rm -rf "$tmp" "$target/generated-sources/aapt" "$target/aapt-libs"
mkdir -p "$tmp" "$target/generated-sources/aapt" "$target/aapt-libs"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp" \
  --extra-packages "$app_extra:$(cat "$libs/packages.txt")" -F "$target/resources.ap_"
(cd "$tmp" && for r in $(find . -name R.java); do
  case "$r" in
    ./net/valvarex/*|./com/youth/*) dest="$target/generated-sources/aapt" ;;
    *) dest="$target/aapt-libs" ;;
  esac
  mkdir -p "$dest/$(dirname "$r")"; mv "$r" "$dest/$r"
done)
rm -rf "$tmp"
# android:lStar (API 31) is unknown to aapt v1: put it back into the libraries' ColorStateListItem (core reads it)
python3 - "$target/aapt-libs" <<'PY'
import pathlib, re, sys
for p in pathlib.Path(sys.argv[1]).glob("**/R.java"):
    s = p.read_text(); m = re.search(r"int\[\] ColorStateListItem = \{([^}]*)\}", s)
    if not m or "ColorStateListItem_android_lStar" in s: continue
    ids = sorted([int(x, 16) for x in re.findall(r"0x[0-9a-f]+", m.group(1))] + [0x01010647]); pos = ids.index(0x01010647)
    s = re.sub(r"(int ColorStateListItem_\w+ = )(\d+);", lambda f: f"{f.group(1)}{int(f.group(2)) + (int(f.group(2)) >= pos)};", s)
    s = s.replace(m.group(0), "int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem = {%s}" % (pos, ", ".join("0x%08x" % i for i in ids)))
    p.write_text(s)
PY
# Robolectric reads the APK through this test resource
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=net.valvarex.app
PROPS
