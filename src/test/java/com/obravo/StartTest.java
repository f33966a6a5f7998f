/*
 * Runs the game in a separate JVM, the way a user starts it, and reads its printed output. One run
 * checks that the mod's entrypoint ran and that using a villager draws the card's Rename text. The
 * other shows that truncated JSON in all three saved files still lets the card and the Stats page
 * open.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The example start, as a user runs it: the loader agent loads the mod and applies its mixins. */
class StartTest {
    /** Starts the game in the folder, plays the input and returns all it printed. */
    private static String start(File folder, String input) throws Exception {
        // Reuses this JVM's own -javaagent argument so the child loads the same agent. orElseThrow
        // fails the test when it is run without one.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).findFirst().orElseThrow();
        // A null directory makes the child inherit this process's working directory, and with it
        // this run's config folder.
        Process game = new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/java", agent,
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main"))
                .directory(folder).redirectErrorStream(true).start();
        // All input is written and stdin closed before reading, so the child sees the end of its
        // input.
        game.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        // Reads until the child closes its output, which holds stderr too because of
        // redirectErrorStream.
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return output;
    }

    @Test
    void startLoadsTheModAndUseOpensTheTradingScreenWithTheCard() throws Exception {
        String output = start(null, "use 1\n");

        assertTrue(output.contains("Hello Fabric world!"), output);
        // Only output after the echoed command is checked, so a Rename printed there comes from
        // the screen that use opened.
        String screen = output.substring(output.indexOf("> use 1"));
        assertTrue(screen.contains("\"Rename\""), output);
    }

    @Test
    void malformedSavedFilesLeaveTheDefaults() throws Exception {
        // The temporary folder is made under the working directory and serves as the child's game
        // directory, with its own config.
        Path folder = Files.createTempDirectory(Path.of(""), "malformed");
        Path config = Files.createDirectories(folder.resolve("config/smart-villagers"));
        for (String file : List.of("names.json", "config.json", "stats.json")) {
            // Each file is cut off in the middle of an object, so none of them parses.
            Files.writeString(config.resolve(file), "{\"cut\": ");
        }
        String output = start(folder.toFile(), "use 1\nclick 501 288\n");

        assertTrue(output.contains("\"Rename\""), output);
        assertTrue(output.contains("\"Global Stats\""), output);
    }
}
