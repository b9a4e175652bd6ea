#!/bin/bash
# Starts the app under Robolectric from its launcher activity against the fleet server stand-in, logs in as a seed
# user and saves a PNG of each screen it reaches under target/screens/.
cd "$(dirname "$0")/.."
exec bash build/test.sh -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false
