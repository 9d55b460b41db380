package talvevio.averagedps.events;

import talvevio.averagedps.config.BossConfig;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Handles server-level lifecycle events.
 * Syncs the boss tag into BossConfig once the server has started.
 */
public class ServerLifecycleHandler {

    /**
     * The listener exists only once this is called.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ServerLifecycleHandler::onServerStarted);
    }

    /**
     * Runs after startup completes, so the boss tag can be synced into the config.
     */
    public static void onServerStarted(ServerStartedEvent event) {
        BossConfig.syncBossTagIntoConfig();
    }
}
