/*
 * Drives the mod through the client of an integrated test host, with one creative test player who
 * joins once and is shared by every test. Tests also share the Minecraft instance and the config
 * values, so a test that changes the HUD scale, offsets or game mode puts it back before it ends.
 * Frames are rendered to images and checked by pixel: orange marks the local player's bar, and an
 * image with every pixel 0 means nothing was drawn.
 */
package talvevio.averagedps;

import talvevio.averagedps.client.HudConfigScreen;
import talvevio.averagedps.client.KeyRegistration;
import talvevio.averagedps.client.overlay.BossDpsOverlay;
import talvevio.averagedps.client.overlay.DpsOverlayHandler;
import talvevio.averagedps.client.screen.BossConfigScreen;
import talvevio.averagedps.client.screen.ConfigSelectionScreen;
import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossTier;
import talvevio.averagedps.config.DPSConfig;
import talvevio.averagedps.data.CombatSummaryEntry;
import talvevio.averagedps.network.CombatSummaryPacket;
import talvevio.averagedps.network.SyncCombatPacket;
import talvevio.averagedps.network.packets.BossConfigPacket;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 1 on the client and jobs 4, 8, 9, 10 and 11 of ../shared/JOBS.md, driven through the
 * local client of an integrated server, and the rules they rest on.
 */
class ClientSideJobsTest {
    static Minecraft mc;
    static ServerPlayer alex;

    @BeforeAll
    static void load() throws Exception {
        TestHost.load(Dist.CLIENT, () -> { });
        mc = Minecraft.getInstance();
        alex = TestHost.player("Alex", 2, GameType.CREATIVE);
        // The player joins once here, and every test after this runs against the same player and
        // world.
        TestHost.join(alex);
    }

