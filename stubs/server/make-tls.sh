#!/usr/bin/env bash
# Writes the test JVM's hosts file (argument 3), the hosts file (argument 2) with the loopback address
# argument 4 for 127.0.0.1, and the local servers' TLS key store (argument 1) for every host name in it.
set -e
sed "s/^127\.0\.0\.1/$4/" "$2" > "$3"
san=$(grep -v '^#' "$2" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
rm -f "$1"
keytool -genkeypair -alias local -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=${san}ip:$4" -keystore "$1" -storetype JKS -storepass changeit -keypass changeit 2>/dev/null
