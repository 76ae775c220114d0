package zalravan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * Boots ZalraVan in the stand-in server, as the start command does, in a fresh folder, and types
 * console lines into it. One server for each test class: the plug-in's singletons keep the first.
 */
public abstract class ServerTest {
    static StandInServer server;
    static File dataFolder;

    /** With sql, config.yml turns SQL storage on, with the tables test_*, before the plug-in is enabled. */
    static void boot(boolean sql, String... hooks) throws Exception {
        File root = Files.createTempDirectory("zalravan").toFile();
        dataFolder = new File(root, "plugins/ZalraVan");
        if (sql) {
            dataFolder.mkdirs();
            String config = new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), StandardCharsets.UTF_8);
            Files.write(new File(dataFolder, "config.yml").toPath(), config.replace("enabled: false", "enabled: true").replace("tableprefix: zalravan_", "tableprefix: test_").getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(root, hooks);
    }

    /** Types the lines; returns what players were told and the console printed. */
    static String run(String... lines) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        server.out = new PrintStream(printed, true);
        for (String line : lines) {
            server.handle(line);
        }
        return printed.toString();
    }

    /** Sets a Configuration key in the live config.yml. */
    static void config(String key, Object value) {
        ZalraVan.p.getConfigConfigAccessor().getConfig().set("Configuration." + key, value);
    }

    static String file(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataFolder, name).toPath()), StandardCharsets.UTF_8);
    }
}
