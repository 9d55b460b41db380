/*
 * Client-bound packet carrying one player's running combat totals: UUID, total damage, strongest
 * hit, hit count and combat start time. The handler runs on the main thread and rejects packets
 * arriving on the server. applyToClient then looks up the player by UUID in the client's loaded
 * level and returns early when either the level or the player is missing.
 */
package talvevio.averagedps.network;

import talvevio.averagedps.data.ActiveCombatTracker;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncCombatPacket(UUID playerUUID, float totalDamage, float strongestHit, int hitCount, long combatStartMs) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SyncCombatPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("averagedps", "sync_combat"));

    /**
     * UUID first, then the four combat values; this order must match the record components,
     * because composite builds the packet through the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncCombatPacket> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, SyncCombatPacket::playerUUID,
                    ByteBufCodecs.FLOAT, SyncCombatPacket::totalDamage,
                    ByteBufCodecs.FLOAT, SyncCombatPacket::strongestHit,
                    ByteBufCodecs.VAR_INT, SyncCombatPacket::hitCount,
                    ByteBufCodecs.VAR_LONG, SyncCombatPacket::combatStartMs,
                    SyncCombatPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncCombatPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!ctx.flow().isClientbound()) return;
            applyToClient(msg);
        });
    }

    /**
     * Marked client-only because it uses Minecraft.getInstance().
     */
    @OnlyIn(Dist.CLIENT)
    public static void applyToClient(SyncCombatPacket msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // Players who are not in the client's loaded level are not found, and the packet is then
        // ignored.
        Player player = mc.level.getPlayerByUUID(msg.playerUUID());
        if (player == null) return;

        ActiveCombatTracker dummy = new ActiveCombatTracker();
        dummy.setSyncedValues(msg.totalDamage(), msg.strongestHit(), msg.hitCount(), msg.combatStartMs());
    }
}
