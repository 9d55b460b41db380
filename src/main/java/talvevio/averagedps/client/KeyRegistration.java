package talvevio.averagedps.client;

import talvevio.averagedps.AverageDPS;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = AverageDPS.MODID, value = Dist.CLIENT)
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
}
