#!/bin/sh
# Copies the app's sources (src/main/java) and the replacements of unserved libraries (stubs/android/java)
# to target/src-filtered, leaving out the paths listed in $1 (the pom's build.excludes), so that javac and
# kotlinc both see the same filtered tree.
set -e
T=target/src-filtered
rm -rf $T && mkdir -p $T
cp -r src/main/java/. stubs/android/java/. $T/
for p in $1; do rm -rf "$T/$p"; done