    @Test
    void loadingWritesTheConfigsAndRegistersPayloadsItemsKeyAndLayer() throws Exception {
        // The first load writes each config with its defaults, so the file text shows the default
        // values.
        assertTrue(Files.readString(TestHost.config("dps.toml")).contains("hudScale = 1.0"));
        assertTrue(Files.readString(TestHost.config("common.toml")).contains("showCombatEndMessage = true"));
        assertTrue(Files.readString(TestHost.config("bosses.json")).contains("\"minecraft:wither\": \"S\""));
        assertTrue(Files.exists(TestHost.config("boss_rewards.json")));

        // boss_config is expected in both directions, since the screen sends requests and the
        // server answers with the list; the other three payloads only go to the client.
        Set<PacketFlow> toClient = Set.of(PacketFlow.CLIENTBOUND);
        assertEquals(toClient, flows("boss_hud"));
        assertEquals(Set.of(PacketFlow.values()), flows("boss_config"));
        assertEquals(toClient, flows("combat_summary"));
        assertEquals(toClient, flows("sync_combat"));

        for (String tier : List.of("s", "a", "b", "c", "d", "e", "f")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(tier + "_boss_contribution_cache")));
        }
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("averagedps_tab")));
        assertTrue(mc.keyMappings.contains(KeyRegistration.TOGGLE_DRAG_KEY));
        // The HUD layer must sit at index 1 of the client's layer list.
        assertEquals(id("boss_dps_overlay"), mc.layers.get(1).getKey());
    }

    @Test
    void hudShowsTheNearestFoughtBossOnlyWhileShownAndInRange() {
        // The default bosses.json lists the wither as tier S, so the player's 30 damage is tracked
        // and shows on the HUD.
        Monster wither = TestHost.spawn(EntityType.WITHER, 0, 10);
        wither.hurt(TestHost.level.damageSources().playerAttack(alex), 30);
        // Uses the same 427 by 240 screen with one row, for the single participant, so the pixel
        // below lies inside the HUD's top-left corner.
        var rect = BossDpsOverlay.calculateHudRect(427, 240, 1, DPSConfig.getEffectiveScale());
        BufferedImage frame = mc.renderFrame(0, 0).image();
        // The local player's bar is orange, drawn inside the HUD at its configured place.
        assertTrue(orangePixels(frame) > 100);
        // Alpha 0xCC is the HUD background's opacity, so this pixel shows the panel is drawn where
        // the config puts it.
        assertEquals(0xCC, frame.getRGB(rect.x() + 1, rect.y() + 1) >>> 24);

        // With the switch off the frame must be blank; it is turned back on before the range
        // checks.
        DPSConfig.SHOW_BOSSBAR_DPS.set(false);
        assertTrue(blank(mc.renderFrame(0, 0).image()));
        DPSConfig.SHOW_BOSSBAR_DPS.set(true);

        // At z 43 the player is 33 blocks from the wither at z 10, outside the HUD range, so
        // nothing is drawn.
        alex.setPos(0, 0, 43);
        assertTrue(blank(mc.renderFrame(0, 0).image()), "33 blocks away");
        alex.setPos(0, 0, 0);
        // 300 damage is more than the wither has left after the first 30, so it dies, and the
        // empty row list the server then sends clears its HUD.
        wither.hurt(TestHost.level.damageSources().playerAttack(alex), 300);
        assertTrue(blank(mc.renderFrame(0, 0).image()), "the death clears the HUD");
    }

    @Test
    void theToggleKeyOpensTheMenuOnTheNextTick() {
        // Clicking the key binding only queues a press; the screen opens when the client handles
        // it during tick.
        mc.setScreen(null);
        KeyMapping.click(GLFW.GLFW_KEY_O);
        assertNull(mc.screen);
        mc.tick();
        assertInstanceOf(ConfigSelectionScreen.class, mc.screen);
        // The point 213, 105 lies on the menu button that opens the HUD screen; 213, 135 in a
        // later test opens the boss list.
        mc.screen.mouseClicked(213, 105, 0);
        assertInstanceOf(HudConfigScreen.class, mc.screen);
        // Escape returns to the menu, which is the HUD screen's parent.
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertInstanceOf(ConfigSelectionScreen.class, mc.screen);
    }

    @Test
    void moveHudDragsAndScalesThePreviewAndSavesAtOnce() throws Exception {
        mc.setScreen(new ConfigSelectionScreen(null));
        // Alpha 0x80 at the corner is the dimmed background behind the menu.
        assertEquals(0x80, mc.renderFrame(0, 0).image().getRGB(0, 0) >>> 24, "the menu is dimmed");
        mc.screen.mouseClicked(213, 105, 0);
        BufferedImage frame = mc.renderFrame(0, 0).image();
        int x = DpsOverlayHandler.hudX, y = DpsOverlayHandler.hudY;
        // Alpha above 0xCC shows the preview panel is drawn on top of the dimming.
        assertTrue(frame.getRGB(x + 1, y + 1) >>> 24 > 0xCC, "the preview is drawn over the dimming");

        double offsetX = DPSConfig.HUD_OFFSET_X.get();
        // Click, drag 31 GUI pixels right and release, in the order a real mouse delivers them.
        mc.screen.mouseClicked(x + 10, y + 10, 0);
        mc.screen.mouseDragged(x + 41, y + 10, 0, 31, 0);
        mc.screen.mouseReleased(x + 41, y + 10, 0);
        // The offset is a fraction of the free width, so 31 pixels move it by 31 over 427 minus
        // the HUD width; with a HUD 107 wide that is 31/320, about 0.097.
        double moved = offsetX + 31.0 / (427 - DpsOverlayHandler.hudWidthGui);
        assertEquals(moved, DPSConfig.HUD_OFFSET_X.get(), 1e-9);
        // The file already holds the new value, so the screen saves on every change, not on close.
        assertTrue(Files.readString(TestHost.config("dps.toml")).contains("hudOffsetX = " + moved));

        // The slider's right end is 2.0, its left end 0.25.
        mc.screen.mouseClicked(312, 120, 0);
        // The click at x 312 lands on the slider's right end, giving the largest scale.
        assertEquals(2.0, DPSConfig.HUD_SCALE.get());
        // Dragging 200 pixels left passes the left end, so the value stops at the 0.25 minimum.
        mc.screen.mouseDragged(113, 120, 0, -200, 0);
        assertEquals(0.25, DPSConfig.HUD_SCALE.get());
        assertTrue(Files.readString(TestHost.config("dps.toml")).contains("hudScale = 0.25"));
        // Closing returns to the menu; scale and offset are then put back for the later tests.
        mc.screen.onClose();
        assertInstanceOf(ConfigSelectionScreen.class, mc.screen);
        DPSConfig.HUD_SCALE.set(1.0);
        DPSConfig.HUD_OFFSET_X.set(offsetX);
    }

    @Test
    void manageBossesAddsRetiersAndRemovesForAnOperatorInCreative() {
        mc.setScreen(new ConfigSelectionScreen(null));
        // The boss screen's init sends REQUEST_SYNC, so the last payload the player received must
        // be the server's SYNC_MAP answer.
        mc.screen.mouseClicked(213, 135, 0);
        assertInstanceOf(BossConfigScreen.class, mc.screen);
        assertEquals(BossConfigPacket.Action.SYNC_MAP, ((BossConfigPacket) last()).action(), "the list is asked for");

        type("minecraft:zombie");
        // With the screen 427 by 240 the controls start at x 51, y 184, so x 230 hits the tier
        // button: two clicks step S to A to B, and x 280 then presses Add.
        mc.screen.mouseClicked(230, 190, 0);
        mc.screen.mouseClicked(230, 190, 0);
        mc.screen.mouseClicked(280, 190, 0);
        assertEquals(BossTier.B, BossConfig.getBossTier("minecraft:zombie"));
        assertEquals("Boss updated: minecraft:zombie -> B", alex.chat.get(alex.chat.size() - 1).getString());

        // x 340 presses Remove; the assertions show the id is both unlisted and blacklisted, which
        // BossDetector checks for tagged types.
        mc.screen.mouseClicked(340, 190, 0);
        assertFalse(BossConfig.isBoss("minecraft:zombie"));
        assertTrue(BossConfig.isBlacklisted("minecraft:zombie"));

        // A blank id sends nothing; a player who is no longer in creative is refused by the server.
        type("");
        // received counts payloads delivered to the player; an unchanged count shows no answer
        // came back.
        int sent = alex.received.size();
        mc.screen.mouseClicked(280, 190, 0);
        assertEquals(sent, alex.received.size());
        // In survival the same request is refused: the zombie stays unlisted and no list is sent
        // back.
        alex.setGameMode(GameType.SURVIVAL);
        type("minecraft:zombie");
        mc.screen.mouseClicked(280, 190, 0);
        assertFalse(BossConfig.isBoss("minecraft:zombie"));
        assertEquals(sent, alex.received.size());

        // Opening the boss screen in survival leaves no screen open, and the last chat line is the
        // red refusal that mentions creative.
        mc.setScreen(new ConfigSelectionScreen(null));
        mc.screen.mouseClicked(213, 135, 0);
        assertNull(mc.screen);
        MutableComponent refusal = (MutableComponent) alex.chat.get(alex.chat.size() - 1);
        assertEquals(ChatFormatting.RED, refusal.getColor());
        assertTrue(refusal.getString().contains("creative"));
        // Creative is restored for the tests that follow.
        alex.setGameMode(GameType.CREATIVE);
    }

    @Test
    void clientPayloadsPrintTheSummaryAndAcceptTheSync() {
        int chat = alex.chat.size();
        // One chat line per row; 125,400 ms is 2 min 5.4 s, printed as 02:05 with the fraction
        // dropped.
        PacketDistributor.sendToPlayer(alex, new CombatSummaryPacket(List.of(
                new CombatSummaryEntry("Alex", 12.5f, 2.5f, 6f, 3, 125_400), new CombatSummaryEntry("Sam", 1f, 1f, 1f, 1, 0))));
        assertEquals(List.of("DPS Tracker - Alex | Total Dmg: 12.5 | DPS: 2.5 | Strongest Hit: 6.0 | Hits: 3 | Time: 02:05",
                        "DPS Tracker - Sam | Total Dmg: 1.0 | DPS: 1.0 | Strongest Hit: 1.0 | Hits: 1 | Time: 00:00"),
                alex.chat.subList(chat, alex.chat.size()).stream().map(c -> c.getString()).toList());

        SyncCombatPacket sync = new SyncCombatPacket(alex.getUUID(), 4f, 2f, 2, 1000L);
        PacketDistributor.sendToPlayer(alex, sync);
        PacketDistributor.sendToPlayer(alex, new SyncCombatPacket(UUID.randomUUID(), 1f, 1f, 1, 0L));
        // The first sync arrives equal to what was sent, one payload before the random-UUID sync.
        assertEquals(sync, alex.received.get(alex.received.size() - 2));
    }

    @Test
    void hudPlacementStaysInsideTheScreen() {
        // The offsets are saved and restored so the other tests keep the HUD in its place.
        double x = DPSConfig.HUD_OFFSET_X.get(), y = DPSConfig.HUD_OFFSET_Y.get();
        for (double offset : new double[] {0.0, 1.0}) {
            DPSConfig.HUD_OFFSET_X.set(offset);
            DPSConfig.HUD_OFFSET_Y.set(offset);
            for (double scale : new double[] {0.25, 1.0, 2.0}) {
                // 30 rows are asked for, yet the height stays 158 because the HUD shows ten rows
                // at most.
                var rect = BossDpsOverlay.calculateHudRect(427, 240, 30, scale);
                // At both extreme offsets and every scale the rect keeps a 5 pixel margin, 427
                // minus 5 being 422 and 240 minus 5 being 235, unless the scaled HUD is too big
                // and is pinned at 5.
                assertTrue(rect.x() >= 5 && rect.y() >= 5);
                assertTrue(rect.x() + rect.scaledWidth() <= 422 || rect.x() == 5);
                assertTrue(rect.y() + rect.scaledHeight() <= 235 || rect.y() == 5);
                assertEquals(158, rect.guiHeight(), "ten rows at most");
            }
        }
        DPSConfig.HUD_OFFSET_X.set(x);
        DPSConfig.HUD_OFFSET_Y.set(y);
    }

    private static void type(String text) {
        // Clicks the id box at x 60, clears up to 40 characters with backspace, then types each
        // character.
        mc.screen.mouseClicked(60, 190, 0);
        for (int i = 0; i < 40; i++) mc.screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
    }

    private static Object last() {
        return alex.received.get(alex.received.size() - 1);
    }

    private static Set<PacketFlow> flows(String path) {
        return PayloadRegistrar.REGISTERED.get(id(path)).flows();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(AverageDPS.MODID, path);
    }

    /**
     * Counts pixels with red above 200, green between 100 and 170 and blue below 60, the range of
     * the player's orange bar.
     */
    private static long orangePixels(BufferedImage image) {
        long n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) > 100 && (rgb >> 8 & 0xFF) < 170 && (rgb & 0xFF) < 60) n++;
            }
        }
        return n;
    }

    /**
     * True only if every pixel is 0, fully transparent black, so nothing at all was drawn.
     */
    private static boolean blank(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) != 0) return false;
            }
        }
        return true;
    }
}
