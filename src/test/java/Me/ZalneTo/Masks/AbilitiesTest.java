package Me.ZalneTo.Masks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;

/** The shipped config.yml with every chance at 100, so that the abilities that go by chance always fire. */
public class AbilitiesTest {
    /**
     * A fresh folder for each test, so no plugin data or config carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Console console;
    private YamlConfiguration config;

    /**
     * Replacements come in pairs: an even index holds the text to find and the next index holds
     * its replacement. An odd count would index past the end. Each String.replace changes every
     * match, not only the first.
     */
    private void start(String... replacements) throws Exception {
        // Reads the built config from target/classes, so the resources must be compiled first. The
        // forcing runs before the replacements, so a replacement can set a chance back to 0. For
        // example, "Chance: 35" becomes "Chance: 100".
        String text = Files.readString(new File("target/classes/config.yml").toPath()).replaceAll("Chance: \\d+", "Chance: 100");
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        // The file is written before the server starts, and the plugin keeps an existing
        // config.yml, as StartTest checks.
        File data = new File(folder.getRoot(), "plugins/Masks");
        data.mkdirs();
        Files.writeString(new File(data, "config.yml").toPath(), text);
        console = Console.start(folder.getRoot());
        // Loads the exact file written above, so the expectations include the forced chances and
        // any replacements.
        config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
    }

    /** A new player online wearing the mask. */
    private StandInPlayer wearer(String mask) {
        // For example, Wolf gives WWolf. Tests rely on this naming when they type "fall WVillager"
        // or "hit Alex WEnderman".
        String name = "W" + mask;
        // The order matters: the player must be online before the give, and must hold the mask
        // before wear.
        console.type("join " + name, "masks give " + name + " " + mask + " 1", "wear " + name);
        return console.server.player(name);
    }

    private StandInPlayer attacker(String name) {
        console.type("join " + name);
        return console.server.player(name);
    }

    /** The config key that the mask's listener reads: the Blaze mask's listener reads Blazes. */
    private static String key(String mask) {
        // Blaze is the only mask whose config section name differs from the mask name.
        return mask.equals("Blaze") ? "Blazes" : mask;
    }

    private List<String> defender(String mask) {
        // IronGolem's path is spelled Defenderer in the config. For example, IronGolem gives
        // IronGolem.Defenderer.PotionEffects, and Blaze gives Blazes.Defender.PotionEffects.
        return configured(key(mask) + (mask.equals("IronGolem") ? ".Defenderer" : ".Defender") + ".PotionEffects");
    }

    /** The effects that the config's entries "id level seconds" under that path give. */
    private List<String> configured(String path) {
        List<String> effects = new ArrayList<>();
        for (String entry : config.getStringList(path)) {
            // The entry "16 1 30" becomes the type with id 16, amplifier 0 (the level minus one)
            // and 600 ticks (seconds times 20). This is the same "type amplifier ticks" form that
            // effects builds, so the two lists can be compared with assertEquals, which is
            // order-sensitive.
            String[] part = entry.split(" ");
            effects.add(PotionEffectType.getById(Integer.parseInt(part[0])) + " " + (Integer.parseInt(part[1]) - 1) + " "
                    + 20 * Integer.parseInt(part[2]));
        }
        return effects;
    }

    private static List<String> effects(StandInPlayer player) {
        List<String> effects = new ArrayList<>();
        for (PotionEffect effect : player.getActivePotionEffects()) {
            effects.add(effect.getType() + " " + effect.getAmplifier() + " " + effect.getDuration());
        }
        return effects;
    }

    /** The mobs standing where the player stands. */
    private static List<Entity> summoned(StandInPlayer player) {
        // A box of radius 0 counts only entities on the player's exact spot. Players are dropped
        // so the player does not count itself or another player standing there.
        List<Entity> mobs = new ArrayList<>(player.getNearbyEntities(0, 0, 0));
        mobs.removeIf(entity -> entity instanceof StandInPlayer);
        return mobs;
    }

