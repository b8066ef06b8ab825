#!/usr/bin/env bash
# Makes the local servers' TLS key store (argument 1) for every host name in the hosts file (argument 2).
set -e
san=$(grep -v '^#' "$2" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
rm -f "$1"
keytool -genkeypair -alias local -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=${san}ip:127.0.0.1" -keystore "$1" -storetype JKS -storepass changeit -keypass changeit 2>/dev/null
