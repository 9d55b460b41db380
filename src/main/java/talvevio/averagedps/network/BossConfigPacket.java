/*
 * Carries boss-list commands between client and server: a client sends ADD, REMOVE or REQUEST_SYNC
 * with an entity id, and the server answers with a SYNC_LIST holding the current list from
 * BossConfig. The handler defers its work to the main thread through enqueueWork and chooses the
 * server or client path by the packet's flow direction. Changes on the server require an operator
 * at permission level 2 who is in creative mode. Each successful change, and each sync request, is
 * answered with the full list.
 */
package talvevio.averagedps.network;

import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossTier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BossConfigPacket(
    Action action,
    String entityId,
    List<String> bossList
) implements CustomPacketPayload {

    public enum Action {
        ADD,
        REMOVE,
        REQUEST_SYNC,
        SYNC_LIST
    }

    public static final CustomPacketPayload.Type<BossConfigPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("averagedps", "boss_config"));

    /**
     * The action travels as its ordinal, so reordering or inserting Action constants changes the
     * wire format, and an ordinal outside the enum's range makes Action.values()[i] throw while
     * decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BossConfigPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT.map(i -> Action.values()[i], Action::ordinal),
                    BossConfigPacket::action,
                    ByteBufCodecs.STRING_UTF8,
                    BossConfigPacket::entityId,
                    ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8),
                    BossConfigPacket::bossList,
                    BossConfigPacket::new
            );

    /**
     * Supplies an empty list so the list codec still has a value to encode.
     */
    public BossConfigPacket(Action action, String entityId) {
        this(action, entityId, new ArrayList<>());
    }

    /**
     * Reply form: the entity id is left empty because a SYNC_LIST only needs the list, and every
     * server reply below is built this way.
     */
    public BossConfigPacket(List<String> bossList) {
        this(Action.SYNC_LIST, "", bossList);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BossConfigPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.flow().isServerbound()) {
                handleServer(pkt, ctx);
            } else {
                handleClient(pkt);
            }
        });
    }

    private static void handleServer(BossConfigPacket pkt, IPayloadContext ctx) {
        // Packets with no server player attached are dropped.
        if (!(ctx.player() instanceof ServerPlayer player)) return;

        // Only operators in creative mode may change the boss list
        if (!player.hasPermissions(2) || !player.isCreative()) {
            return;
        }

        // SYNC_LIST has no case here, so a client sending it to the server has no effect.
        switch (pkt.action()) {
            case ADD: {
                // New entries start at tier D; the chat message and reply follow only when
                // addOrUpdateBoss returns true.
                boolean added = BossConfig.addOrUpdateBoss(pkt.entityId(), BossTier.D);
                if (added) {
                    player.displayClientMessage(
                            Component.literal("Added to boss list: " + pkt.entityId())
                                    .withStyle(ChatFormatting.GREEN),
                            false
                    );
                    // Sync back to client
                    ctx.reply(new BossConfigPacket(BossConfig.getBossEntityIds()));
                }
                break;
            }
            case REMOVE: {
                // Unlike ADD, a removal sends no chat message, only the refreshed list.
                boolean removed = BossConfig.removeBossEntityId(pkt.entityId());
                if (removed) {
                    // Sync back to client
                    ctx.reply(new BossConfigPacket(BossConfig.getBossEntityIds()));
                }
                break;
            }
            case REQUEST_SYNC: {
                // Send current boss list to client
                ctx.reply(new BossConfigPacket(BossConfig.getBossEntityIds()));
                break;
            }
        }
    }

    private static void handleClient(BossConfigPacket pkt) {
        if (pkt.action() == Action.SYNC_LIST && !pkt.bossList().isEmpty()) {
            // The client keeps no copy of the boss list
        }
    }
}
