#!/usr/bin/env bash
# Builds each native stand-in stubs/native/NAME.c into OUT/libNAME.so (the JNI libraries
# the programs load with System.loadLibrary("NAME")); run by the Maven build.
set -e
out=${1:-target/native}
here=$(cd "$(dirname "$0")" && pwd)
jhome=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
for src in "$here"/*.c; do
	[ -e "$src" ] || continue
	name=$(basename "$src" .c)
	if [ ! "$out/lib$name.so" -nt "$src" ]; then
		gcc -shared -fPIC -O1 -I"$jhome/include" -I"$jhome/include/linux" -o "$out/lib$name.so" "$src"
	fi
done
