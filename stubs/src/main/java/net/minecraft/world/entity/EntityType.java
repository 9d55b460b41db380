// Stand-in for Minecraft 1.21.1's EntityType: the vanilla types the runs use, each with a factory and its health.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", "Player", 20, null);
    public static final EntityType<Monster> WITHER = register("wither", "Wither", 300, Monster::new);
    public static final EntityType<Monster> WARDEN = register("warden", "Warden", 500, Monster::new);
    public static final EntityType<Monster> RAVAGER = register("ravager", "Ravager", 100, Monster::new);
    public static final EntityType<Monster> ZOMBIE = register("zombie", "Zombie", 20, Monster::new);
    /**
     * Every wolf starts with 40 health here; in the game an untamed wolf has 8, raised to 40 when
     * tamed.
     */
    public static final EntityType<TamableAnimal> WOLF = register("wolf", "Wolf", 40, TamableAnimal::new);
    public static final EntityType<AbstractArrow> ARROW = register("arrow", "Arrow", 0, AbstractArrow::new);
    public static final EntityType<ItemEntity> ITEM = register("item", "Item", 0, null);

    private final String name;
    private final float maxHealth;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, float maxHealth, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.maxHealth = maxHealth;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, String name, float maxHealth,
                                                             BiFunction<EntityType<T>, Level, T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(id), new EntityType<>(name, maxHealth, factory));
    }

    /**
     * PLAYER and ITEM have a null factory, so create throws NullPointerException here; the game
     * returns null for PLAYER and builds an ItemEntity for ITEM.
     */
    public T create(Level level) {
        return factory.apply(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.isInTag(this, tag);
    }

    public Component getDescription() {
        return Component.literal(name);
    }

    /** Stand-in for the max-health attribute. */
    public float getMaxHealth() {
        return maxHealth;
    }
}
