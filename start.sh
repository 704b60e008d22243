#!/usr/bin/env bash
# ./start.sh NAME: starts a program under Robolectric and saves what it shows in target/start/NAME.png
# NAME: watchface | watch-settings | phone
set -euo pipefail
cd "$(dirname "$0")"
case "${1:-}" in
  watchface) m=watchface ;;
  watch-settings) m=watchSettings ;;
  phone) m=phone ;;
  *) echo "usage: $0 watchface|watch-settings|phone" >&2; exit 2 ;;
esac
mvn -B -q test -Dtest="StartDriver#$m" -Dsurefire.failIfNoSpecifiedTests=false
echo "saved: target/start/$1.png"
