#!/usr/bin/env bash
# Builds the game, starts the ad server stand-in (stubs/adserver) on port 8765 and opens a MIDlet
# in MicroEmulator's window at 240x320.
# Usage: ./run.sh [moving.Midlet | src.com.moonglabs.MoonglabsAdsTest]
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
CP=$(cat target/classpath.txt)
java -cp target/classes adserver.AdServer 8765 &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "$CP:target/classes" org.microemu.app.Main --resizableDevice 240 320 "${1:-moving.Midlet}" --propertiesjad app.jad
