package talvevio.averagedps.client;

import talvevio.averagedps.data.CombatSummaryEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * The client's copy of each boss's HUD payload, keyed by boss entity id. It is only touched on the
 * client main thread (packet work is enqueued, the overlay renders there).
 */
public class ClientBossHudData {

    /**
     * One participant's row: the damage the HUD ranks by.
     */
    public record ClientEntry(float totalDamage) {
    }

    private record BossHud(String bossName, long maxHealth, float currentHealth, long fightDurationMs,
                           Map<String, ClientEntry> players) {
    }

    /**
     * Share of the remaining gap the shown percent closes each frame.
     */
    private static final float SMOOTH_FACTOR = 0.2f;

    private static final Map<Integer, BossHud> BOSSES = new HashMap<>();

    private static int currentBossId = -1;
    private static float shownPercent = 0f;

    public static void updateFromPacket(int bossEntityId, String bossName, long bossMaxHealth,
                                        float bossCurrentHealth, long fightDurationMs,
                                        List<CombatSummaryEntry> entries) {
        // An empty list is what the server sends when the boss dies, so the boss is dropped.
        if (entries.isEmpty()) {
            BOSSES.remove(bossEntityId);
            if (currentBossId == bossEntityId) currentBossId = -1;
            return;
        }

        // Insertion order follows the server's rows.
        Map<String, ClientEntry> players = new LinkedHashMap<>();
        for (CombatSummaryEntry e : entries) {
            players.put(e.playerName(), new ClientEntry(e.totalDamage()));
        }
        BOSSES.put(bossEntityId, new BossHud(bossName, bossMaxHealth, bossCurrentHealth, fightDurationMs,
                Collections.unmodifiableMap(players)));
    }

    /**
     * The nearest boss in the client level within the radius whose rows hold the player's name, or
     * -1 if there is none.
     */
    public static int getNearestParticipatingBossId(Player player, double radius) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return -1;

        String playerName = player.getName().getString();
        double maxDistSqr = radius * radius;
        int nearestId = -1;
        double nearestDistSqr = Double.MAX_VALUE;

        for (Map.Entry<Integer, BossHud> e : BOSSES.entrySet()) {
            if (!e.getValue().players().containsKey(playerName)) continue;

            // Bosses outside the client's tracking range are not in the level.
            Entity boss = level.getEntity(e.getKey());
            if (boss == null) continue;

            double distSqr = boss.distanceToSqr(player);
            if (distSqr <= maxDistSqr && distSqr < nearestDistSqr) {
                nearestDistSqr = distSqr;
                nearestId = e.getKey();
            }
        }
        return nearestId;
    }

    public static boolean isPlayerParticipating(int bossId, String playerName) {
        BossHud hud = BOSSES.get(bossId);
        return hud != null && hud.players().containsKey(playerName);
    }

    public static void setCurrentBossId(int bossId) {
        // Switching bosses snaps the shown percent instead of easing from the old boss's value.
        if (bossId != currentBossId) {
            currentBossId = bossId;
            shownPercent = targetPercent();
        }
    }

    /**
     * Player name to row for the current boss, or an empty map.
     */
    public static Map<String, ClientEntry> getPlayers() {
        BossHud hud = BOSSES.get(currentBossId);
        return hud != null ? hud.players() : Collections.emptyMap();
    }

    public static String getBossName() {
        BossHud hud = BOSSES.get(currentBossId);
        return hud != null ? hud.bossName() : "";
    }

    public static long getFightDurationMs() {
        BossHud hud = BOSSES.get(currentBossId);
        return hud != null ? hud.fightDurationMs() : 0L;
    }

    /**
     * The smoothed health percent shown for the current boss, 0..100.
     */
    public static float getBossPercent() {
        return shownPercent;
    }

    /**
     * Called every frame: eases the shown percent toward the current boss's health percent.
     */
    public static void tickSmooth() {
        float target = targetPercent();
        float diff = target - shownPercent;
        // Snaps once close enough, so the value settles instead of creeping forever.
        shownPercent = Math.abs(diff) < 0.05f ? target : shownPercent + diff * SMOOTH_FACTOR;
    }

    private static float targetPercent() {
        BossHud hud = BOSSES.get(currentBossId);
        if (hud == null || hud.maxHealth() <= 0) return 0f;
        float pct = hud.currentHealth() / hud.maxHealth() * 100f;
        return Math.max(0f, Math.min(100f, pct));
    }
}