    private List<Entity> targeting(StandInPlayer player) {
        List<Entity> mobs = new ArrayList<>();
        for (Entity entity : player.getNearbyEntities(1, 1, 1)) {
            // Compares by identity; this works because the server hands out the same player object
            // each time.
            if (entity instanceof Creature && ((Creature) entity).getTarget() == player) {
                mobs.add(entity);
            }
        }
        return mobs;
    }

    @Test
    public void movingWearerGetsTheMaskPotionEffects() throws Exception {
        start();
        for (String mask : CommandsTest.MASKS) {
            StandInPlayer wearer = wearer(mask);
            // Moving is what triggers the potion ability, so the wearer's effects are checked
            // right after it.
            console.type("move " + wearer.getName());
            assertEquals(mask, configured(key(mask) + ".PotionEffects"), effects(wearer));
        }
    }

    @Test
    public void fallIsCancelledForEveryMaskButZombie() throws Exception {
        start();
        for (String mask : CommandsTest.MASKS) {
            String printed = console.type("fall " + wearer(mask).getName());
            // Expects the fall cancelled for each mask except Zombie.
            assertEquals(mask, !mask.equals("Zombie"), printed.contains("cancelled: true"));
        }
        // WVillager already joined in the loop; this second fall checks the particle and sound the
        // Villager mask shows its wearer.
        String villager = console.type("fall WVillager");
        assertTrue(villager.contains("[to WVillager] particle SLIME x10"));
        assertTrue(villager.contains("[to WVillager] sound BAT_HURT"));
    }

    @Test
    public void attackerGetsTheDefenderEffects() throws Exception {
        start();
        for (String mask : CommandsTest.MASKS) {
            StandInPlayer attacker = attacker("A" + mask);
            console.type("hit " + attacker.getName() + " " + wearer(mask).getName());
            List<String> expected = defender(mask);
            // Checks the config itself: only Zombie has an empty defender list, so the next
            // assertion is meaningful for every other mask.
            assertEquals(mask, mask.equals("Zombie"), expected.isEmpty());
            // A new attacker for each mask, so effects from earlier masks don't pile up.
            assertEquals(mask, expected, effects(attacker));
        }
    }

    @Test
    public void experienceIsMultiplied() throws Exception {
        start();
        for (String mask : CommandsTest.MASKS) {
            String printed = console.type("xp " + wearer(mask).getName() + " 5");
            // For example, with DoubleExp.Amount 2, "xp WWolf 5" must print "gains 10 experience".
            assertTrue(mask + printed, printed.contains("gains " + 5 * config.getInt(key(mask) + ".DoubleExp.Amount") + " experience"));
        }
    }

    @Test
    public void maskCannotBePlacedButAnotherHeadOrItemCan() throws Exception {
        start();
        StandInPlayer player = attacker("Steve");
        for (String mask : CommandsTest.MASKS) {
            console.type("masks give Steve " + mask + " 1");
            assertTrue(mask, console.type("place Steve").contains("cancelled: true"));
            // Emptying the hand makes the next mask given the held item for the next place.
            player.getInventory().setItemInHand(null);
        }
        // A plain player head with durability 3 but no mask name must still be placeable. This
        // shows the plugin checks more than the material and data value.
        player.getInventory().setItemInHand(new ItemStack(Material.SKULL_ITEM, 1, (short) 3));
        assertTrue(console.type("place Steve").contains("cancelled: false"));
        player.getInventory().setItemInHand(new ItemStack(Material.WOOL, 2));
        assertTrue(console.type("place Steve").contains("cancelled: false"));
        // Two wool become one: the place went ahead and used an item.
        assertEquals(1, player.getItemInHand().getAmount());
    }

