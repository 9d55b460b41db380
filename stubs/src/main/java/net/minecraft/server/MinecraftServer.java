// Stand-in for Minecraft 1.21.1's MinecraftServer: one level, the player list and the loot tables.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();

    /** Stand-in only: the server has started; fires ServerStartedEvent. */
    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return registries;
    }
}
