/*
 * Keeps two insertion-ordered static collections, a boss id to tier map and a blacklist, and
 * answers lookups from them. Unlisted entities count as tier D. Loading prefers the user file,
 * falls back to bundled defaults, and replaces a malformed file with the defaults. The mutators
 * keep the two collections apart: adding a boss un-blacklists it, and removing a boss blacklists
 * it. Server sync replaces only the boss map. Tag sync adds entities tagged forge:bosses at tier D
 * unless they are blacklisted or already listed.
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.FMLPaths;

/**
 * This class holds the boss ids with their tiers and the blacklist, mirrored in
 * config/talvevio/averagedps/bosses.json. Every change that alters state rewrites the whole
 * file.
 */
public class BossConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("talvevio/averagedps");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("bosses.json");

    /**
     * Linked collections keep insertion order, so the JSON file and the list getters follow the
     * order entries were added.
     */
    private static final Map<String, BossTier> BOSS_ENTITIES = new LinkedHashMap<>();
    private static final Set<String> BLACKLISTED_ENTITIES = new LinkedHashSet<>();

    private static final TagKey<EntityType<?>> FORGE_BOSSES_TAG =
            TagKey.create(
                    Registries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath("forge", "bosses")
            );

    public static void init() {
        load();
    }

    // === Публичные геттеры ===
    public static List<String> getBossEntityIds() {
        return new ArrayList<>(BOSS_ENTITIES.keySet());
    }

    /**
     * Returns an unmodifiable snapshot; Map.copyOf does not keep the insertion order of the
     * backing map.
     */
    public static Map<String, BossTier> getBossesWithTiers() {
        return Map.copyOf(BOSS_ENTITIES);
    }

    public static List<String> getBlacklistEntityIds() {
        return new ArrayList<>(BLACKLISTED_ENTITIES);
    }

    /**
     * True only when listed and not blacklisted. Null or unregistered types are never bosses.
     */
    public static boolean isBoss(EntityType<?> type) {
        if (type == null) return false;
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (key == null) return false;
        String entityId = key.toString();
        return BOSS_ENTITIES.containsKey(entityId) && !BLACKLISTED_ENTITIES.contains(entityId);
    }

    /**
     * Adds the id shape check from isValidEntityId, so "wither" without a namespace is rejected
     * before any lookup.
     */
    public static boolean isBoss(String entityId) {
        return isValidEntityId(entityId) &&
                BOSS_ENTITIES.containsKey(entityId) &&
                !BLACKLISTED_ENTITIES.contains(entityId);
    }

    public static boolean isBlacklisted(EntityType<?> type) {
        if (type == null) return false;
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return key != null && BLACKLISTED_ENTITIES.contains(key.toString());
    }

    public static boolean isBlacklisted(String entityId) {
        return isValidEntityId(entityId) && BLACKLISTED_ENTITIES.contains(entityId);
    }

    /**
     * Checks tag membership only; the config lists are ignored here.
     */
    public static boolean hasBossTag(EntityType<?> type) {
        return type != null && type.is(FORGE_BOSSES_TAG);
    }

    /**
     * Null, unregistered and unlisted types all fall back to D.
     */
    public static BossTier getBossTier(EntityType<?> type) {
        if (type == null) return BossTier.D;
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (key == null) return BossTier.D;
        return BOSS_ENTITIES.getOrDefault(key.toString(), BossTier.D);
    }

    public static BossTier getBossTier(String entityId) {
        if (entityId == null || entityId.isBlank()) return BossTier.D;
        return BOSS_ENTITIES.getOrDefault(entityId, BossTier.D);
    }

    // === Методы изменения списков ===
    public static boolean addOrUpdateBoss(String entityId, BossTier tier) {
        if (!isValidEntityId(entityId) || tier == null) return false;

        // Put comes before the blacklist removal, so a previously blacklisted id ends up as an
        // active boss.
        BossTier previous = BOSS_ENTITIES.put(entityId, tier);
        boolean blacklistChanged = BLACKLISTED_ENTITIES.remove(entityId);

        // Returns false and skips the write only when the same tier was already stored and the id
        // was not blacklisted. For example, calling it twice with tier A saves once.
        boolean changed = (previous != tier) || blacklistChanged || (previous == null);
        if (changed) save();
        return changed;
    }

    public static boolean removeBossEntityId(String entityId) {
        if (!isValidEntityId(entityId)) return false;

        boolean removedFromBosses = BOSS_ENTITIES.remove(entityId) != null;
        // Blacklisting on removal stops syncBossTagIntoConfig from re-adding a tagged entity
        // later.
        boolean addedToBlacklist = BLACKLISTED_ENTITIES.add(entityId);

        boolean changed = removedFromBosses || addedToBlacklist;
        if (changed) save();
        return changed;
    }

    /**
     * Only lifts the blacklist; the id is not restored as a boss, though a later tag sync adds it
     * back at tier D if tagged.
     */
    public static boolean unblacklist(String entityId) {
        if (!isValidEntityId(entityId)) return false;
        boolean changed = BLACKLISTED_ENTITIES.remove(entityId);
        if (changed) save();
        return changed;
    }

    /**
     * Replaces the whole boss map with the server's entries and leaves the blacklist as it is.
     * Invalid ids are dropped, and a null or empty map leaves no bosses. The file is written even
     * when nothing changed.
     */
    public static void replaceFromServerSync(Map<String, String> syncedMap) {
        BOSS_ENTITIES.clear();

        if (syncedMap != null && !syncedMap.isEmpty()) {
            for (var entry : syncedMap.entrySet()) {
                String entityId = entry.getKey();
                String tierValue = entry.getValue();

                if (isValidEntityId(entityId)) {
                    BOSS_ENTITIES.put(entityId, BossTier.fromString(tierValue));
                }
            }
        }

        save();
    }

    public static void load() {
        try {
            // The directory is created up front so the save calls below can write the file.
            Files.createDirectories(CONFIG_DIR);
            BOSS_ENTITIES.clear();
            BLACKLISTED_ENTITIES.clear();

            // A missing file is seeded from the bundled defaults, which are then written out as
            // the user's file.
            if (Files.exists(CONFIG_FILE)) {
                loadFromUserConfig();
            } else {
                loadDefaultsFromJar();
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadFromUserConfig() {
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            BossConfigData data = GSON.fromJson(reader, BossConfigData.class);
            // Gson returns null for an empty file, so both collections stay empty and nothing is
            // saved.
            if (data == null) return;

            if (data.bosses != null) {
                for (var entry : data.bosses.entrySet()) {
                    String entityId = entry.getKey();
                    String tierValue = entry.getValue();

                    if (isValidEntityId(entityId)) {
                        BossTier tier = BossTier.fromString(tierValue);
                        BOSS_ENTITIES.put(entityId, tier);
                    }
                }
            }

            if (data.blacklist != null) {
                for (String id : data.blacklist) {
                    if (isValidEntityId(id)) {
                        BLACKLISTED_ENTITIES.add(id);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            BOSS_ENTITIES.clear();
            BLACKLISTED_ENTITIES.clear();
            loadDefaultsFromJar();
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadDefaultsFromJar() {
        try (InputStreamReader reader = new InputStreamReader(
                Objects.requireNonNull(BossConfig.class.getResourceAsStream("/assets/averagedps/bosses_default.json")))) {
            BossConfigData data = GSON.fromJson(reader, BossConfigData.class);

            if (data != null) {
                if (data.bosses != null) {
                    for (var entry : data.bosses.entrySet()) {
                        String entityId = entry.getKey();
                        String tierValue = entry.getValue();
                        if (isValidEntityId(entityId)) {
                            BOSS_ENTITIES.put(entityId, BossTier.fromString(tierValue));
                        }
                    }
                }
                if (data.blacklist != null) {
                    for (String id : data.blacklist) {
                        if (isValidEntityId(id)) {
                            BLACKLISTED_ENTITIES.add(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncBossTagIntoConfig() {
        boolean changed = false;
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type == null) continue;
            if (!type.is(FORGE_BOSSES_TAG)) continue;

            ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (key == null) continue;

            String entityId = key.toString();
            // Blacklisted and already listed ids are skipped, so existing tiers are never
            // overwritten.
            if (BLACKLISTED_ENTITIES.contains(entityId)) continue;
            if (BOSS_ENTITIES.containsKey(entityId)) continue;

            BOSS_ENTITIES.put(entityId, BossTier.D);
            changed = true;
        }
        if (changed) save();
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            BossConfigData data = new BossConfigData();
            for (var entry : BOSS_ENTITIES.entrySet()) {
                // Tiers are stored by enum name and read back through BossTier.fromString.
                data.bosses.put(entry.getKey(), entry.getValue().name());
            }
            data.blacklist.addAll(BLACKLISTED_ENTITIES);
            // newBufferedWriter truncates an existing file, so each save replaces the whole file.
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks shape only, not registry presence: "minecraft:wither" passes, while "wither" and
     * blank strings fail.
     */
    private static boolean isValidEntityId(String entityId) {
        return entityId != null && !entityId.isBlank() && entityId.contains(":");
    }

    /**
     * Gson maps the JSON keys "bosses" and "blacklist" onto these fields. An explicit null in the
     * JSON leaves a field null, which the loaders check for.
     */
    public static class BossConfigData {
        public Map<String, String> bosses = new LinkedHashMap<>();
        public List<String> blacklist = new ArrayList<>();
    }
}
