#!/usr/bin/env bash
# Starts the stand-in plans server (stubs/PlanServer.java) and then the app's MainActivity under
# Robolectric for an operator and a plan category, and prints what the screen shows.
#   bash start.sh OPERATOR CATEGORY        e.g. bash start.sh AT frc/src
set -euo pipefail
cd "$(dirname "$0")"
java stubs/PlanServer.java 8080 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do
    (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null && break
    sleep 0.2
done
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Doperator="$1" -Dtype="$2" 2>&1 | { grep -v -e 'WARN' -e $'^\e\\[0m' || true; }
