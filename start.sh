#!/usr/bin/env bash
# Builds the mod with the stand-in host and starts it: loader, mixins, entrypoints, server data.
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME="${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}"
export JAVA_HOME
mvn -B -q process-classes dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
"$JAVA_HOME/bin/java" -javaagent:target/enchanttransfer-1.0.0-agent.jar \
    -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.server.Main
