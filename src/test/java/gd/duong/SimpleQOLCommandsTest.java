/*
 * Runs each section of jobs.txt as its own dynamic test, with a fresh data folder and a restarted
 * console. Lines are typed in order, and the checks assert on the captured output or on saved
 * files.
 */
package gd.duong;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.*;
import java.nio.file.*;
import java.util.Arrays;
import java.util.stream.Stream;

import org.bukkit.Console;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Types each "## name" section of jobs.txt into the stand-in's console. Also: "restart", "config
 * YAML" (then a restart), and checks of the output since the last typed line ("= text",
 * "! text") or of a data file ("file NAME text"); "\n" is a line break.
 */
class SimpleQOLCommandsTest {

    private static final Path DATA = Path.of("plugins", "SimpleQOLCommands");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @TestFactory
    Stream<DynamicTest> jobs() throws Exception {
        // skip(1) drops the text before the first '## ', and each test is named by the first line
        // of its section.
        String[] sections = new String(getClass().getResourceAsStream("/jobs.txt").readAllBytes()).split("## ");
        return Arrays.stream(sections).skip(1).map(section -> DynamicTest.dynamicTest(section.split("\n")[0], () -> run(section)));
    }

    private void run(String section) throws Exception {
        Files.createDirectories(DATA);
        // Deleting the saved files makes each section start with no warps, fliers or config.
        Arrays.stream(DATA.toFile().listFiles()).forEach(File::delete);
        restart();
        // Starting as checked makes the first typed line clear the output of the initial restart.
        boolean checked = true;
        for (String line : section.substring(section.indexOf('\n') + 1).split("\n")) {
            String[] words = line.split(" ", 3);
            if (words[0].matches("=|!|file")) {
                String printed = words[0].equals("file") ? Files.readString(DATA.resolve(words[1])) : out.toString();
                // For 'file fly.yml players', the search for a space starts at index 5, finds the
                // one after the file name, and leaves 'players'.
                String text = line.substring(line.indexOf(' ', words[0].equals("file") ? 5 : 0) + 1).replace("\\n", "\n");
                assertEquals(!words[0].equals("!"), printed.contains(text), line + " in:\n" + printed);
                checked = true;
                continue;
            } else if (checked) {
                out.reset();
                checked = false;
            }
            if (words[0].equals("config")) {
                Files.writeString(DATA.resolve("config.yml"), line.substring(7) + "\n");
            }
            if (words[0].matches("config|restart")) {
                restart();
            } else {
                console.run(line);
            }
        }
    }

    private void restart() throws ReflectiveOperationException {
        // Disabling first lets the plugin save its files before the new console replaces
        // Console.server.
        if (console != null) {
            console.disable();
        }
        console = new Console(new PrintStream(out, true));
        console.enable(getClass().getClassLoader());
    }
}
