package talvevio.averagedps;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Loads the mod through the host stand-in, as NeoForge does, once per test JVM and in a fresh game
 * folder, then gives the tests a server level to play in.
 */
public final class TestHost {
    public static Path gameDir;
    public static ModContainer mod;
    public static MinecraftServer server;
    public static ServerLevel level;

    /** Loads the mod; the server starts after beforeStart ran (tags are bound there). */
    public static void load(Dist dist, Runnable beforeStart) throws Exception {
        gameDir = Files.createTempDirectory("averagedps");
        FMLPaths.setGameDir(gameDir);
        mod = ModLoader.load(dist).get(0);
        server = new MinecraftServer();
        level = server.overworld();
        beforeStart.run();
        server.start();
    }

    public static Path config(String name) {
        return gameDir.resolve("config/talvevio/averagedps").resolve(name);
    }

    public static ServerPlayer player(String name, int permissionLevel, GameType mode) {
        ServerPlayer player = server.getPlayerList().placeNewPlayer(new ServerPlayer(server, level, name));
        player.setPermissionLevel(permissionLevel);
        player.setGameMode(mode);
        return player;
    }

    /** The local client plays this player. */
    public static void join(ServerPlayer player) {
        Minecraft.getInstance().joinLocal(player);
    }

    public static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.setPos(x, 0, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
