// Stand-in for Minecraft 1.21.1's LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    public static final LootContextParamSet GIFT = new LootContextParamSet(Set.of(LootContextParams.ORIGIN, LootContextParams.THIS_ENTITY));
}
