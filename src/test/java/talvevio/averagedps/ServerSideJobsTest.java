/*
 * Boots the mod on an integrated server with a local client, binding the forge:bosses tag to
 * ravager, wither and warden before start, then drives real damage and deaths against spawned
 * bosses. Alex and Sam are shared across tests, and their received payloads and chat lists only
 * grow, so each test reads the last payload or only the chat lines added since it began. The
 * checks cover the tag sync, which damage sources count for a player, the HUD packet, the ranked
 * death summary, tiered reward caches and the cache item itself.
 */
package talvevio.averagedps;

import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossTier;
import talvevio.averagedps.config.DPSCommonConfig;
import talvevio.averagedps.data.CombatSummaryEntry;
import talvevio.averagedps.data.DPSTracker;
import talvevio.averagedps.events.DamageEventHandler;
import talvevio.averagedps.network.packets.BossHudPacket;
import talvevio.averagedps.registry.ModCreativeTabs;
import talvevio.averagedps.registry.ModItems;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Jobs 2, 3, 5, 6 and 7 of ../shared/JOBS.md, on an integrated server, and the rules they rest on.
 */
class ServerSideJobsTest {
    static ServerPlayer alex;
    static ServerPlayer sam;

    @BeforeAll
    static void load() throws Exception {
        TestHost.load(Dist.CLIENT, () -> {
            // The warden is a listed default boss; removing it blacklists it before the tag sync.
            BossConfig.removeBossEntityId("minecraft:warden");
            // At server start the tag sync adds the ravager as a new type with tier D, leaves the
            // listed wither at S and keeps the blacklisted warden out.
            BuiltInRegistries.ENTITY_TYPE.bindTag(TagKey.create(Registries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath("forge", "bosses")),
                    EntityType.RAVAGER, EntityType.WITHER, EntityType.WARDEN);
        });
        alex = TestHost.player("Alex", 0, GameType.SURVIVAL);
        sam = TestHost.player("Sam", 0, GameType.SURVIVAL);
        // Only Alex is played by the local client; Sam exists on the server alone, yet still
        // receives HUD payloads.
        TestHost.join(alex);
    }

    @Test
    void tagSyncAddsOnlyNewTaggedTypesWithTierD() throws Exception {
        assertEquals(BossTier.D, BossConfig.getBossesWithTiers().get("minecraft:ravager"));
        assertEquals(BossTier.S, BossConfig.getBossesWithTiers().get("minecraft:wither"));
        assertFalse(BossConfig.getBossesWithTiers().containsKey("minecraft:warden"));
        assertTrue(Files.readString(TestHost.config("bosses.json")).contains("\"minecraft:ravager\": \"D\""));
    }

    @Test
    void damageFromAPlayerTheirPetOrTheirArrowIsTalliedAndFedToTheHud() {
        Monster wither = TestHost.spawn(EntityType.WITHER, 0, 5);
        TamableAnimal pet = TestHost.spawn(EntityType.WOLF, 1, 0);
        pet.tame(sam);
        TamableAnimal stray = TestHost.spawn(EntityType.WOLF, 2, 0);
        AbstractArrow arrow = TestHost.spawn(EntityType.ARROW, 0, 1);
        arrow.setOwner(sam);
        Monster zombie = TestHost.spawn(EntityType.ZOMBIE, 3, 0);

        // Of these five hits on the wither, the player's attack (10), the owned arrow (5) and the
        // tamed pet (3) count, giving 18; the zombie (7) and the untamed wolf (2) have no player
        // owner and are ignored.
        wither.hurt(TestHost.level.damageSources().playerAttack(alex), 10);
        wither.hurt(TestHost.level.damageSources().arrow(arrow, sam), 5);
        wither.hurt(TestHost.level.damageSources().mobAttack(pet), 3);
        wither.hurt(TestHost.level.damageSources().mobAttack(zombie), 7);
        wither.hurt(TestHost.level.damageSources().mobAttack(stray), 2);
        // Hurting the zombie, which is not a boss, creates no participants for it.
        zombie.hurt(TestHost.level.damageSources().playerAttack(alex), 4);

        assertEquals(18f, DamageEventHandler.getCurrentTrackedDamage(wither.getUUID()));
        assertTrue(DPSTracker.getParticipantsForBoss(zombie.getUUID()).isEmpty());
        List<DPSTracker.BossParticipant> parts = DPSTracker.getParticipantsForBoss(wither.getUUID());
        // Alex (10 damage) is listed before Sam (8 = arrow 5 + pet 3, two hits, strongest 5).
        assertEquals(List.of("Alex", "Sam"), parts.stream().map(DPSTracker.BossParticipant::playerName).toList());
        assertEquals(10f, parts.get(0).tracker().getDps(), "a single hit is counted over one second");
        assertEquals(8f, parts.get(1).tracker().getTotalDamage());
        assertEquals(2, parts.get(1).tracker().getHitCount());
        assertEquals(5f, parts.get(1).tracker().getStrongestHit());

        for (ServerPlayer player : List.of(alex, sam)) {
            BossHudPacket hud = (BossHudPacket) last(player.received);
            assertEquals(wither.getId(), hud.bossEntityId());
            assertEquals("Wither", hud.bossName());
            assertEquals(300, hud.bossMaxHealth());
            // 300 - 10 - 5 - 3 = 282; the later uncounted hits send no new HUD payload, so the
            // health stays at its value after the pet's hit.
            assertEquals(282f, hud.bossCurrentHealth(), "as of the last counted hit");
            assertEquals(List.of("Alex", "Sam"), hud.entries().stream().map(CombatSummaryEntry::playerName).toList());
        }
    }

