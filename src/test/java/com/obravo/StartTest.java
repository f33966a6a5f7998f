package com.obravo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The example start, as a user runs it: the loader agent loads the mod and applies its mixins. */
class StartTest {
    @Test
    void startLoadsTheModAndUseOpensTheTradingScreenWithTheCard() throws Exception {
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process game = new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/java", agent,
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main"))
                .redirectErrorStream(true).start();
        game.getOutputStream().write("use 1\n".getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();

        assertTrue(output.contains("Hello Fabric world!"), output);
        String screen = output.substring(output.indexOf("> use 1"));
        assertTrue(screen.contains("\"Rename\""), output);
    }
}
