// Stand-in for NeoForge 21.1's PacketDistributor: each payload is encoded with its codec, decoded and handed
// to its handler. One local client on the integrated server: what is sent to its player reaches the client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) throw new IllegalStateException("Cannot send serverbound payloads with no connection");
        send(mc.player.getServerPlayer(), PacketFlow.SERVERBOUND, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, PacketFlow.CLIENTBOUND, payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Sends to every player in the entity's level, not only, as NeoForge does, to the players
        // tracking the entity and the entity itself.
        for (Player player : entity.level().players()) {
            if (player instanceof ServerPlayer serverPlayer) sendToPlayer(serverPlayer, payload, payloads);
        }
    }

    private static void send(ServerPlayer player, PacketFlow flow, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, flow, payload);
        for (CustomPacketPayload more : payloads) deliver(player, flow, more);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(ServerPlayer player, PacketFlow flow, CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || !registration.flows().contains(flow)) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent " + flow);
        }
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        CustomPacketPayload decoded = codec.decode(buffer);
        Minecraft mc = Minecraft.getInstance();
        boolean local = mc != null && mc.player != null && mc.player.getServerPlayer() == player;
        if (flow == PacketFlow.CLIENTBOUND) {
            player.received.add(decoded);
            if (!local) return;
        }
        Player receiver = flow == PacketFlow.CLIENTBOUND ? mc.player : player;
        ((IPayloadHandler<CustomPacketPayload>) registration.handler()).handle(decoded, new IPayloadContext() {
            @Override
            public PacketFlow flow() {
                return flow;
            }

            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void reply(CustomPacketPayload reply) {
                send(player, flow == PacketFlow.CLIENTBOUND ? PacketFlow.SERVERBOUND : PacketFlow.CLIENTBOUND, reply);
            }
        });
    }
}
