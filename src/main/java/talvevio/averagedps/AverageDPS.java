/*
 * Mod entry point, built by the loader with the mod container and the mod event bus. It registers
 * the client HUD config file and the common config file, then initialises the boss data configs,
 * networking, items, creative tabs and server lifecycle listeners. Client-only wiring comes last,
 * behind a physical-side check, so a dedicated server skips it.
 */
package talvevio.averagedps;

import talvevio.averagedps.client.ClientModEvents;
import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossRewardConfig;
import talvevio.averagedps.config.DPSCommonConfig;
import talvevio.averagedps.config.DPSConfig;
import talvevio.averagedps.events.ServerLifecycleHandler;
import talvevio.averagedps.network.DPSNetworking;
import talvevio.averagedps.registry.ModCreativeTabs;
import talvevio.averagedps.registry.ModItems;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod(AverageDPS.MODID)
public class AverageDPS {

    /**
     * Also the namespace for the overlay layer id and the target of the event bus subscriber
     * annotations.
     */
    public static final String MODID = "averagedps";

    public AverageDPS(ModContainer modContainer, IEventBus modBus) {

        // Клиентский конфиг HUD
        modContainer.registerConfig(
                ModConfig.Type.CLIENT,
                DPSConfig.SPEC,
                "talvevio/averagedps/dps.toml"
        );

        // Общий конфиг
        modContainer.registerConfig(
                ModConfig.Type.COMMON,
                DPSCommonConfig.SPEC,
                "talvevio/averagedps/common.toml"
        );

        // Конфиги босс-данных
        BossConfig.init();
        BossRewardConfig.init();

        // Сеть
        DPSNetworking.init(modBus);

        // Регистрация предметов и вкладок
        ModItems.register(modBus);
        ModCreativeTabs.register(modBus);

        // Серверные события (общие)
        ServerLifecycleHandler.register();

        // Клиентские подключения — только на physical client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Runs only on the physical client, so the screen-render and client-tick listeners are
            // never added on a dedicated server.
            ClientModEvents.init(modBus);
        }
    }
}
