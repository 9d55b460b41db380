/*
 * Sends boss health, fight duration and per-player damage statistics from server to client for the
 * boss HUD. STREAM_CODEC writes the scalar boss fields in declaration order and then the entry
 * list, encoding each entry with ENTRY_CODEC one field at a time. Decoding rebuilds the record,
 * and handle passes every field on the main thread to ClientBossHudData.updateFromPacket.
 */
package talvevio.averagedps.network.packets;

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

/**
 * Server -> Client: Send boss HUD data with live DPS for all fighters.
 * Reuses CombatSummaryEntry for per-player DPS data.
 */
public record BossHudPacket(
    int bossEntityId,
    String bossName,
    long bossMaxHealth,
    float bossCurrentHealth,
    long fightDurationMs,
    List<CombatSummaryEntry> entries
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BossHudPacket> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("averagedps", "boss_hud")
    );

    /**
     * CombatSummaryEntry::new receives the decoded values positionally, so the order here must
     * match that constructor's parameter order; damage, DPS and strongest hit travel as 32-bit
     * floats.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, CombatSummaryEntry> ENTRY_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, CombatSummaryEntry::playerName,
        ByteBufCodecs.FLOAT, CombatSummaryEntry::totalDamage,
        ByteBufCodecs.FLOAT, CombatSummaryEntry::dps,
        ByteBufCodecs.FLOAT, CombatSummaryEntry::strongestHit,
        ByteBufCodecs.VAR_INT, CombatSummaryEntry::hitCount,
        ByteBufCodecs.VAR_LONG, CombatSummaryEntry::durationMs,
        CombatSummaryEntry::new
    );

    /**
     * The collection codec writes a VarInt element count followed by each entry, and decodes into
     * a fresh ArrayList.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<CombatSummaryEntry>> ENTRY_LIST_CODEC =
        ENTRY_CODEC.apply(ByteBufCodecs.collection(ArrayList::new));

    /**
     * Encode and decode both follow this field order, so adding a field to the record means adding
     * a matching codec pair at the same position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BossHudPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, BossHudPacket::bossEntityId,
        ByteBufCodecs.STRING_UTF8, BossHudPacket::bossName,
        ByteBufCodecs.VAR_LONG, BossHudPacket::bossMaxHealth,
        ByteBufCodecs.FLOAT, BossHudPacket::bossCurrentHealth,
        ByteBufCodecs.VAR_LONG, BossHudPacket::fightDurationMs,
        ENTRY_LIST_CODEC, BossHudPacket::entries,
        BossHudPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final BossHudPacket pkt, final IPayloadContext ctx) {
        // Runs on the main client thread, so the HUD data is replaced from the game thread and not
        // from the network thread.
        ctx.enqueueWork(() -> {
            ClientBossHudData.updateFromPacket(
                pkt.bossEntityId(),
                pkt.bossName(),
                pkt.bossMaxHealth(),
                pkt.bossCurrentHealth(),
                pkt.fightDurationMs(),
                pkt.entries()
            );
        });
    }
}
