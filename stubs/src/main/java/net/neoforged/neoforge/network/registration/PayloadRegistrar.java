// Stand-in for NeoForge 21.1's PayloadRegistrar: keeps each payload type's codec, handler and directions.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                               IPayloadHandler<? extends CustomPacketPayload> handler, Set<PacketFlow> flows) {
    }

    public static final Map<ResourceLocation, Registration> REGISTERED = new HashMap<>();

    /**
     * Returns this unchanged: unlike NeoForge, no version or optional flag is recorded, so no
     * version check ever happens.
     */
    public PayloadRegistrar versioned(String version) {
        return this;
    }

    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, Set.of(PacketFlow.CLIENTBOUND));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, Set.of(PacketFlow.SERVERBOUND));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, Set.of(PacketFlow.values()));
    }

    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf,
            ? extends CustomPacketPayload> codec, IPayloadHandler<? extends CustomPacketPayload> handler, Set<PacketFlow> flows) {
        if (REGISTERED.putIfAbsent(type.id(), new Registration(codec, handler, flows)) != null) {
            throw new IllegalArgumentException("Duplicate payload type " + type.id());
        }
        return this;
    }
}
