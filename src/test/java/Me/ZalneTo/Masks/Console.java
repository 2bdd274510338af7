package Me.ZalneTo.Masks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * The plug-in started by the stand-in server in a working folder, with the console's lines typed
 * into it and what the server printed read back.
 */
final class Console {
    final StandInServer server;
    final File dataFolder;
    private final ByteArrayOutputStream out;

    private Console(StandInServer server, File dataFolder, ByteArrayOutputStream out) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.out = out;
    }

    static Console start(File workDir) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer server = StandInServer.start(new File("target/classes"), workDir,
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return new Console(server, new File(workDir, "plugins/Masks"), out);
    }

    /** Types the lines and gives what they printed. */
    String type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    String printed() {
        return out.toString(StandardCharsets.UTF_8);
    }
}
