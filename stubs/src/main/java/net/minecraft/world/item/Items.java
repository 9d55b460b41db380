// Stand-in for Minecraft 1.21.1's Items: the vanilla items the loot tables and runs use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", 64);
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", 64);
    public static final Item GOLDEN_APPLE = register("golden_apple", 64);
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item NETHER_STAR = register("nether_star", 64);

    private static Item register(String id, int maxStackSize) {
        // Sets only the stack size, while the real registrations also set other properties, such
        // as rarity and food on the golden apples.
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
