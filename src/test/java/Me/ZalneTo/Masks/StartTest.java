package Me.ZalneTo.Masks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firstStartWritesTheFilesAndRegistersTheCommandAndListeners() throws Exception {
        Console console = Console.start(folder.getRoot());
        for (String name : new String[] {"config.yml", "Name.yml", "Lore.yml"}) {
            assertTrue(name, new File(console.dataFolder, name).length() > 0);
        }
        assertTrue(console.printed().contains("[Mask] Config.yml was not found, Creating!"));
        PluginCommand masks = ((Main) console.server.getPlugin()).getCommand("masks");
        assertTrue(masks.getExecutor() instanceof Commands);
        assertTrue(masks.getTabCompleter() instanceof TabComplete);
        Set<Class<?>> listeners = new HashSet<>();
        for (Listener listener : console.server.getPluginManager().getListeners()) {
            listeners.add(listener.getClass());
        }
        // Counts distinct listener classes, matching the one instance of each mask listener that
        // Main registers.
        assertEquals(24, listeners.size());
    }

    @Test
    public void secondStartKeepsAnEditedFile() throws Exception {
        Console.start(folder.getRoot());
        File config = new File(folder.getRoot(), "plugins/Masks/config.yml");
        // Replaces the whole config with one line, so any rewrite by the plugin would show up in
        // the next check.
        Files.writeString(config.toPath(), "Prefix: '[edited] '\n");
        Console console = Console.start(folder.getRoot());
        assertEquals("Prefix: '[edited] '\n", Files.readString(config.toPath()));
        assertTrue(console.printed().contains("[Mask] Config.yml found, Reloading!"));
    }
}
