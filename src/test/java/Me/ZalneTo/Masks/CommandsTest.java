package Me.ZalneTo.Masks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandsTest {
    /**
     * Names as give accepts them and as Name.yml and config.yml key them. The order matters:
     * giveKnowsEachMaskInAnyCase expects the i-th mask in inventory slot i.
     */
    static final List<String> MASKS = Arrays.asList("Wolf", "Bat", "MushroomCow", "Creeper", "Enderman", "Ghast",
            "PigZombie", "Pig", "Ocelot", "Wither", "Squid", "Chicken", "Rabbit", "Sheep", "Horse", "Zombie", "Slime",
            "Villager", "Spider", "Blaze", "MagmaCube", "Cow", "WitherSkeleton", "IronGolem");
    /**
     * The exact line printed for a give with an unknown player or a missing amount.
     */
    static final String USAGE = "Usage: /masks [give <player> <mask> <amount> | list | reload]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Console console;

    @Before
    public void start() throws Exception {
        console = Console.start(folder.getRoot());
        // The op flag on the join line makes Alex an operator; Steve has no permissions.
        console.type("join Steve", "join Alex op");
    }

    @Test
    public void bareCommandPrintsTheHelp() {
        String printed = console.type("masks");
        assertTrue(printed.contains("§a§lUsage: §f/masks give [player] [mask] [amount]"));
        assertTrue(printed.contains("§a§lUsage: §f/masks list"));
        // A bare /masks prints the colour-coded help, never the plain usage line.
        assertFalse(printed.contains(USAGE));
    }

    @Test
    public void reloadReadsTheEditedFilesAgain() throws Exception {
        File config = new File(console.dataFolder, "config.yml");
        // Both files are edited on disk before reload, so the new message and the new Wolf name
        // ("&3" becomes "§3") show the reload read each file again.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("&aThe configuration files were reloaded.", "&bDone again"));
        Files.writeString(new File(console.dataFolder, "Name.yml").toPath(), "Wolf: '&3Grey Wolf'\n");
        assertTrue(console.type("masks reload").contains("§bDone again"));
        console.type("masks give Steve Wolf 1");
        assertEquals("§3Grey Wolf", hand("Steve").getItemMeta().getDisplayName());
    }

    @Test
    public void reloadListAndGiveRefuseAPlayerWhoIsNotAnOp() {
        // Runs the command as Steve; the refusal goes to Steve alone and carries the plugin's
        // prefix.
        assertTrue(console.type("as Steve masks reload").contains("[to Steve] §8[§4Masks§8] §cSteve, you have no permission for /masks reload."));
        String list = console.type("as Steve masks list");
        assertTrue(list.contains("you have no permission for /masks list."));
        assertFalse(list.contains("§fVillager"));
        assertTrue(console.type("as Steve masks give Steve Wolf 1").contains("you have no permission for /masks give."));
        // AIR in the hand shows nothing was given.
        assertEquals(Material.AIR, hand("Steve").getType());
    }

    @Test
    public void listPrintsTheMasks() {
        String printed = console.type("as Alex masks list");
        assertTrue(printed.contains("[to Alex] §c§lANIMALS"));
        assertTrue(printed.contains("[to Alex] §fVillager"));
    }

    @Test
    public void giveHandsNamedHeadsWithFilledLore() throws Exception {
        // The stamp is the time of the give, not of the start: the clock's minute turns first.
        long started = System.currentTimeMillis() / 60000;
        while (System.currentTimeMillis() / 60000 == started) {
            Thread.sleep(100);
        }
        String printed = console.type("masks give Steve Wolf 2");
        ItemStack mask = hand("Steve");
        assertEquals(Material.SKULL_ITEM, mask.getType());
        assertEquals(2, mask.getAmount());
        // Durability 3 marks a player head, whose owner sets the skin.
        assertEquals(3, mask.getDurability());
        SkullMeta meta = (SkullMeta) mask.getItemMeta();
        assertEquals("MHF_Wolf", meta.getOwner());
        assertEquals("§7Wolf Mask", meta.getDisplayName());
        String now = new SimpleDateFormat("dd/MM/yyyy 'at' HH:mm").format(new Date());
        assertEquals("§8Given by CONSOLE on " + now, meta.getLore().get(1));
        assertTrue(printed.contains("[to Steve] §8[§4Masks§8] §aYou received the Wolf mask!"));
    }

    @Test
    public void giveKnowsEachMaskInAnyCase() {
        YamlConfiguration names = YamlConfiguration.loadConfiguration(new File(console.dataFolder, "Name.yml"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(console.dataFolder, "config.yml"));
        for (String mask : MASKS) {
            // Lower-case names must still be matched to their masks.
            console.type("masks give Steve " + mask.toLowerCase() + " 1");
            // Each give fills the next empty slot, so the mask at MASKS index i sits in slot i.
            ItemStack given = console.server.player("Steve").getInventory().getContents()[MASKS.indexOf(mask)];
            SkullMeta meta = (SkullMeta) given.getItemMeta();
            // The display name is Name.yml's entry with its & codes translated; the skull owner
            // comes from the mask's Skull entry in config.yml.
            assertEquals(mask, ChatColor.translateAlternateColorCodes('&', names.getString(mask)), meta.getDisplayName());
            assertEquals(mask, config.getString(mask + ".Skull"), meta.getOwner());
            assertFalse(mask, meta.getLore().isEmpty());
        }
    }

    @Test
    public void aWrongGiveAnswersWithAUsage() {
        // An amount that isn't a number gets the give-specific usage. An unknown player or a
        // missing amount gets the plain USAGE line.
        String printed = console.type("masks give Steve Wolf two");
        assertTrue(printed.contains("§a§lUsage: §f/masks give [name] [mask] [amount]"));
        assertEquals(USAGE, console.type("masks give Bob Wolf 1").trim());
        assertEquals(USAGE, console.type("masks give Steve Wolf").trim());
        assertEquals(Material.AIR, hand("Steve").getType());
    }

    @Test
    public void tabCompletionOffersSubcommandsMasksAndAmountsToAnOp() {
        assertEquals("offers: [give, list, reload]", console.type("tab Alex masks ").trim());
        // Prefixes match regardless of case, so "RE" gives reload.
        assertEquals("offers: [reload]", console.type("tab Alex masks RE").trim());
        // Offers come sorted by name, and "w" matches names starting with W.
        assertEquals("offers: [Wither, WitherSkeleton, Wolf]", console.type("tab Alex masks give Steve w").trim());
        assertEquals("offers: [MagmaCube, MushroomCow]", console.type("tab Alex masks give Steve m").trim());
        // An empty amount argument offers the numbers 1 to 10.
        assertEquals("offers: [1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", console.type("tab Alex masks give Steve Wolf ").trim());
        // In the player position, only online names with that prefix are offered.
        assertEquals("offers: [Steve]", console.type("tab Alex masks give St").trim());
    }

    @Test
    public void everyOfferedMaskCanBeGiven() {
        String offers = console.type("tab Alex masks give Steve ").trim();
        // Strips "offers: [" and the closing bracket, then splits the rest on ", ".
        for (String mask : offers.substring("offers: [".length(), offers.length() - 1).split(", ")) {
            assertTrue(mask, MASKS.contains(mask));
        }
    }

    @Test
    public void tabCompletionGivesANonOpTheOnlinePlayers() {
        // For a non-op, only online players are offered, even in the subcommand position.
        assertEquals("offers: [Alex, Steve]", console.type("tab Steve masks ").trim());
        assertEquals("offers: [Alex]", console.type("tab Steve masks give Steve a").trim());
    }

    private ItemStack hand(String name) {
        return console.server.player(name).getItemInHand();
    }
}
