#!/bin/bash
# Builds the app and runs its Robolectric tests against the local stand-in server (stubs/server).
cd "$(dirname "$0")/.." || exit 1
bash stubs/server/start.sh || exit 1
mvn -B -q test "$@"
rc=$?
bash stubs/server/stop.sh
exit $rc
