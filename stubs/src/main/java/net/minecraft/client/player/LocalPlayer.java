// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's view of its player on the integrated server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString(), serverPlayer.chat);
        this.serverPlayer = serverPlayer;
        this.uuid = serverPlayer.getUUID();
    }

    /** Stand-in only: the server player this client plays. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    @Override
    public Vec3 position() {
        return serverPlayer.position();
    }

    @Override
    public boolean hasPermissions(int level) {
        return serverPlayer.hasPermissions(level);
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }
}
