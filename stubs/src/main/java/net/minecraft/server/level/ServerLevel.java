// Stand-in for Minecraft 1.21.1's ServerLevel: holds the entities; every player in it tracks every entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** Stand-in only: every entity in the level. */
    public Collection<Entity> getAllEntities() {
        return entities.values();
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        entities.values().forEach(e -> {
            if (e instanceof ServerPlayer p) players.add(p);
        });
        return players;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Always succeeds here and posts no EntityJoinLevelEvent; in the game adding can fail and
        // NeoForge posts that event.
        entities.put(entity.getId(), entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }
}
