/*
 * Registers a single creative-mode tab under the averagedps namespace through a DeferredRegister
 * that register() attaches to the mod event bus. The tab takes the S-tier cache item as its icon
 * and its title from a translation key, and it lists the seven boss contribution cache items from
 * S down to F.
 */
package talvevio.averagedps.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "averagedps");

    /**
     * The icon supplier and display-items callback call get() on ModItems holders only when they
     * run, so ModItems must also be registered on the event bus for those holders to be bound.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> AVERAGEDPS_TAB =
            CREATIVE_MODE_TABS.register("averagedps_tab", () ->
                    CreativeModeTab.builder()
                            .icon(() -> ModItems.S_BOSS_CONTRIBUTION_CACHE.get().getDefaultInstance())
                            .title(Component.translatable("creativetab.averagedps.main"))
                            .displayItems((parameters, output) -> {
                                // Cache Items
                                output.accept(ModItems.S_BOSS_CONTRIBUTION_CACHE.get());
                                output.accept(ModItems.A_BOSS_CONTRIBUTION_CACHE.get());
                                output.accept(ModItems.B_BOSS_CONTRIBUTION_CACHE.get());
                                output.accept(ModItems.C_BOSS_CONTRIBUTION_CACHE.get());
                                output.accept(ModItems.D_BOSS_CONTRIBUTION_CACHE.get());
                                output.accept(ModItems.E_BOSS_CONTRIBUTION_CACHE.get());
                                output.accept(ModItems.F_BOSS_CONTRIBUTION_CACHE.get());
                            })
                            .build());

    /**
     * Must be called with the mod event bus during mod construction; until then the tab holder is
     * unbound.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
