/*
 * An item whose use on the server rolls its loot table once, with the player as the gift context,
 * and consumes one from the held stack. The results go into the player's inventory, and anything
 * that does not fit is dropped. The loot table id and the tooltip translation key are fixed per
 * instance when it is constructed.
 */
package talvevio.averagedps.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A cache handed out as a boss reward. Using it rolls its loot table once and gives the
 * result to the player.
 */
public class BossContributionCacheItem extends Item {
    /**
     * Looked up in the server's reloadable loot tables on each use, so a data pack reload changes
     * what the next use gives.
     */
    private final ResourceLocation lootTable;
    private final String descriptionKey;

    public BossContributionCacheItem(Item.Properties properties, ResourceLocation lootTable, String descriptionKey) {
        super(properties);
        this.lootTable = lootTable;
        this.descriptionKey = descriptionKey;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Loot is only rolled on the server; the client just plays the swing.
        if (level instanceof ServerLevel serverLevel) {
            ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, lootTable);
            LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(key);

            // The GIFT set is given the player as THIS_ENTITY and the player's position as ORIGIN,
            // which conditions in the table can read.
            LootParams params = new LootParams.Builder(serverLevel)
                    .withParameter(LootContextParams.THIS_ENTITY, player)
                    .withParameter(LootContextParams.ORIGIN, player.position())
                    .create(LootContextParamSets.GIFT);

            List<ItemStack> loot = table.getRandomItems(params);
            for (ItemStack reward : loot) {
                // Whatever does not fit in the inventory is dropped at the player's feet.
                if (!player.getInventory().add(reward)) {
                    player.drop(reward, false);
                }
            }

            // One cache is used up per use, and only on the server.
            stack.shrink(1);
        }

        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server; the use counts as a success even when the table rolls nothing.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The description line comes first, in gray, before any lines the superclass adds.
        tooltip.add(Component.translatable(descriptionKey).withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
