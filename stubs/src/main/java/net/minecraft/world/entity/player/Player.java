// Stand-in for Minecraft 1.21.1's Player: a name, an inventory, a permission level, a game mode and the chat it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    protected int permissionLevel;
    protected GameType gameMode = GameType.SURVIVAL;
    /** Stand-in only: the lines displayClientMessage showed this player, in order. */
    public final List<Component> chat;

    protected Player(Level level, String name, List<Component> chat) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.chat = chat;
    }

    protected Player(Level level, String name) {
        this(level, name, new ArrayList<>());
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // The actionBar flag is ignored here and every message lands in chat; the game shows
        // action-bar messages above the hotbar instead.
        chat.add(message);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand is always empty here; the game returns the item in the off-hand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }
}
