// Stand-in for Minecraft 1.21.1's ReloadableServerRegistries: loot tables read from data/<namespace>/loot_table/.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            String path = "/data/" + key.location().getNamespace() + "/loot_table/" + key.location().getPath() + ".json";
            // Each call reads and parses the JSON from the classpath anew; the game looks tables
            // up among those loaded at data-pack reload.
            InputStream in = Holder.class.getResourceAsStream(path);
            if (in == null) return LootTable.EMPTY;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new LootTable(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
