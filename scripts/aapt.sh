#!/bin/sh
# Puts the AARs that Maven copied into target/aars onto the class path (their classes go into
# target/classes) and runs Debian's aapt once over the app's, the stand-ins' and every AAR's
# resources, making R.java for each package and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES="-S src/main/res -S stubs/res"
PKGS="com.lxj.xpopup:es.dmoral.toasty"
for aar in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name=…/> and the format of an android: attribute in values files.
    for f in "$d"/res/values*/*.xml; do
      [ -f "$f" ] && sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' "$f"
    done
    RES="$RES -S $d/res"
  fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/resources.ap_
