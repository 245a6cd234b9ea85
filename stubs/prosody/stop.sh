#!/bin/bash
# Stops the prosody started by start.sh. Usage: stop.sh [RUN_DIR] (same default as start.sh)
here=$(cd "$(dirname "$0")" && pwd)
run=${1:-${PROSODY_RUN_DIR:-$here/run}}
pidfile=$run/prosody.pid
[ -s "$pidfile" ] || { echo "prosody not running (no $pidfile)"; exit 0; }
pid=$(cat "$pidfile")
if kill "$pid" 2>/dev/null; then
  for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
  echo "prosody stopped (pid $pid)"
else
  echo "prosody not running (stale pid $pid)"
fi
rm -f "$pidfile"
