#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs' classes (Maven puts no AAR on a class path),
# makes R with aapt from the app's and the libraries' res, and writes what the test host needs:
# Robolectric's config, a hosts file that points the server names here, and the server's key.
set -e
cd target
unpack() { # unpack AAR-folder classes-folder
    for a in aars/$1/*.aar; do
        d=aar/$(basename "$a" .aar)
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$2"; done
    done
}
unpack main classes
unpack test test-classes
res=
for d in appcompat core coordinatorlayout recyclerview shimmer work-runtime; do res="$res -S $(echo aar/$d-[0-9]*)/res"; done
mkdir -p r
aapt package -f -m --auto-add-overlay --no-version-vectors -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets -J r -F resources.ap_ \
    --extra-packages androidx.appcompat:androidx.coordinatorlayout:androidx.recyclerview:com.facebook.shimmer:androidx.work
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=evtanor.messiwallpapers\n' \
    "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
printf '127.0.0.1 api.example media.example localhost\n' > hosts
[ -f server.p12 ] || keytool -genkeypair -keystore server.p12 -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -dname CN=api.example -ext SAN=dns:api.example,dns:media.example -validity 3650 2>/dev/null
