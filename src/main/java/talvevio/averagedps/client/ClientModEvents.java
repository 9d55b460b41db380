/*
 * Client setup for the boss DPS HUD. The mod-bus subscriber registers the overlay as a GUI layer
 * drawn just above the vanilla chat layer. init, called from the mod constructor on the physical
 * client, adds game-bus listeners for screen rendering and for the per-tick key check.
 */
package talvevio.averagedps.client;

import talvevio.averagedps.AverageDPS;
import talvevio.averagedps.client.overlay.BossDpsOverlay;
import talvevio.averagedps.client.overlay.DpsOverlayHandler;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

@EventBusSubscriber(modid = AverageDPS.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiLayersEvent event) {
        // registerAbove puts the layer right after chat in the GUI draw order, under the id
        // averagedps:boss_dps_overlay.
        event.registerAbove(
                VanillaGuiLayers.CHAT,
                ResourceLocation.fromNamespaceAndPath(AverageDPS.MODID, "boss_dps_overlay"),
                new BossDpsOverlay()
        );
    }

    /**
     * Listeners go on NeoForge.EVENT_BUS and not on the passed mod bus, because screen render and
     * client tick events are posted on the game bus.
     */
    public static void init(IEventBus modBus) {
        // Рендер HUD поверх экранов
        NeoForge.EVENT_BUS.addListener(DpsOverlayHandler::onScreenRender);
        // The config menu key is read each client tick, also on the game bus.
        NeoForge.EVENT_BUS.addListener(KeyRegistration::onClientTick);
    }
}
