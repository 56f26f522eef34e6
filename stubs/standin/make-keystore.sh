#!/bin/sh
# Makes the stand-in server's self-signed HTTPS keystore (ServerStandIn; never committed), with
# every host name of stubs/hosts in the certificate. The same file serves as the app JVM's
# -Djavax.net.ssl.trustStore; a JKS store (not PKCS12) lets the JDK trust its key entry's certificate.
# Usage: make-keystore.sh <output .jks path>
set -e
out="$1"
[ -n "$out" ] || { echo "usage: $0 <output.jks>" >&2; exit 2; }
hosts="$(dirname "$0")/../hosts"
san=$(sed 's/#.*//' "$hosts" | awk 'NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }')
keytool="keytool"
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool="$JAVA_HOME/bin/keytool"
mkdir -p "$(dirname "$out")"
rm -f "$out"
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -storetype JKS \
	-storepass changeit -keypass changeit -dname CN=standin -ext "SAN=$san" \
	-validity 3650 -keystore "$out"
