/*
 * Carries boss-tier config edits between client and server in a single payload type, with the
 * Action field choosing what the receiver does. On the server, handleServer accepts the packet
 * only from a player with permission level 2 who is in creative mode. It applies add/update or
 * remove through BossConfig and, when something changed, replies with the full boss map built by
 * syncToPlayer. On the client, handleClient applies only SYNC_MAP packets, replacing the local
 * BossConfig contents with the received map. Fields an action doesn't need travel as empty strings
 * or an empty map.
 */
package talvevio.averagedps.network.packets;

import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossTier;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Boss config sync packet.
 */
public record BossConfigPacket(Action action, String entityId, String tier, Map<String, String> bossMap) implements CustomPacketPayload {
    public static final Type<BossConfigPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("averagedps", "boss_config")
    );

    /**
     * Action is written as its ordinal in a VarInt and read back by indexing Action.values(), so
     * both sides must share the same constant order; reordering or inserting constants changes
     * what a number means on the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BossConfigPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT.map(i -> Action.values()[i], Action::ordinal), BossConfigPacket::action,
        ByteBufCodecs.STRING_UTF8, BossConfigPacket::entityId,
        ByteBufCodecs.STRING_UTF8, BossConfigPacket::tier,
        ByteBufCodecs.map(LinkedHashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8), BossConfigPacket::bossMap,
        BossConfigPacket::new
    );

    public enum Action {
        ADD_OR_UPDATE,
        REMOVE,
        REQUEST_SYNC,
        SYNC_MAP
    }

    public BossConfigPacket(Action action, String entityId, String tier) {
        // Empty map so the codec can encode the packet
        this(action, entityId, tier, new LinkedHashMap<>());
    }

    /**
     * The map is copied into a new LinkedHashMap, so the caller's iteration order is kept and
     * later changes to the caller's map don't reach the packet.
     */
    public BossConfigPacket(Map<String, String> bossMap) {
        this(Action.SYNC_MAP, "", "", new LinkedHashMap<>(bossMap));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BossConfigPacket pkt, IPayloadContext ctx) {
        // enqueueWork runs the body on the main game thread instead of the network thread, so
        // BossConfig is touched from the game thread on both sides.
        ctx.enqueueWork(() -> {
            if (ctx.flow().isServerbound()) {
                handleServer(pkt, ctx);
            } else {
                handleClient(pkt);
            }
        });
    }

    private static void handleServer(BossConfigPacket pkt, IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer player)) {
            return;
        }
        // A sender lacking either permission level 2 or creative mode is dropped silently, with no
        // reply and no config change.
        if (!player.hasPermissions(2) || !player.isCreative()) {
            return;
        }

        switch (pkt.action()) {
            case ADD_OR_UPDATE -> {
                BossTier tierEnum = BossTier.fromString(pkt.tier());
                boolean changed = BossConfig.addOrUpdateBoss(pkt.entityId(), tierEnum);
                // A false result from addOrUpdateBoss sends neither the chat confirmation nor a
                // resync.
                if (changed) {
                    player.displayClientMessage(
                        Component.literal("Boss updated: " + pkt.entityId() + " -> " + tierEnum.name())
                            .withStyle(ChatFormatting.GREEN),
                        false
                    );
                    syncToPlayer(player, ctx);
                }
            }
            case REMOVE -> {
                boolean removed = BossConfig.removeBossEntityId(pkt.entityId());
                if (removed) {
                    syncToPlayer(player, ctx);
                }
            }
            // REQUEST_SYNC replies with the current map without changing it; a SYNC_MAP packet
            // arriving at the server falls to default and is ignored.
            case REQUEST_SYNC -> syncToPlayer(player, ctx);
            default -> {
            }
        }
    }

    private static void handleClient(BossConfigPacket pkt) {
        if (pkt.action() == Action.SYNC_MAP && pkt.bossMap() != null) {
            BossConfig.replaceFromServerSync(pkt.bossMap());
        }
    }

    private static void syncToPlayer(ServerPlayer player, IPayloadContext ctx) {
        Map<String, String> serialized = new LinkedHashMap<>();
        // Each tier is sent as its enum constant name, keyed by entity id, in the order
        // getBossesWithTiers iterates.
        BossConfig.getBossesWithTiers().forEach((id, tier) -> serialized.put(id, tier.name()));
        // reply sends the packet back over the same connection, so only the requesting player
        // receives the refreshed map.
        ctx.reply(new BossConfigPacket(serialized));
    }
}
