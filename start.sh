#!/bin/bash
# Starts the app in Robolectric with the stub server up; reads one call a line from standard input.
# CHANNEL=zs ./start.sh starts the ZS channel build.
cd "$(dirname "$0")"
profile=""; [ "${CHANNEL:-shipped}" = zs ] && profile="-Pzs"
mvn -q $profile test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2 || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" Start
