#!/usr/bin/env bash
# The start: builds the project, then runs the app in Robolectric, its host (start/java/com/ralretec/host/AppHost.java),
# which prints each screen and reads commands from standard input. "./start.sh zxing" runs the scan-test app instead.
set -euo pipefail
cd "$(dirname "$0")"
module=.
pom=app.xml
if [ "${1:-}" = zxing ]; then module=zxing; pom=zxing/pom.xml; fi
target="$module/target"
# built again only when a source changed, so that a second start can run beside the first
if [ ! -s "$target/host.classpath" ] || [ -n "$(find "$module/src" start stubs/java "$pom" -newer "$target/host.classpath" -print -quit)" ]; then
    mvn -B -q -f "$pom" test-compile dependency:build-classpath -Dmdep.outputFile="$PWD/$target/host.classpath" >&2
    touch "$target/host.classpath"
fi
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "$target/test-classes:$target/classes:$target/androidx-test-monitor/classes.jar:$(cat "$target/host.classpath")" \
    com.ralretec.host.AppHost
