/*
 * Finishes a boss fight when a detected boss dies on the server. It reads every participant that
 * DPSTracker recorded under the boss UUID, turns each one who contributed into a
 * CombatSummaryEntry, and ranks the entries by total damage. That ranking drives the tier rewards
 * from BossRewardConfig. When the combat-end message is enabled, it also sends a chat header plus
 * one row per entry to the contributing players who are online. Whether or not anyone contributed,
 * it then sends an empty BossHudPacket to clear the HUD and drops the boss from DPSTracker and
 * DamageEventHandler, so that cleanup has to stay after every read of the tracked data.
 */
package talvevio.averagedps.events;

import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossRewardConfig;
import talvevio.averagedps.config.BossTier;
import talvevio.averagedps.config.DPSCommonConfig;
import talvevio.averagedps.data.ActiveCombatTracker;
import talvevio.averagedps.data.CombatSummaryEntry;
import talvevio.averagedps.data.DPSTracker;
import talvevio.averagedps.network.packets.BossHudPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "averagedps")
public class BossDeathHandler {
    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        LivingEntity boss = event.getEntity();
        // Non-boss deaths return here, so ordinary mobs never touch tracking state or send
        // packets.
        if (!BossDetector.isBossPresent(boss)) return;

        Level world = boss.level();
        // On a client-side level nothing runs, including the HUD reset and cleanup at the end.
        if (world instanceof ServerLevel serverWorld) {

            UUID bossUUID = boss.getUUID();
            // The UUID keys the tracking maps, while the numeric entity id is what the HUD reset
            // packet carries.
            int bossId = boss.getId();

            // collect everyone who was tracked for this boss (online & offline during the fight)
            List<DPSTracker.BossParticipant> trackedParticipants =
                    DPSTracker.getParticipantsForBoss(bossUUID);

            // build all messages ONCE
            List<CombatSummaryEntry> entries = new ArrayList<>(trackedParticipants.size());
            // Players are added only after the contribution checks, so the chat goes to online
            // participants who actually dealt damage.
            List<ServerPlayer> allPlayers = new ArrayList<>();

            // build CombatSummaryEntry list and gather online players present at death
            for (DPSTracker.BossParticipant part : trackedParticipants) {
                ActiveCombatTracker tracker = part.tracker();
                // A participant with no tracker or no contribution gets no summary row, no rank,
                // no reward and no chat.
                if (tracker == null) continue;
                if (!tracker.hasContribution()) continue;

                entries.add(new CombatSummaryEntry(
                        part.playerName(),
                        tracker.getTotalDamage(),
                        tracker.getDps(),
                        tracker.getStrongestHit(),
                        tracker.getHitCount(),
                        tracker.getCombatDurationMs()
                ));

                // Only include currently-online players for the chat summary
                ServerPlayer player = serverWorld.getServer().getPlayerList().getPlayer(part.playerId());
                // Offline participants keep their row and rank in the summary but receive no chat.
                if (player != null) {
                    allPlayers.add(player);
                }
            }

            // With no contributors, rewards and chat are skipped, but the HUD reset and cleanup
            // below still run.
            if (!entries.isEmpty()) {
                // Sort by total damage descending
                entries.sort(Comparator.comparingDouble(CombatSummaryEntry::totalDamage).reversed());

                // Rewards by tier, ranked by entries order
                if (BossRewardConfig.isEnabled()) {
                    // The tier is looked up once from the entity type and shared by every rank.
                    BossTier tier = BossConfig.getBossTier(boss.getType());
                    for (int i = 0; i < entries.size(); i++) {
                        // Rank is the 1-based position after sorting, so the highest total damage
                        // is rank 1. List.sort is stable, so tied totals keep the participant
                        // order.
                        int rank = i + 1;
                        CombatSummaryEntry entry = entries.get(i);

                        // We need the ServerPlayer instance for reward logic
                        ServerPlayer player = serverWorld.getServer().getPlayerList()
                                .getPlayerByName(entry.playerName());
                        // Here the player is found by name, not UUID. Skipping someone does not
                        // move later players up, because rank comes from the list index.
                        if (player == null) continue;

                        BossRewardConfig.giveRewardsForTierAndRank(player, boss, tier, rank);
                    }
                }

                if (DPSCommonConfig.SHOW_COMBAT_END_MESSAGE.get()) {
                    // boss name
                    String bossName = "Unknown Boss";
                    var type = boss.getType();
                    ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                    if (key != null) {
                        // The display name comes from the registry path with the namespace
                        // dropped. For example, "ender_dragon" becomes "Ender dragon", because
                        // only the first letter is upper-cased and underscores become spaces.
                        String path = key.getPath(); // e.g., "wither"
                        // An empty path, like a missing key, leaves the "Unknown Boss" fallback.
                        if (!path.isEmpty()) {
                            bossName = Character.toUpperCase(path.charAt(0))
                                    + path.substring(1).replace('_', ' ');
                        }
                    }

                    // combat duration
                    long duration = entries.stream()
                            .mapToLong(CombatSummaryEntry::durationMs)
                            .max()
                            .orElse(0);

                    // The longest participant duration stands for the whole fight, and leftover
                    // milliseconds are dropped. For example, 125400 ms gives 125 s, which is 2 min
                    // 5 s and shows as "02:05". Minutes are not capped, so 100 minutes or more
                    // prints three digits.
                    long totalSeconds = duration / 1000;
                    long mins = totalSeconds / 60;
                    long secs = totalSeconds % 60;

                    // The boss name and the mm:ss time are arguments of the translation key, and
                    // gold applies only to parts that carry no style of their own.
                    Component header = Component.translatable(
                            "hud.boss.header",
                            Component.literal(bossName).withStyle(ChatFormatting.RED),
                            Component.literal(String.format("%02d:%02d", mins, secs))
                                    .withStyle(ChatFormatting.DARK_AQUA)
                    ).withStyle(ChatFormatting.GOLD); // default color for header

                    // prebuild lines
                    List<Component> lines = new ArrayList<>(entries.size());
                    for (int i = 0; i < entries.size(); i++) {
                        int rank = i + 1;
                        CombatSummaryEntry entry = entries.get(i);

                        //color-code ranks top 3 & others
                        ChatFormatting rankColor = switch (rank) {
                            case 1 -> ChatFormatting.GOLD;
                            case 2 -> ChatFormatting.GRAY;
                            case 3 -> ChatFormatting.YELLOW;
                            default -> ChatFormatting.DARK_GRAY;
                        };

                        Component prefix = Component.literal("#" + rank + " " + entry.playerName())
                                .withStyle(rankColor);

                        // DPS, total damage and strongest hit are each shown with one decimal, for
                        // example 12.345 gives "12.3 DPS".
                        Component dps = Component.literal(String.format("%.1f DPS", entry.dps()))
                                .withStyle(ChatFormatting.YELLOW);
                        Component total = Component.literal(String.format("%.1f dmg", entry.totalDamage()))
                                .withStyle(ChatFormatting.WHITE);
                        Component strongest = Component.literal(String.format("%.1f hit", entry.strongestHit()))
                                .withStyle(ChatFormatting.RED);

                        // row
                        Component row = Component.empty()
                                .append(prefix)
                                .append(Component.literal(" | ").withStyle(ChatFormatting.DARK_GRAY))
                                .append(dps)
                                .append(Component.literal(" | ").withStyle(ChatFormatting.DARK_GRAY))
                                .append(total)
                                .append(Component.literal(" | ").withStyle(ChatFormatting.DARK_GRAY))
                                .append(strongest);

                        // Rows are built once and the same Component objects are reused for every
                        // recipient.
                        lines.add(row);
                    }

                    // send to players
                    for (ServerPlayer p : allPlayers) {
                        // With the overlay flag false, the header and rows go to chat instead of
                        // the action bar.
                        p.displayClientMessage(header, false);
                        for (Component line : lines) {
                            p.displayClientMessage(line, false);
                        }
                    }
                }
            }

            // Reset HUD / boss display on everyone who saw it
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                    boss,
                    new BossHudPacket(bossId, "", 0, 0, 0, List.of())
            );

            // cleanup tracked state
            DPSTracker.removeBoss(bossUUID);
            // This removes the boss's running total and last HP, so getCurrentTrackedDamage reads
            // 0 for it afterwards.
            DamageEventHandler.clearBossTracking(bossUUID);
        }
    }
}
