/*
 * Reads the boss reward settings from a JSON file in the config folder and gives one item stack
 * per kill, chosen by tier and rank. When the file is missing or its JSON is broken, the defaults
 * bundled in the mod jar are used and written over it. load, loadFromUserConfig,
 * loadDefaultsFromJar and save all share the static data field, and save writes whatever that
 * field holds. Until init runs, data is an empty RewardConfigData with rewards enabled. Errors
 * other than broken JSON are printed, not thrown.
 */
package talvevio.averagedps.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Boss kill rewards per tier and rank, mirrored in config/talvevio/averagedps/boss_rewards.json.
 */
public class BossRewardConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("boss_rewards.json");

    private static RewardConfigData data = new RewardConfigData();

    public static void init() {
        load();
    }

    public static boolean isEnabled() {
        return data.enabled;
    }

    /**
     * Uses a rank that starts at 1. With three entries, rank 2 gets the second entry and rank 5
     * gets the third. A missing tier, an empty list, a null entry or a null or unparseable item id
     * gives nothing.
     */
    public static void giveRewardsForTierAndRank(ServerPlayer player, LivingEntity boss, BossTier tier, int rank) {
        // A file that sets "tiers" to null leaves this map null, so no tier gives anything.
        if (data.tiers == null) return;
        // Keys are looked up by BossTier.name(), so the file must spell them in upper case, "S" to
        // "D".
        List<RewardEntry> rewards = data.tiers.get(tier.name());
        if (rewards == null || rewards.isEmpty()) return;

        // Rank 1 is the first entry; ranks past the end of the list get its last entry.
        RewardEntry reward = rewards.get(Math.min(rank, rewards.size()) - 1);
        if (reward == null || reward.item == null) return;

        ResourceLocation itemId = ResourceLocation.tryParse(reward.item);
        if (itemId == null) return;
        Item item = BuiltInRegistries.ITEM.get(itemId);
        // Unknown ids come back as air and are skipped.
        if (item == Items.AIR) return;

        // A count of 0 makes an empty stack, so nothing is added and nothing is dropped.
        ItemStack stack = new ItemStack(item, reward.count);
        player.getInventory().add(stack);
        // Whatever did not fit is left in the stack and dropped at the player's feet.
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    private static void load() {
        try {
            Files.createDirectories(CONFIG_DIR);
            // Resetting first means a file that parses to null leaves empty data, not the data
            // from an earlier load.
            data = new RewardConfigData();

            if (Files.exists(CONFIG_FILE)) {
                loadFromUserConfig();
            } else {
                // The defaults are written out, so later loads read them from the config folder.
                data = loadDefaultsFromJar();
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadFromUserConfig() {
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            RewardConfigData loaded = GSON.fromJson(reader, RewardConfigData.class);
            // Gson returns null for an empty file, which keeps the empty data.
            if (loaded != null) data = loaded;
        } catch (JsonSyntaxException e) {
            // Broken JSON is replaced by the defaults.
            data = loadDefaultsFromJar();
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static RewardConfigData loadDefaultsFromJar() {
        try (InputStreamReader reader = new InputStreamReader(
                Objects.requireNonNull(BossRewardConfig.class.getResourceAsStream("/assets/averagedps/boss_rewards_default.json")))) {
            RewardConfigData defaults = GSON.fromJson(reader, RewardConfigData.class);
            if (defaults != null) return defaults;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new RewardConfigData();
    }

    private static void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            // The whole file is replaced with the current data.
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Gson shape of the file: tier name -> rewards by rank, rank 1 first.
     */
    public static class RewardConfigData {
        /**
         * Only read through isEnabled; giveRewardsForTierAndRank does not check it itself.
         */
        public boolean enabled = true;
        public Map<String, List<RewardEntry>> tiers = new LinkedHashMap<>();
    }

    public static class RewardEntry {
        public String item;
        /**
         * Applies when an entry in the file leaves out count.
         */
        public int count = 1;
    }
}
