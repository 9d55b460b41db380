// Stand-in for Minecraft 1.21.1's LootContextParamSet: the parameters a kind of roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