    @Test
    public void tamerTamesTheAnimalItHitsAndSparesOneTamedByAnother() throws Exception {
        start();
        StandInPlayer owner = attacker("Owner");
        for (String kind : Arrays.asList("Wolf", "Ocelot", "Horse")) {
            StandInPlayer wearer = wearer(kind);
            // The tamer cancels the hit on the animal and sets its damage to 0 while taming it.
            assertTrue(kind, console.type("hit " + wearer.getName() + " " + kind).contains("cancelled: true, damage: 0.0"));
            Tameable tamed = (Tameable) wearer.getNearbyEntities(3, 3, 3).get(0);
            assertTrue(kind, tamed.isTamed());
            assertEquals(kind, wearer, tamed.getOwner());
            // A second animal, already owned by another player, is hit through an event built
            // directly so that it is exactly this animal that takes the hit.
            Tameable owned = (Tameable) console.server.spawn(kind, wearer, "WHITE");
            owned.setTamed(true);
            owned.setOwner(owner);
            EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(wearer, (Entity) owned, DamageCause.ENTITY_ATTACK, 1);
            console.server.getPluginManager().callEvent(hit);
            assertTrue(kind, hit.isCancelled());
            // The hit is still cancelled, but the owner stays the other player.
            assertEquals(kind, owner, owned.getOwner());
            if (tamed instanceof Horse) {
                // Only the horse tamed by the ability gets a saddle; the already owned horse has
                // none.
                assertEquals(Material.SADDLE, ((Horse) tamed).getInventory().getSaddle().getType());
                assertNull(((Horse) owned).getInventory().getSaddle());
            }
        }
    }

    @Test
    public void summonerSpawnsMobsAtTheAttacker() throws Exception {
        start();
        for (String mask : Arrays.asList("Wolf", "Zombie", "Spider", "Slime", "WitherSkeleton")) {
            StandInPlayer attacker = attacker("A" + mask);
            StandInPlayer wearer = wearer(mask);
            console.type("hit " + attacker.getName() + " " + wearer.getName());
            List<Entity> summoned = summoned(attacker);
            // The number of mobs standing on the attacker's spot must equal Summon.Amount.
            assertEquals(mask, config.getInt(mask + ".Summon.Amount"), summoned.size());
            for (Entity mob : summoned) {
                // Every summoned mob except a slime must be a Creature that targets the attacker;
                // a slime must not be.
                assertEquals(mask, !(mob instanceof Slime), mob instanceof Creature && ((Creature) mob).getTarget() == attacker);
                if (mob instanceof Wolf) {
                    // Summoned wolves are tame and angry, and they belong to the wearer.
                    assertTrue(((Wolf) mob).isTamed() && ((Wolf) mob).isAngry());
                    assertEquals(wearer, ((Wolf) mob).getOwner());
                } else if (mob instanceof Skeleton) {
                    assertEquals(Skeleton.SkeletonType.WITHER, ((Skeleton) mob).getSkeletonType());
                } else {
                    // Covers the remaining summoned mobs. Their max health must match
                    // Summon.health (lowercase h, as in the config), and a zombie must not be a
                    // baby.
                    assertEquals(mask, config.getInt(mask + ".Summon.health"), ((LivingEntity) mob).getMaxHealth(), 0);
                    assertFalse(mob instanceof Zombie && ((Zombie) mob).isBaby());
                }
            }
        }
    }

    /**
     * Boots with lore but no display name must not stop any ability, so all abilities are checked
     * together for each mask.
     */
    @Test
    public void unnamedBootsBelowTheMaskLeaveItsAbilities() throws Exception {
        start();
        ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
        ItemMeta meta = boots.getItemMeta();
        meta.setLore(Arrays.asList("Protection I"));
        boots.setItemMeta(meta);
        for (String mask : CommandsTest.MASKS) {
            StandInPlayer attacker = attacker("A" + mask);
            StandInPlayer wearer = wearer(mask);
            wearer.getInventory().setBoots(boots);
            console.type("hit " + attacker.getName() + " " + wearer.getName());
            assertEquals(mask, defender(mask), effects(attacker));
            // getInt gives 0 for a path that is missing, so masks without that ability expect no
            // summons here and no fire ticks on the next line.
            assertEquals(mask, config.getInt(mask + ".Summon.Amount"), summoned(attacker).size());
            assertEquals(mask, 20 * config.getInt(key(mask) + ".FlameGuard.Time"), attacker.getFireTicks());
            // Locations are compared by their printed form. Only the Enderman mask moves its
            // wearer onto the attacker's location.
            assertEquals(mask, mask.equals("Enderman"), attacker.getLocation().toString().equals(wearer.getLocation().toString()));
            if (Arrays.asList("Wolf", "Ocelot", "Horse").contains(mask)) {
                // With the boots on, the tamer must still tame the animal the wearer hits.
                console.type("hit " + wearer.getName() + " " + mask);
                assertTrue(mask, ((Tameable) wearer.getNearbyEntities(3, 3, 3).get(0)).isTamed());
            }
        }
    }

