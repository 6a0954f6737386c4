#!/bin/bash
# Run by Maven (generate-sources, after dependency:copy put the AARs in target/aar). Arg 1: local Maven repo.
# Unzips the AARs (classes -> target/classes), links app + AAR resources with aapt v1 (Debian packages aapt,
# android-framework-res) into target/resources.ap_ + R.java for every package, compiles R into target/classes.
set -euo pipefail
command -v aapt > /dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo 'needs: apt-get install aapt android-framework-res'; exit 1; }
T=target; X=$T/aar-x; FW=/usr/share/android-framework-res/framework-res.apk
ALL=$1/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
rm -rf $X $T/gen $T/stub $T/resources.ap_; mkdir -p $X $T/gen $T/classes $T/stub/res/values
S=(); P=()
for a in $T/aar/*.aar; do
  d=$X/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
# aapt2-only syntax in AARs -> aapt v1: inline each <macro name="m">v</macro> where @macro/m is used, drop it;
# <id name=x/> -> <item type="id" name=x/>; no format= on re-declared android: attrs; <dimen>30%</dimen> ->
# <item type="dimen">30%</item>; @id/x -> @+id/x outside values (forward references)
perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' $X/*/res/values/*.xml > $T/macros.tsv
find $X -path '*/res/*' -name '*.xml' | xargs perl -i -ne 'BEGIN { open F, "target/macros.tsv";
    while (<F>) { chomp; ($k, $v) = split /\t/; $m{$k} = $v } }
  next if /^\s*<macro /; s/\@macro\/([\w.]+)/$m{$1} \/\/ die "macro $1"/ge; s/<id name=/<item type="id" name=/;
  s/ format="[^"]*"// if /<attr [^>]*name="android:/; s/<dimen (name="[^"]+")>([^<]*%)<\/dimen>/<item $1 type="dimen">$2<\/item>/;
  s/"\@id\//"\@+id\//g if $ARGV !~ m{/values}; print'
# framework-res.apk is API 29: a stub "android" package (-I next to it) declares the public attrs, colors, ...
# of API 30-35 with their real ids, read from android.R in android-all (e.g. android:lStar, system_accent1_0)
aapt d resources $FW | sed -n 's/^ *spec resource \(0x[0-9a-f]*\) .*flags=0x4.*/\1/p' > $T/stub/fw29.ids
javap -constants -cp $ALL android.R\${attr,color,dimen,drawable,id,string,integer,bool} | awk -v ids=$T/stub/fw29.ids '
  BEGIN { while ((getline l < ids) > 0) fw[l]; print "<resources>" }
  /^public final class/ { t = $4; sub(/.*\$/, "", t) }
  / int .* = / { v = sprintf("0x%08x", $7); if (v in fw) next
    x = t == "color" || t == "drawable" ? "#000" : t == "dimen" ? "0dp" : t == "integer" ? "0" : t == "bool" ? "false" : ""
    print (t == "attr" ? "<attr name=\"" $5 "\"/>" : "<item type=\"" t "\" name=\"" $5 "\">" x "</item>") \
      "<public type=\"" t "\" name=\"" $5 "\" id=\"" v "\"/>" }
  END { print "</resources>" }' > $T/stub/res/values/public.xml
echo '<manifest package="android"/>' > $T/stub/AndroidManifest.xml
aapt p -f -x -M $T/stub/AndroidManifest.xml -S $T/stub/res -F $T/stub/stub.apk
# link: app res first (wins), then every AAR's res as overlay; R.java for the app and each library package
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" -I $FW \
  -I $T/stub/stub.apk --extra-packages $(IFS=:; echo "${P[*]}") -J $T/gen -F $T/resources.ap_ 2>&1 |
  { grep -vE 'ResourceType W|Package not found for resource' || true; }   # noise from the two "android" packages
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name R.java)
