#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: hard-links the files that the pom's compile list
# (property compile.list: folders or files under src/main/java; "-path" leaves a path out again)
# into target/selected-src, the one source root that kotlinc and javac compile.
# usage: select-sources.sh SRC_DIR OUT_DIR "LIST"
set -euo pipefail
SRC=$1 OUT=$2 LIST=$3
rm -rf "$OUT"; mkdir -p "$OUT"
for e in $LIST; do
  case "$e" in
    -*) rm -rf "${OUT:?}/${e#-}" ;;
    *) [ -e "$SRC/$e" ] || { echo "compile.list: no such path $e" >&2; exit 1; }
       (cd "$SRC" && cp -alf --parents "$e" "$OUT/") ;;
  esac
done
echo "select-sources: $(find "$OUT" -type f \( -name '*.kt' -o -name '*.java' \) | wc -l) files"
