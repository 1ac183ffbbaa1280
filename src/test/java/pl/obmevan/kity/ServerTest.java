/*
 * Base for the console-driven tests. Each test gets a new server writing into one in-memory
 * buffer, and helpers run lines and assert on the captured text.
 */
package pl.obmevan.kity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeEach;

abstract class ServerTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Main server;

    @BeforeEach
    void start() throws Exception {
        // Clears the saved owner so that the first player to join in each test becomes owner.
        Files.deleteIfExists(Path.of("config", "errorakity-owner.txt"));
        restart();
    }

    void restart() throws Exception {
        server = new Main(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    // Feeds console lines to the server and gives back what they printed
    String run(String... lines) {
        // Resetting first makes the result hold only this call's output, not earlier runs or
        // server start-up.
        out.reset();
        for (String line : lines) server.console(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    static void has(String printed, String... expected) {
        for (String line : expected) assertTrue(printed.contains(line), "missing \"" + line + "\" in:\n" + printed);
    }

    static void lacks(String printed, String... unexpected) {
        for (String line : unexpected) assertFalse(printed.contains(line), "unexpected \"" + line + "\" in:\n" + printed);
    }
}
