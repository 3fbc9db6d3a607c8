#!/bin/bash
# Starts the stand-in server (stubs/server/Server.java) in the background, making its self-signed
# certificate and the build's trust store in target/standin/ first if they are missing.
# Run from anywhere: stubs/server/start.sh ; stop with stubs/server/stop.sh
cd "$(dirname "$0")/../.." || exit 1
root=$PWD
dir=$root/target/standin
mkdir -p "$dir"
if [ ! -f "$dir/server.p12" ] || [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/standin.crt"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=local stand-in" \
    -ext "SAN=dns:localhost,dns:app.example,dns:api.kuyinyun.com,dns:music.163.com,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit || exit 1
  keytool -exportcert -rfc -alias standin -keystore "$dir/server.p12" -storepass changeit -file "$dir/standin.crt" || exit 1
  keytool -importcert -noprompt -alias standin -file "$dir/standin.crt" -storetype PKCS12 \
    -keystore "$dir/truststore.p12" -storepass changeit || exit 1
fi
if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  echo "port 443 is already listening; not starting another server"
  exit 0
fi
java -XX:TieredStopAtLevel=1 -XX:+UseSerialGC stubs/server/Server.java "$dir/server.p12" "$root/stubs/server/data" >"$dir/server.log" 2>&1 &
echo $! >"$dir/server.pid"
if timeout 30 bash -c 'until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do sleep 0.2; done'; then
  head -n 1 "$dir/server.log"
else
  echo "stand-in server did not start within 30 s; see $dir/server.log" >&2
  kill "$(cat "$dir/server.pid")" 2>/dev/null
  exit 1
fi
