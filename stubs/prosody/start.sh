#!/bin/bash
# Starts the push server (prosody, config prosody.cfg.lua next to this script) in the
# background and waits until 127.0.0.1:5222 answers.
# Usage: start.sh [RUN_DIR]   (default: $PROSODY_RUN_DIR, else stubs/prosody/run)
# Accounts (same RUN_DIR in PROSODY_RUN_DIR when not the default):
#   prosodyctl --config stubs/prosody/prosody.cfg.lua register <id> banbantong.local <token>
set -e
here=$(cd "$(dirname "$0")" && pwd)
run=${1:-${PROSODY_RUN_DIR:-$here/run}}
mkdir -p "$run/data" "$run/certs"
export PROSODY_RUN_DIR=$(cd "$run" && pwd)
pidfile=$PROSODY_RUN_DIR/prosody.pid
if [ -s "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then
  echo "prosody already running (pid $(cat "$pidfile"))"; exit 0
fi
nohup prosody -F --config "$here/prosody.cfg.lua" >"$PROSODY_RUN_DIR/prosody.out" 2>&1 </dev/null &
pid=$!
for _ in $(seq 1 100); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    echo "$pid" >"$pidfile"
    echo "prosody ready on 127.0.0.1:5222 (pid $pid, run dir $PROSODY_RUN_DIR)"; exit 0
  fi
  kill -0 "$pid" 2>/dev/null || break
  sleep 0.1
done
echo "prosody failed to start; see $PROSODY_RUN_DIR/prosody.log and prosody.out" >&2
kill "$pid" 2>/dev/null || true
exit 1