    @Test
    public void aHitThatAnotherPluginCancelledGivesNoAbility() throws Exception {
        start();
        console.server.getPluginManager().registerEvents(new Listener() {
            // LOWEST runs before handlers of higher priority, so the mask listeners see the hit
            // already cancelled.
            @EventHandler(priority = EventPriority.LOWEST)
            public void protect(EntityDamageByEntityEvent hit) {
                hit.setCancelled(true);
            }
        }, console.server.getPlugin());
        for (String mask : CommandsTest.MASKS) {
            StandInPlayer attacker = attacker("A" + mask);
            StandInPlayer wearer = wearer(mask);
            console.type("hit " + attacker.getName() + " " + wearer.getName());
            assertTrue(mask, effects(attacker).isEmpty() && summoned(attacker).isEmpty() && attacker.getFireTicks() == 0);
            // The wearer must also stay where it was, so the Enderman teleport must not happen
            // either.
            assertFalse(mask, attacker.getLocation().toString().equals(wearer.getLocation().toString()));
        }
    }

    @Test
    public void flameGuardSetsTheAttackerOnFire() throws Exception {
        start();
        // Only these two masks have FlameGuard.
        for (String mask : Arrays.asList("Blaze", "MagmaCube")) {
            StandInPlayer attacker = attacker("A" + mask);
            console.type("hit " + attacker.getName() + " " + wearer(mask).getName());
            assertEquals(mask, 20 * config.getInt(key(mask) + ".FlameGuard.Time"), attacker.getFireTicks());
        }
    }

    @Test
    public void shadowstepTeleportsTheWearerWithASound() throws Exception {
        start();
        StandInPlayer attacker = attacker("Alex");
        StandInPlayer wearer = wearer("Enderman");
        String printed = console.type("hit Alex WEnderman");
        // The teleport puts the wearer on the attacker's location, with a sound sent only to the
        // wearer.
        assertEquals(attacker.getLocation().toString(), wearer.getLocation().toString());
        assertTrue(printed.contains("[to WEnderman] sound ENDERMAN_TELEPORT"));
    }

    @Test
    public void woolTamerShearsTheSheepNearby() throws Exception {
        start();
        StandInPlayer wearer = wearer("Sheep");
        StandInPlayer far = attacker("Far");
        // WSheep spawns a red sheep by itself and Far spawns one by Far. WSheep then swings twice;
        // the second swing finds its sheep already sheared.
        console.type("spawn Sheep WSheep red", "spawn Sheep Far", "swing WSheep", "swing WSheep");
        assertTrue(((Sheep) wearer.getNearbyEntities(3, 3, 3).get(0)).isSheared());
        // The sheep next to Far is left alone.
        assertFalse(((Sheep) far.getNearbyEntities(3, 3, 3).get(0)).isSheared());
        String world = console.type("world");
        // A limit of -1 keeps trailing empty parts, so length minus one is the exact count of
        // "Item at" in the printout. Exactly one drop means the second swing dropped nothing.
        assertEquals(1, world.split("Item at ", -1).length - 1);
        // The drop is WoolTamerAmount wool carrying the red sheep's wool data.
        assertTrue(world.contains("{ItemStack=" + config.getInt("Sheep.WoolTamerAmount") + " x WOOL:" + DyeColor.RED.getWoolData() + "}"));
    }

