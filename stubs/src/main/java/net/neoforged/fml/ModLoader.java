// Stand-in for the part of FML 4 that loads a mod: finds it from META-INF/neoforge.mods.toml, builds its bus,
// constructs it, registers its @EventBusSubscriber classes, loads its configs and fires the registration events.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    /** Loads every mod on the classpath for the given side; on the client the Minecraft instance comes first. */
    public static List<ModContainer> load(Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        if (dist.isClient()) new Minecraft();
        List<ModContainer> containers = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Config mods;
            try (var reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                mods = new TomlParser().parse(reader);
            }
            List<String> classes = classNames(toml);
            for (Config mod : mods.<List<Config>>get("mods")) {
                containers.add(loadMod(mod.get("modId"), classes, loader, dist));
            }
        }
        return containers;
    }

    private static ModContainer loadMod(String modId, List<String> classNames, ClassLoader loader, Dist dist) throws Exception {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames) classes.add(Class.forName(name, false, loader));
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        // Only this exact constructor is accepted here, while real FML accepts a constructor
        // taking any of IEventBus, ModContainer and Dist, in any order.
        modClass.getConstructor(ModContainer.class, IEventBus.class).newInstance(container, modBus);

        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(dist)) continue;
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        for (ModConfig config : container.configs) {
            if (config.type() == ModConfig.Type.CLIENT && !dist.isClient()) continue;
            // Server configs are loaded here from the config folder at mod load, while real FML
            // loads them from the world's serverconfig folder when a server starts.
            config.spec().load(FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
        }
        Language.getInstance().loadNamespace(modId);

        // RegisterEvent is fired for these two registries only, while NeoForge fires it once for
        // each registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            Minecraft mc = Minecraft.getInstance();
            modBus.post(new RegisterKeyMappingsEvent(mc.keyMappings));
            modBus.post(new RegisterGuiLayersEvent(mc.layers));
        }
        return container;
    }

    /** The classes beside the mods.toml: in the same folder tree or the same jar. */
    private static List<String> classNames(URL toml) throws Exception {
        Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(new URL(toml.getPath().split("!")[0]).toURI()), Map.of()).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                    .map(p -> p.substring(0, p.length() - 6).replace('/', '.')).sorted().toList();
        }
    }
}
