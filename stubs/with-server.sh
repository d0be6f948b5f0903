#!/usr/bin/env bash
# Runs a command with the app-server stand-in (stubs/app_server.py) up on 127.0.0.1:$PORT
# (default 8790), appending -Dquavafen.server.url=<it> to the command, and stops it after.
set -u
port="${PORT:-8790}"
here="$(cd "$(dirname "$0")" && pwd)"
python3 "$here/app_server.py" "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    python3 -c "import socket; socket.create_connection(('127.0.0.1', $port), 1)" 2>/dev/null && break
    sleep 0.1
done
"$@" "-Dquavafen.server.url=http://127.0.0.1:$port"
