#!/usr/bin/env bash
# Regenerates the flat AAR/jar dependency block in pom.xml (between the BEGIN/END generated markers).
# Edit ROOTS/PINS, run: bash build/regen-deps.sh   (needs network to Maven Central once; POMs cached in ~/.m2)
set -euo pipefail
cd "$(dirname "$0")/.."
PINS=(--pin androidx.core:core-ktx:1.13.0 --pin androidx.tracing:tracing:1.1.0)
ROOTS=(
  androidx.core:core-ktx:1.13.0 androidx.appcompat:appcompat:1.6.1
  androidx.activity:activity-ktx:1.8.2 androidx.fragment:fragment-ktx:1.6.2
  androidx.constraintlayout:constraintlayout:2.1.4 androidx.recyclerview:recyclerview:1.3.2
  androidx.viewpager2:viewpager2:1.1.0 androidx.cardview:cardview:1.0.0
  com.google.android.material:material:1.12.0
  androidx.lifecycle:lifecycle-runtime-ktx:2.6.2 androidx.lifecycle:lifecycle-viewmodel-ktx:2.6.2
  androidx.lifecycle:lifecycle-livedata:2.6.2
  androidx.navigation:navigation-fragment:2.7.5 androidx.navigation:navigation-ui:2.7.5
  androidx.room:room-runtime:2.6.1 androidx.room:room-ktx:2.6.1
  androidx.datastore:datastore-preferences:1.0.0 com.google.dagger:hilt-android:2.51.1
  androidx.core:core-splashscreen:1.0.1 androidx.databinding:viewbinding:8.5.2
  com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0
  com.squareup.okhttp3:okhttp:4.12.0 com.squareup.okhttp3:logging-interceptor:4.12.0
  com.google.code.gson:gson:2.11.0 com.google.zxing:core:3.5.3 com.github.bumptech.glide:glide:4.16.0
  ch.acra:acra-core:5.11.3 ch.acra:acra-http:5.11.3 ch.acra:acra-mail:5.11.3
  com.facebook.android:facebook-login:16.3.0
  com.google.android.gms:play-services-auth:21.4.0 com.google.android.gms:play-services-location:21.0.1
  com.google.android.gms:play-services-maps:19.0.0 com.google.firebase:firebase-messaging:24.1.0
  com.github.skydoves:colorpickerview:2.3.0 com.tbuonomo:dotsindicator:4.2
  com.google.guava:guava:33.0.0-android
)
python3 build/aar-closure.py "${PINS[@]}" "${ROOTS[@]}" > target-deps.txt
grep '^<!--' target-deps.txt >&2
python3 - <<'PY'
s = open('pom.xml').read()
a = s.index('<!-- BEGIN generated'); a = s.index('\n', a) + 1; b = s.index('    <!-- END generated')
# build-time tools that some POMs list as compile dependencies (annotation processors, shrinkers, their ASM);
# on the class path they shadow Robolectric's ASM and Android's org.json
TOOLS = ('org.ow2.asm', 'com.thoughtworks.qdox', 'org.codehaus.plexus', 'com.google.auto.service', 'com.google.auto<',
         'com.guardsquare', 'org.apache.logging.log4j', 'org.json<')
deps = ''.join(l for l in open('target-deps.txt')
               if not l.startswith('<!--') and not any(f'<groupId>{t}' in l if t.endswith('<') else f'<groupId>{t}</groupId>' in l for t in TOOLS))
open('pom.xml', 'w').write(s[:a] + deps + s[b:])
PY
rm -f target-deps.txt