    @Test
    public void badEffectRemovesTheHarmfulEffects() throws Exception {
        start();
        for (String mask : Arrays.asList("Cow", "MushroomCow")) {
            StandInPlayer wearer = wearer(mask);
            for (PotionEffectType type : Arrays.asList(PotionEffectType.SLOW, PotionEffectType.SLOW_DIGGING,
                    PotionEffectType.INCREASE_DAMAGE, PotionEffectType.BLINDNESS, PotionEffectType.POISON,
                    PotionEffectType.WEAKNESS, PotionEffectType.WITHER, PotionEffectType.HUNGER)) {
                // Eight effects at amplifier 0 for 200 ticks. The true argument replaces any
                // existing effect of the same type.
                wearer.addPotionEffect(new PotionEffect(type, 200, 0), true);
            }
            console.type("move " + wearer.getName());
            List<String> left = configured(mask + ".PotionEffects");
            // After the move, HUNGER is the one added effect still there, followed by the mask's
            // own effects.
            left.add(0, "HUNGER 0 200");
            assertEquals(mask, left, effects(wearer));
        }
    }

    @Test
    public void maskInTheHandGivesNoAbility() throws Exception {
        start();
        StandInPlayer attacker = attacker("Alex");
        // Steve holds the Wolf mask in his hand but never wears it.
        console.type("join Steve", "masks give Steve Wolf 1");
        String printed = console.type("move Steve", "fall Steve", "xp Steve 5", "hit Alex Steve");
        // The fall is not cancelled and the xp stays 5, not multiplied.
        assertTrue(printed.contains("cancelled: false") && printed.contains("gains 5 experience"));
        assertTrue(effects(console.server.player("Steve")).isEmpty());
        assertTrue(effects(attacker).isEmpty());
        assertTrue(targeting(attacker).isEmpty());
    }

    @Test
    public void abilityLeftOutOfTheListOrAtChanceZeroDoesNothing() throws Exception {
        // After the chance forcing, the first pair cuts a six-ability list to TAMER alone. The
        // second pair sets back to 0 the Defender chance the forcing raised. Going by the checks
        // below, the first pair reaches the Wolf section and the second the Spider section.
        start("  - POTION\n  - DEFENDER\n  - DOUBLEXP\n  - NOFALLDAMAGE\n  - TAMER\n  - SUMMONER\n", "  - TAMER\n",
                "  - POTION\n  - DEFENDER\n  - DOUBLEXP\n  - NOFALLDAMAGE\n  - SUMMONER\n  PotionEffects:\n  - '16 1 30'\n  - '1 1 30'\n  Defender:\n    Chance: 100",
                "  - POTION\n  - DEFENDER\n  - DOUBLEXP\n  - NOFALLDAMAGE\n  - SUMMONER\n  PotionEffects:\n  - '16 1 30'\n  - '1 1 30'\n  Defender:\n    Chance: 0");
        StandInPlayer attacker = attacker("Alex");
        StandInPlayer wolf = wearer("Wolf");
        String printed = console.type("move WWolf", "fall WWolf", "xp WWolf 5", "hit Alex WWolf", "hit WWolf Wolf");
        // Without NOFALLDAMAGE and DOUBLEXP the fall stands and the xp stays 5.
        assertTrue(printed.contains("WWolf fell; cancelled: false") && printed.contains("gains 5 experience"));
        assertTrue(effects(wolf).isEmpty() && effects(attacker).isEmpty() && targeting(attacker).isEmpty());
        // TAMER is still listed, so the hit on a wolf is cancelled with damage 0.
        assertTrue(printed.contains("cancelled: true, damage: 0.0"));
        console.type("hit Alex " + wearer("Spider").getName());
        assertTrue(effects(attacker).isEmpty());
        // The Spider's Defender at chance 0 gives no effects, but its summoner still sends two
        // mobs at Alex.
        assertEquals(2, targeting(attacker).size());
    }
}
