// Stand-in for Minecraft 1.21.1's LootTable: pools of weighted item entries, with rolls and set_count.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;

    public LootTable(JsonObject json) {
        this.json = json;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        List<ItemStack> items = new ArrayList<>();
        if (!json.has("pools")) return items;
        // Pool and entry conditions, bonus_rolls and quality are ignored here, while the real
        // table applies them.
        for (JsonElement poolElement : json.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            List<JsonObject> entries = new ArrayList<>();
            int totalWeight = 0;
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                entries.add(entry.getAsJsonObject());
                totalWeight += weight(entry.getAsJsonObject());
            }
            for (int roll = 0; roll < rolls && totalWeight > 0; roll++) {
                int pick = random.nextInt(totalWeight);
                for (JsonObject entry : entries) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        ItemStack stack = roll(entry, random);
                        // A stack larger than the item's maximum is kept whole here, while the
                        // real table splits it into stacks no larger than that maximum.
                        if (!stack.isEmpty()) items.add(stack);
                        break;
                    }
                }
            }
        }
        return items;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static ItemStack roll(JsonObject entry, RandomSource random) {
        if (!"minecraft:item".equals(entry.get("type").getAsString())) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                // Any other loot function is skipped without effect.
                if ("minecraft:set_count".equals(f.get("function").getAsString())) stack.setCount(number(f.get("count"), random));
            }
        }
        return stack;
    }

    /** A constant, or a uniform range {min, max}. */
    private static int number(JsonElement value, RandomSource random) {
        if (value.isJsonPrimitive()) return value.getAsInt();
        JsonObject range = value.getAsJsonObject();
        int min = range.get("min").getAsInt();
        return min + random.nextInt(range.get("max").getAsInt() - min + 1);
    }
}
