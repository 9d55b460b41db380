/*
 * Server-to-client snapshot of one boss fight for the HUD: the boss's entity id, name, maximum and
 * current health, elapsed fight time, and a per-player damage summary list. The codec writes the
 * fields in record order, nesting a list codec built from a per-entry codec, and decoding rebuilds
 * the record through its canonical constructor. The handler passes every field unchanged to
 * ClientBossHudData on the main thread.
 */
package talvevio.averagedps.network;

import talvevio.averagedps.client.ClientBossHudData;
import talvevio.averagedps.data.CombatSummaryEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BossHudPacket(
        int bossEntityId,
        String bossName,
        long bossMaxHealth,
        float bossCurrentHealth,
        long fightDurationMs,
        List<CombatSummaryEntry> entries
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BossHudPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("averagedps", "boss_hud"));

    /**
     * composite calls CombatSummaryEntry's constructor positionally, so this field order must
     * match its parameters; the entry codec in CombatSummaryPacket is identical, so the two must
     * change together.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, CombatSummaryEntry> ENTRY_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    CombatSummaryEntry::playerName,
                    ByteBufCodecs.FLOAT,
                    CombatSummaryEntry::totalDamage,
                    ByteBufCodecs.FLOAT,
                    CombatSummaryEntry::dps,
                    ByteBufCodecs.FLOAT,
                    CombatSummaryEntry::strongestHit,
                    ByteBufCodecs.VAR_INT,
                    CombatSummaryEntry::hitCount,
                    ByteBufCodecs.VAR_LONG,
                    CombatSummaryEntry::durationMs,
                    CombatSummaryEntry::new
            );

    /**
     * Writes the entry count first, then each entry through ENTRY_CODEC.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<CombatSummaryEntry>> ENTRY_LIST_CODEC =
            ENTRY_CODEC.apply(ByteBufCodecs.collection(ArrayList::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, BossHudPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    BossHudPacket::bossEntityId,
                    ByteBufCodecs.STRING_UTF8,
                    BossHudPacket::bossName,
                    ByteBufCodecs.VAR_LONG,
                    BossHudPacket::bossMaxHealth,
                    ByteBufCodecs.FLOAT,
                    BossHudPacket::bossCurrentHealth,
                    ByteBufCodecs.VAR_LONG,
                    BossHudPacket::fightDurationMs,
                    ENTRY_LIST_CODEC,
                    BossHudPacket::entries,
                    BossHudPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * There is no direction check here, unlike the other handlers; the update always goes straight
     * to ClientBossHudData.
     */
    public static void handle(BossHudPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() ->
                ClientBossHudData.updateFromPacket(pkt.bossEntityId(), pkt.bossName(), pkt.bossMaxHealth(),
                        pkt.bossCurrentHealth(), pkt.fightDurationMs(), pkt.entries())
        );
    }
}