    @Test
    void bossDeathSendsTheRankedSummaryClearsTheHudAndDropsTheState() {
        Monster wither = TestHost.spawn(EntityType.WITHER, 0, 5);
        // Chat sizes are taken first so that only the lines from this kill are compared.
        int alexChat = alex.chat.size();
        int samChat = sam.chat.size();
        wither.hurt(TestHost.level.damageSources().playerAttack(sam), 20);
        // Alex's 300 finishes the wither and ranks Alex first; with both hits at once the fight
        // time prints 00:00 and each one-hit DPS equals its damage.
        wither.hurt(TestHost.level.damageSources().playerAttack(alex), 300);

        List<String> expected = List.of("Boss defeated: Wither in 00:00",
                "#1 Alex | 300.0 DPS | 300.0 dmg | 300.0 hit", "#2 Sam | 20.0 DPS | 20.0 dmg | 20.0 hit");
        assertEquals(expected, text(alex.chat.subList(alexChat, alex.chat.size())));
        assertEquals(expected, text(sam.chat.subList(samChat, sam.chat.size())));
        assertClearedAfterDeath(wither);
    }

    @Test
    void bossDeathWithoutContributorsOrWithTheMessageOffSendsNoChat() {
        int chat = alex.chat.size();
        Monster wither = TestHost.spawn(EntityType.WITHER, 0, 5);
        // Generic damage has no player source, so the wither dies with no contributors and no
        // summary.
        wither.hurt(TestHost.level.damageSources().generic(), 400);
        assertClearedAfterDeath(wither);

        // With the message off, a player kill must also stay silent; the finally block restores
        // the setting so later tests still get the summary.
        DPSCommonConfig.SHOW_COMBAT_END_MESSAGE.set(false);
        try {
            Monster other = TestHost.spawn(EntityType.WITHER, 0, 5);
            other.hurt(TestHost.level.damageSources().playerAttack(alex), 400);
            assertClearedAfterDeath(other);
        } finally {
            DPSCommonConfig.SHOW_COMBAT_END_MESSAGE.set(true);
        }
        // Neither death added a chat line for Alex.
        assertEquals(chat, alex.chat.size());
    }

    @Test
    void rankedContributorsGetTheRewardOfTheBossTierAtTheirRank() {
        // The tag-synced ravager is tier D: rank 1 gets a D cache, rank 2 an E cache.
        Monster ravager = TestHost.spawn(EntityType.RAVAGER, 0, 5);
        // Counts are taken before the kill because earlier tests may already have rewarded the
        // same players.
        int dBefore = count(alex, ModItems.D_BOSS_CONTRIBUTION_CACHE.get());
        int eBefore = count(sam, ModItems.E_BOSS_CONTRIBUTION_CACHE.get());
        ravager.hurt(TestHost.level.damageSources().playerAttack(sam), 10);
        // Alex deals more (100 against 10), so Alex ranks first.
        ravager.hurt(TestHost.level.damageSources().playerAttack(alex), 100);

        assertEquals(dBefore + 1, count(alex, ModItems.D_BOSS_CONTRIBUTION_CACHE.get()));
        assertEquals(eBefore + 1, count(sam, ModItems.E_BOSS_CONTRIBUTION_CACHE.get()));
    }

    @Test
    void cachesAreInTheTabAndUsingOneRollsItsLootTable() {
        List<String> tab = ModCreativeTabs.AVERAGEDPS_TAB.get().getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        // The tab lists the seven caches from S down to F, checked by the first letter of each
        // item path.
        assertEquals(List.of("s", "a", "b", "c", "d", "e", "f"), tab.stream().map(id -> id.substring(0, 1)).toList());
        assertTrue(tab.stream().allMatch(id -> id.endsWith("_boss_contribution_cache")));

        ServerPlayer player = TestHost.player("Opener", 0, GameType.SURVIVAL);
        Item cache = ModItems.S_BOSS_CONTRIBUTION_CACHE.get();
        player.getInventory().setItem(0, new ItemStack(cache, 3));
        // Using one S cache from a stack of 3 leaves 2 and puts at least one other item from its
        // loot table into the inventory.
        cache.use(TestHost.level, player, InteractionHand.MAIN_HAND);

        assertEquals(2, player.getInventory().getItem(0).getCount());
        assertTrue(player.getInventory().items.stream().anyMatch(s -> !s.isEmpty() && s.getItem() != cache));

        List<Component> tooltip = new ArrayList<>();
        // An empty tooltip context and a plain stack are enough for the text, which names the S
        // tier.
        cache.appendHoverText(new ItemStack(cache), Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("A reward for fighting a boss. Use it to open its S-tier loot."), text(tooltip));
    }

    /**
     * After a boss dies, each player's last payload is a HUD packet for that boss with no entries,
     * and the tracker and tracked damage for its UUID are gone.
     */
    private static void assertClearedAfterDeath(LivingEntity boss) {
        for (ServerPlayer player : List.of(alex, sam)) {
            BossHudPacket hud = (BossHudPacket) last(player.received);
            assertEquals(boss.getId(), hud.bossEntityId());
            assertTrue(hud.entries().isEmpty());
        }
        assertTrue(DPSTracker.getParticipantsForBoss(boss.getUUID()).isEmpty());
        assertEquals(0f, DamageEventHandler.getCurrentTrackedDamage(boss.getUUID()));
    }

    private static CustomPacketPayload last(List<CustomPacketPayload> payloads) {
        // An empty list makes get(-1) throw, which fails the test.
        return payloads.get(payloads.size() - 1);
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private static int count(ServerPlayer player, Item item) {
        // Counts only the main inventory list, matching items by identity and summing stack sizes.
        return player.getInventory().items.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }
}
