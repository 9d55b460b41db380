/*
 * Registers seven boss contribution cache items, S and A to F, as BossContributionCacheItem
 * instances through a DeferredRegister.Items bound to the averagedps namespace. Each item stacks
 * to 64 and takes a resource location under boss_cache/ plus a description translation key, both
 * named after its tier letter. Rarity steps down by tier: EPIC for S, RARE for A and B, UNCOMMON
 * for C and COMMON for D, E and F. The holders resolve only after register() attaches ITEMS to the
 * mod event bus, and ModCreativeTabs reads them to fill its tab.
 */
package talvevio.averagedps.registry;

import talvevio.averagedps.items.BossContributionCacheItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("averagedps");

    /**
     * Each registration repeats one naming pattern: for S, the registry name
     * s_boss_contribution_cache, the path boss_cache/s_cache and the key
     * item.averagedps.s_boss_contribution_cache.desc; keep all three aligned when adding or
     * renaming a tier.
     */
    public static final DeferredHolder<Item, Item> S_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "s_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.EPIC),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/s_cache"),
            "item.averagedps.s_boss_contribution_cache.desc"
        )
    );

    public static final DeferredHolder<Item, Item> A_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "a_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.RARE),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/a_cache"),
            "item.averagedps.a_boss_contribution_cache.desc"
        )
    );

    public static final DeferredHolder<Item, Item> B_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "b_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.RARE),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/b_cache"),
            "item.averagedps.b_boss_contribution_cache.desc"
        )
    );

    public static final DeferredHolder<Item, Item> C_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "c_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/c_cache"),
            "item.averagedps.c_boss_contribution_cache.desc"
        )
    );

    public static final DeferredHolder<Item, Item> D_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "d_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.COMMON),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/d_cache"),
            "item.averagedps.d_boss_contribution_cache.desc"
        )
    );

    public static final DeferredHolder<Item, Item> E_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "e_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.COMMON),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/e_cache"),
            "item.averagedps.e_boss_contribution_cache.desc"
        )
    );

    /**
     * A new tier needs its own holder here and its own output.accept line in ModCreativeTabs,
     * since the tab lists every item explicitly.
     */
    public static final DeferredHolder<Item, Item> F_BOSS_CONTRIBUTION_CACHE = ITEMS.register(
        "f_boss_contribution_cache",
        () -> new BossContributionCacheItem(
            new Item.Properties().stacksTo(64).rarity(Rarity.COMMON),
            ResourceLocation.fromNamespaceAndPath("averagedps", "boss_cache/f_cache"),
            "item.averagedps.f_boss_contribution_cache.desc"
        )
    );

    /**
     * Must run with the mod event bus before registry events fire; calling get() on any holder
     * before registration completes fails because the holder is not yet bound.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
