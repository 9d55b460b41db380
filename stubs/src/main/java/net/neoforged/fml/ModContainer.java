// Stand-in for FML 4's ModContainer: the mod's id, bus and registered configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final IEventBus eventBus;
    final List<ModConfig> configs = new ArrayList<>();

    /**
     * The modId is ignored here, while the real container keeps it and returns it from getModId.
     */
    public ModContainer(String modId, IEventBus eventBus) {
        this.eventBus = eventBus;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }
}
