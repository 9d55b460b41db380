// Stand-in for Minecraft 1.21.1's ClientLevel: on the integrated server it sees the server level's entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        this.serverLevel = serverLevel;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public Entity getEntity(int id) {
        return serverLevel.getEntity(id);
    }

    @Override
    public List<? extends Player> players() {
        // Gives the server level's ServerPlayer objects, where the real ClientLevel lists its own
        // client-side players.
        return serverLevel.players();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    @Override
    public void removeEntity(Entity entity) {
    }
}
