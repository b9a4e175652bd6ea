#!/bin/bash
# Installs what the build needs when it is missing (Debian's aapt and Android framework resources), then builds and
# runs the tests. Extra arguments go to Maven (e.g. -Dtest=AppStartRun).
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
