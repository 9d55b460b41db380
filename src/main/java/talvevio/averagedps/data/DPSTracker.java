/*
 * Tallies each player's damage on each boss on the server and, after every hit, sends the boss's
 * whole ranking to the players tracking it. recordDamage creates the fight start, the participant
 * map and the player's tracker on first use, so no setup call is needed. getParticipantsForBoss
 * hands out a copy of the rows, and removeBoss drops a boss from both maps, which share the boss
 * UUID as key and are kept in step only by these methods.
 */
package talvevio.averagedps.data;

import talvevio.averagedps.network.packets.BossHudPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side damage tallies: per boss UUID, its participants by player UUID.
 */
public class DPSTracker {

    // Participants keep insertion order, i.e. the order of their first hits
    private static final Map<UUID, Map<UUID, BossParticipant>> BOSS_PARTICIPANTS = new HashMap<>();

    // Time of each boss's first counted hit, the earliest first hit of its participants
    private static final Map<UUID, Long> FIGHT_START_MS = new HashMap<>();

    /**
     * The tracker is mutable and shared by reference, so rows returned by getParticipantsForBoss
     * still see later hits.
     */
    public record BossParticipant(UUID playerId, String playerName, ActiveCombatTracker tracker) {
    }

    public static void recordDamage(Player player, LivingEntity boss, float amount) {
        UUID bossUuid = boss.getUUID();
        // Set only by the boss's first hit; later hits leave the start in place.
        FIGHT_START_MS.putIfAbsent(bossUuid, System.currentTimeMillis());

        Map<UUID, BossParticipant> participants =
                BOSS_PARTICIPANTS.computeIfAbsent(bossUuid, id -> new LinkedHashMap<>());
        BossParticipant participant = participants.computeIfAbsent(player.getUUID(),
                id -> new BossParticipant(id, player.getName().getString(), new ActiveCombatTracker()));
        participant.tracker().recordHit(amount);

        // One row per participant for the live HUD
        List<CombatSummaryEntry> entries = new ArrayList<>(participants.size());
        for (BossParticipant part : participants.values()) {
            ActiveCombatTracker tracker = part.tracker();
            entries.add(new CombatSummaryEntry(
                    part.playerName(),
                    tracker.getTotalDamage(),
                    tracker.getDps(),
                    tracker.getStrongestHit(),
                    tracker.getHitCount(),
                    tracker.getCombatDurationMs()
            ));
        }

        // Measured from the boss's first hit, not this player's: a first hit at 10,000 ms and this
        // one at 13,500 ms give 3,500 ms.
        long fightDurationMs = System.currentTimeMillis() - FIGHT_START_MS.get(bossUuid);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                boss,
                new BossHudPacket(
                        boss.getId(),
                        boss.getName().getString(),
                        (long) boss.getMaxHealth(),
                        boss.getHealth(),
                        fightDurationMs,
                        entries
                )
        );
    }

    public static List<BossParticipant> getParticipantsForBoss(UUID bossUuid) {
        Map<UUID, BossParticipant> participants = BOSS_PARTICIPANTS.get(bossUuid);
        // An unknown or already removed boss gives an empty list.
        if (participants == null) return new ArrayList<>();
        return new ArrayList<>(participants.values());
    }

    public static void removeBoss(UUID bossUuid) {
        BOSS_PARTICIPANTS.remove(bossUuid);
        FIGHT_START_MS.remove(bossUuid);
    }
}
