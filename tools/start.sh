#!/bin/bash
# Starts the app from its launcher under Robolectric (its host here), against the stand-in server,
# prints the main screen's texts and saves target/screenshot.png.
cd "$(dirname "$0")/.." || exit 1
bash stubs/server/start.sh || exit 1
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false -Dsurefire.useFile=false
