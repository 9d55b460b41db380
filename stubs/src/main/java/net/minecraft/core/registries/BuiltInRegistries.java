// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the vanilla entries the runs use are registered here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.parse("air"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);

    static {
        // Loads the vanilla entries; reading a field never fails while its class is still loading.
        Object[] vanilla = {EntityType.PLAYER, Items.AIR};
    }
}
