// Stand-in for Minecraft 1.21.1's LootParams: the level and parameters a loot table rolls with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public record LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public LootParams create(LootContextParamSet set) {
            // Checks only that required parameters are present; the real builder also throws for
            // parameters that the set does not allow.
            for (LootContextParam<?> required : set.required()) {
                if (!params.containsKey(required)) throw new IllegalArgumentException("Missing required parameter " + required.name());
            }
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
