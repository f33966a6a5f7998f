#!/usr/bin/env bash
# The start: builds, then runs the game stand-in's client main with the loader agent in
# target/game. The player's actions come from standard input, one a line.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
mkdir -p target/game
cd target/game
exec java -javaagent:../smart-villagers-1.0.0-agent.jar -cp "../classes:$(cat ../classpath.txt)" net.minecraft.client.main.Main
