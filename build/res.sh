# generate-sources: stages the built sources, then makes R and the resource package with Debian's aapt
set -e
T=target
python3 build/stage.py src/main/java $T/src build/not-built.txt
rm -rf $T/aars; for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $T/aars/$n; unzip -qo $f -d $T/aars/$n; done
rm -rf $T/libres $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
python3 build/fixres.py $T/libres $(ls -d $T/aars/*/res)
S=""; for d in $T/libres/*; do S="$S -S $d"; done
pk=$(for m in $T/aars/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' $m | cut -d'"' -f2; done | sort -u | tr '\n' ':' | sed 's/:$//')
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $pk -A src/main/assets -F $T/resources.ap_
for j in $T/aars/*/classes.jar; do unzip -qo $j -d $T/classes -x 'META-INF/*'; unzip -qo $j 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.sybero.phone.cleaner
P
