package talvevio.averagedps.client;

import talvevio.averagedps.AverageDPS;
import talvevio.averagedps.client.screen.ConfigSelectionScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = AverageDPS.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyRegistration {

    /**
     * The name and category are translation keys. The mapping has no effect until it is registered
     * through the event below.
     */
    public static final KeyMapping TOGGLE_DRAG_KEY = new KeyMapping(
            "key.averagedps.toggle_drag",              // id
            GLFW.GLFW_KEY_O,                           // клавиша по умолчанию (можно поменять)
            "key.categories.averagedps"                // категория
    );

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Key mappings can only be added during this client event.
        event.register(TOGGLE_DRAG_KEY);
    }

    /**
     * Game-bus listener, added in ClientModEvents.init rather than by annotation, because this
     * class subscribes to the mod bus.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Every queued press is handled, so none is left over for a later tick.
        while (TOGGLE_DRAG_KEY.consumeClick()) {
            if (mc.player != null) {
                // The imported client.screen menu, not the older class of the same name here.
                mc.setScreen(new ConfigSelectionScreen(mc.screen));
            }
        }
    }
}
