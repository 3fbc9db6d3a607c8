#!/bin/bash
# Stops the stand-in server that start.sh started (by the pid it wrote).
pidfile="$(dirname "$0")/../../target/standin/server.pid"
[ -f "$pidfile" ] || { echo "no stand-in server pid file"; exit 0; }
pid=$(cat "$pidfile")
if ps -p "$pid" -o args= 2>/dev/null | grep -q "Server.java"; then
  kill "$pid" && echo "stand-in server stopped"
fi
rm -f "$pidfile"
