#!/usr/bin/env bash
# The start (README "Start"): builds the app and runs StartExample, which starts the backend
# stand-in in-process, opens the app from its launcher in Robolectric, prints the texts of the
# map screen and writes target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false "$@"
