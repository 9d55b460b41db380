/*
 * Loads the mod once as a dedicated server and checks that the client side stays out. It then
 * drives the boss list and reward files: readable files are read back, unparsable ones are
 * replaced on disk by defaults, and edits rewrite bosses.json only when something changes. Tests
 * share the static config classes and the files.
 */
package talvevio.averagedps;

import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossRewardConfig;
import talvevio.averagedps.config.BossTier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 1 on a dedicated server, and the boss-data files the server reads and writes.
 */
class DedicatedServerTest {
    @BeforeAll
    static void load() throws Exception {
        // The empty runnable binds no entity tag before the server starts.
        TestHost.load(Dist.DEDICATED_SERVER, () -> { });
    }

    @Test
    void aDedicatedServerLoadsTheCommonConfigAndNoClientListener() {
        assertTrue(Files.exists(TestHost.config("common.toml")));
        // Only the common config is written; the client config file is absent.
        assertFalse(Files.exists(TestHost.config("dps.toml")));

        // The list is seeded with one chat layer, so a size of 1 afterwards means the mod added no
        // layer.
        List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers = new ArrayList<>(List.of(Map.entry(VanillaGuiLayers.CHAT, (g, d) -> { })));
        TestHost.mod.getEventBus().post(new RegisterGuiLayersEvent(layers));
        assertEquals(1, layers.size());
        // The screen listener would need the client's Minecraft instance, which a server has not.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(null, null, 0, 0, 0));
    }

    @Test
    void bossFilesAreReadBackAndABrokenOneIsReplacedByTheDefaults() throws Exception {
        Path bosses = TestHost.config("bosses.json");
        // The lower-case "c" reads as tier C and the "nonsense" entry is dropped; the equality
        // also shows that a readable file replaces the default bosses.
        Files.writeString(bosses, "{\"bosses\": {\"minecraft:zombie\": \"c\", \"nonsense\": \"S\"}, \"blacklist\": [\"minecraft:wither\"]}");
        BossConfig.load();
        assertEquals(Map.of("minecraft:zombie", BossTier.C), BossConfig.getBossesWithTiers());
        assertTrue(BossConfig.isBlacklisted("minecraft:wither"));

        // Truncated JSON gives the defaults: the wither is back at S, no longer blacklisted, and
        // the file is rewritten.
        Files.writeString(bosses, "{\"bosses\": {");
        BossConfig.load();
        assertEquals(BossTier.S, BossConfig.getBossTier("minecraft:wither"));
        assertFalse(BossConfig.isBlacklisted("minecraft:wither"));
        assertTrue(Files.readString(bosses).contains("\"minecraft:ender_dragon\": \"S\""));

        Path rewards = TestHost.config("boss_rewards.json");
        Files.writeString(rewards, "{\"enabled\": false, \"tiers\": {}}");
        BossRewardConfig.init();
        assertFalse(BossRewardConfig.isEnabled());
        // A broken rewards file likewise falls back to enabled and is rewritten with the cache
        // ids.
        Files.writeString(rewards, "{\"enabled\": fal");
        BossRewardConfig.init();
        assertTrue(BossRewardConfig.isEnabled());
        assertTrue(Files.readString(rewards).contains("averagedps:s_boss_contribution_cache"));
    }

    @Test
    void anUnchangedAddWritesNothingAndARemovalBlacklists() throws Exception {
        BossConfig.load();
        Path bosses = TestHost.config("bosses.json");
        // The marker shows the file is not rewritten when the wither is re-added at its current
        // tier S, which returns false.
        Files.writeString(bosses, "untouched");
        assertFalse(BossConfig.addOrUpdateBoss("minecraft:wither", BossTier.S));
        assertEquals("untouched", Files.readString(bosses));

        assertTrue(BossConfig.removeBossEntityId("minecraft:wither"));
        assertFalse(BossConfig.isBoss("minecraft:wither"));
        // Removal puts the id in the blacklist, written with four-space indentation.
        assertTrue(Files.readString(bosses).contains("\"blacklist\": [\n    \"minecraft:wither\""));
        assertTrue(BossConfig.addOrUpdateBoss("minecraft:wither", BossTier.A), "adding lifts the blacklist");
        assertFalse(BossConfig.isBlacklisted("minecraft:wither"));
    }
}
