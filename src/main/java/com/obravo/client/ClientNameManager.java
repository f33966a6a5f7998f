/*
 * Keeps client-side records of villagers per world: a nickname, favourite trade indices, and the
 * enchanted-book names a librarian offered. Records sit in a map keyed first by a world-or-server
 * id plus player name, then by villager UUID, and are saved as pretty-printed JSON in the config
 * folder. Every reader and writer rebuilds that id through getCurrentServerOrWorldId, so records
 * stay separate per world and per logged-in player. Each public method that changes a record
 * writes the whole map back at once. The class also holds display settings from a second JSON
 * file, the active search query that book badges match against, and a per-UUID countdown estimate
 * for curing zombie villagers.
 */
package com.obravo.client;

import com.obravo.client.mixin.MinecraftServerAccessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientNameManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("smart-villagers");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path NAMES_PATH = FabricLoader.getInstance().getConfigDir().resolve("smart-villagers").resolve("names.json");
    private static final Path SETTINGS_PATH = FabricLoader.getInstance().getConfigDir().resolve("smart-villagers").resolve("config.json");

    public static class ModSettings {
        public boolean showPanel = true;
        public boolean alwaysShowNames = true;
        public boolean showFavoriteGlow = true;
        public boolean showLockedOverlay = true;
    }

    private static final ModSettings SETTINGS = new ModSettings();

    /**
     * One villager's record. An entry with an empty nickname is created when only favourites or
     * cached trades are stored, so the presence of an entry does not by itself mean a name was
     * set.
     */
    public static class VillagerNickname {
        public String nickname;
        public List<Integer> favorites = new ArrayList<>(); // list of selected trade indices
        public List<String> cachedTrades = new ArrayList<>(); // list of cached enchanted book trades

        public VillagerNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    // World/Server ID -> Villager UUID -> VillagerNickname
    private static final Map<String, Map<String, VillagerNickname>> DATABASE = new HashMap<>();
    public static final Map<MerchantOffer, Integer> ORIGINAL_INDEXES = new HashMap<>();
    private static Villager lastInteractedVillager = null;

    /**
     * Replaces the villager's cached book list with the full name of every enchantment on
     * enchanted-book results; a book with two enchantments adds two strings, and other results are
     * ignored. It creates an empty-named entry if needed, then saves. A null or empty offer list
     * leaves the old cache untouched.
     */
    public static void cacheLibrarianTrades(Villager villager, MerchantOffers offers) {
        if (villager == null || offers == null || offers.isEmpty()) return;

        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.computeIfAbsent(serverId, k -> new HashMap<>());
        VillagerNickname entry = serverMap.get(uuidStr);
        if (entry == null) {
            entry = new VillagerNickname("");
            serverMap.put(uuidStr, entry);
        }

        // Guards against a null list in an entry parsed from JSON.
        if (entry.cachedTrades == null) {
            entry.cachedTrades = new ArrayList<>();
        }

        // Cleared so the list mirrors only the offers just seen, with no duplicates left from
        // earlier visits.
        entry.cachedTrades.clear();

        for (MerchantOffer offer : offers) {
            ItemStack result = offer.getResult();
            if (result.is(Items.ENCHANTED_BOOK)) {
                ItemEnchantments enchs = EnchantmentHelper.getEnchantmentsForCrafting(result);
                for (Map.Entry<Holder<Enchantment>, Integer> e : enchs.entrySet()) {
                    Holder<Enchantment> holder = e.getKey();
                    int level = e.getValue();
                    Component fullName = Enchantment.getFullname(holder, level);
                    if (fullName != null) {
                        entry.cachedTrades.add(fullName.getString());
                    }
                }
            }
        }
        save();
    }

    /**
     * True when any cached book name contains the trimmed query, compared in lower case; the query
     * " mend " matches a cached "Mending". A blank query matches nothing.
     */
    public static boolean matchesActiveSearch(Villager villager) {
        if (villager == null || currentSearchQuery == null || currentSearchQuery.trim().isEmpty()) return false;

        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.get(serverId);
        if (serverMap != null) {
            VillagerNickname entry = serverMap.get(uuidStr);
            if (entry != null && entry.cachedTrades != null) {
                String searchLower = currentSearchQuery.toLowerCase().trim();
                for (String trade : entry.cachedTrades) {
                    if (trade.toLowerCase().contains(searchLower)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a yellow enchanted book label suffix if this villager's trade matches the active search query.
     */
    public static Component getMatchingBookBadge(Villager villager) {
        // Same test as matchesActiveSearch, but returns the first matching book name in cache
        // order, wrapped in formatting codes, or null when nothing matches.
        if (villager == null || currentSearchQuery == null || currentSearchQuery.trim().isEmpty()) return null;

        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.get(serverId);
        if (serverMap != null) {
            VillagerNickname entry = serverMap.get(uuidStr);
            if (entry != null && entry.cachedTrades != null) {
                String searchLower = currentSearchQuery.toLowerCase().trim();
                for (String trade : entry.cachedTrades) {
                    if (trade.toLowerCase().contains(searchLower)) {
                        return Component.literal(" §e§l[" + trade + "]§r");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Set on the first successful lookup in getSyncedEffectColor. While no field matches it stays
     * null, so the reflection scan repeats on every call.
     */
    private static EntityDataAccessor<Integer> DATA_EFFECT_COLOR_ID = null;

    static {
        // Static initialisers run in text order, so this block must stay below DATABASE, SETTINGS,
        // the paths and GSON, which load and loadSettings use. Both calls run once, when the class
        // is first touched.
        load();
        loadSettings();
    }

    /**
     * Looks for a static EntityDataAccessor field on LivingEntity whose upper-cased name contains
     * COLOR, POTION or SWIRL, takes the first one returned, caches it, and reads that synced value
     * from the zombie. It returns 0 when no field qualifies or when the reflection or the read
     * throws.
     */
    private static int getSyncedEffectColor(ZombieVillager zombie) {
        try {
            if (DATA_EFFECT_COLOR_ID == null) {
                Field[] fields = LivingEntity.class.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getType() == EntityDataAccessor.class) {
                        field.setAccessible(true);
                        EntityDataAccessor<?> accessor = (EntityDataAccessor<?>) field.get(null);
                        String name = field.getName().toUpperCase();
                        // Pick the synced potion effect colour accessor by its field name
                        if (name.contains("COLOR") || name.contains("POTION") || name.contains("SWIRL")) {
                            DATA_EFFECT_COLOR_ID = (EntityDataAccessor<Integer>) accessor;
                            break;
                        }
                    }
                }
            }
            if (DATA_EFFECT_COLOR_ID == null) return 0;
            return zombie.getEntityData().get(DATA_EFFECT_COLOR_ID);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasWeaknessEffect(ZombieVillager zombie) {
        if (zombie == null) return false;
        // Check synced potion effect color. Any non-zero color is taken to mean
        // Weakness is applied and curing is in progress.
        int effectColor = getSyncedEffectColor(zombie);
        if (effectColor != 0) return true;

        // For singleplayer or client-tracked zombie effects
        if (zombie.hasEffect(MobEffects.WEAKNESS)) {
            return true;
        }

        return false;
    }

    public static Component getZombieCureStatus(ZombieVillager zombie) {
        if (zombie == null) return null;

        // Clean up if previously tracked
        CURING_TRACKER.remove(zombie.getUUID());
        return null;
    }

    public static Component getZombieCureName(ZombieVillager zombie) {
        if (zombie == null) return null;

        // Time is measured in the level's game ticks, so elapsed time keeps growing while the
        // stored estimate stays fixed.
        long gameTime = zombie.level().getGameTime();
        UUID uuid = zombie.getUUID();

        CuringProgress progress = CURING_TRACKER.get(uuid);
        // The estimate is computed once per UUID, on first sight, and reused; neither the block
        // scan nor the multiplier is redone later.
        if (progress == null) {
            int ironBarsAndBeds = 0;
            BlockPos center = zombie.blockPosition();
            Level level = zombie.level();

            // Scans the 9×9×9 cube of 729 positions centred on the zombie, counting iron bars and
            // any block in the bed tag.
            for (int dx = -4; dx <= 4; dx++) {
                for (int dy = -4; dy <= 4; dy++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        BlockPos pos = center.offset(dx, dy, dz);
                        BlockState state = level.getBlockState(pos);
                        if (state.is(Blocks.IRON_BARS) || state.is(BlockTags.BEDS)) {
                            ironBarsAndBeds++;
                        }
                    }
                }
            }

            // Each counted block adds 0.3% speed to a base of 4800 ticks (240 s). With 10 blocks
            // the multiplier is 1.03, and 4800 / 1.03 = 4660.19, truncated to 4660 ticks.
            double speedMultiplier = 1.0 + 0.003 * ironBarsAndBeds;
            int totalEstimatedTicks = (int) (240 * 20 / speedMultiplier);

            progress = new CuringProgress(gameTime, totalEstimatedTicks, speedMultiplier);
            CURING_TRACKER.put(uuid, progress);
        }

        long elapsed = gameTime - progress.startTick;
        long remainingTicks = progress.totalEstimatedTicks - elapsed;

        // Once the estimate has run out, a fixed label replaces the timer so no negative time is
        // shown.
        if (remainingTicks <= 0) {
            return Component.literal("§6Zombie Villager [Almost Cured...]");
        }

        // Integer division drops partial seconds: 4660 ticks remaining gives 233 s, shown as
        // 03:53.
        long remainingSeconds = remainingTicks / 20;
        long minutes = remainingSeconds / 60;
        long seconds = remainingSeconds % 60;

        return Component.literal(String.format("§6Zombie Villager [%02d:%02d]", minutes, seconds));
    }

    /**
     * Records when tracking began and the fixed estimate that the countdown subtracts elapsed
     * ticks from.
     */
    public static class CuringProgress {
        public final long startTick;
        public final int totalEstimatedTicks;
        public final double speedMultiplier;

        public CuringProgress(long startTick, int totalEstimatedTicks, double speedMultiplier) {
            this.startTick = startTick;
            this.totalEstimatedTicks = totalEstimatedTicks;
            this.speedMultiplier = speedMultiplier;
        }
    }

    /**
     * Keyed by zombie UUID. getZombieCureStatus removes an entry, so the next getZombieCureName
     * call restarts the countdown with a fresh block scan.
     */
    public static final Map<UUID, CuringProgress> CURING_TRACKER = new HashMap<>();
    /**
     * Set from outside this class; an empty or all-whitespace value turns off matching in
     * matchesActiveSearch and getMatchingBookBadge.
     */
    public static String currentSearchQuery = "";

    public static void setLastInteractedVillager(Villager villager) {
        lastInteractedVillager = villager;
    }

    public static Villager getLastInteractedVillager() {
        return lastInteractedVillager;
    }

    /**
     * Builds the outer map key. With an integrated server it is "singleplayer_" plus the save's
     * level id; connected to a server it is "multiplayer_" plus the server address; otherwise it
     * is "unknown". The player name is then appended, as in singleplayer_<levelId>_<player>.
     * Records stored under one key are never seen under another.
     */
    public static String getCurrentServerOrWorldId() {
        Minecraft client = Minecraft.getInstance();
        String prefix = "unknown";
        if (client.getSingleplayerServer() != null) {
            // Casting to MinecraftServerAccessor gives access to the integrated server's storage
            // source, whose level id names the world.
            LevelStorageSource.LevelStorageAccess storage = ((MinecraftServerAccessor) client.getSingleplayerServer()).getStorageSource();
            prefix = "singleplayer_" + storage.getLevelId();
        } else if (client.getCurrentServer() != null) {
            prefix = "multiplayer_" + client.getCurrentServer().ip;
        }
        String userName = client.getUser() != null ? client.getUser().getName() : "unknown_user";
        return prefix + "_" + userName;
    }

    /**
     * True for any stored entry, including one with an empty nickname created by trade caching or
     * by favourites.
     */
    public static boolean hasCustomName(Villager villager) {
        if (villager == null) return false;
        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.get(serverId);
        return serverMap != null && serverMap.containsKey(uuidStr);
    }

    /**
     * Replaces the alternate character with § when the next character is one of the listed code
     * characters, and lower-cases that code: "&AHi" becomes "§aHi". An alternate character at the
     * very end, with nothing after it, is left as is.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
                b[i] = '§';
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    /**
     * Returns the stored text with its & codes untranslated, or an empty string when there is no
     * entry.
     */
    public static String getRawNickname(Villager villager) {
        if (villager == null) return "";
        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.get(serverId);
        if (serverMap != null) {
            VillagerNickname entry = serverMap.get(uuidStr);
            if (entry != null && entry.nickname != null) {
                return entry.nickname;
            }
        }
        return "";
    }

    /**
     * Returns null when no entry exists; otherwise the nickname with & codes turned into § codes.
     * An entry with an empty nickname still yields an empty component, not null.
     */
    public static Component getCustomName(Villager villager) {
        if (villager == null) return null;
        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.get(serverId);
        if (serverMap != null) {
            VillagerNickname entry = serverMap.get(uuidStr);
            if (entry != null && entry.nickname != null) {
                String formatted = translateAlternateColorCodes('&', entry.nickname);
                return Component.literal(formatted);
            }
        }
        return null;
    }

    /**
     * Indices are whatever toggleFavoriteTrade stored; nothing here checks them against the
     * villager's current offers.
     */
    public static boolean isFavoriteTrade(Villager villager, int tradeIndex) {
        if (villager == null) return false;
        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();
        Map<String, VillagerNickname> serverMap = DATABASE.get(serverId);
        if (serverMap != null) {
            VillagerNickname entry = serverMap.get(uuidStr);
            if (entry != null && entry.favorites != null) {
                return entry.favorites.contains(tradeIndex);
            }
        }
        return false;
    }

    /**
     * Adds the index if it is absent and removes it if present. An empty-named entry is created
     * when the villager has none, and the result is saved.
     */
    public static void toggleFavoriteTrade(Villager villager, int tradeIndex) {
        if (villager == null) return;
        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();
        Map<String, VillagerNickname> serverMap = DATABASE.computeIfAbsent(serverId, k -> new HashMap<>());
        VillagerNickname entry = serverMap.get(uuidStr);
        if (entry == null) {
            entry = new VillagerNickname("");
            serverMap.put(uuidStr, entry);
        }
        if (entry.favorites == null) {
            entry.favorites = new ArrayList<>();
        }
        if (entry.favorites.contains(tradeIndex)) {
            // Boxing selects List.remove(Object), which removes by value; passing the int would
            // remove by position instead.
            entry.favorites.remove(Integer.valueOf(tradeIndex));
        } else {
            entry.favorites.add(tradeIndex);
        }
        save();
    }

    /**
     * Trims the text, then drops whitespace until the first character that is not part of a colour
     * code, keeping & code pairs anywhere. "  &a  Bob " becomes "&aBob", and "&a &l x" becomes
     * "&a&lx". Null gives an empty string.
     */
    public static String cleanInputNickname(String str) {
        if (str == null) return "";
        String trimmed = str.trim();
        StringBuilder sb = new StringBuilder();

        int i = 0;
        boolean removingSpaces = true;
        while (i < trimmed.length()) {
            char c = trimmed.charAt(i);
            if (c == '&' && i + 1 < trimmed.length() && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(trimmed.charAt(i + 1)) > -1) {
                sb.append('&');
                sb.append(trimmed.charAt(i + 1));
                i += 2;
            } else {
                if (removingSpaces && Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                removingSpaces = false;
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * A null or blank name deletes the villager's whole entry, favourites and cached trades
     * included, and drops the world map once it is empty. Any other name replaces the entry with a
     * new record whose lists start empty.
     */
    public static void setCustomName(Villager villager, String name) {
        if (villager == null) return;
        String serverId = getCurrentServerOrWorldId();
        String uuidStr = villager.getUUID().toString();

        Map<String, VillagerNickname> serverMap = DATABASE.computeIfAbsent(serverId, k -> new HashMap<>());
        if (name == null || name.trim().isEmpty()) {
            serverMap.remove(uuidStr);
            if (serverMap.isEmpty()) {
                DATABASE.remove(serverId);
            }
        } else {
            String cleaned = cleanInputNickname(name);
            serverMap.put(uuidStr, new VillagerNickname(cleaned));
        }
        save();
    }

    /**
     * Replaces the in-memory map only when the file parses to a non-null value. A missing file, or
     * a read or parse error, keeps whatever is already held.
     */
    public static void load() {
        if (!Files.exists(NAMES_PATH)) return;
        try (Reader reader = Files.newBufferedReader(NAMES_PATH)) {
            Map<String, Map<String, VillagerNickname>> loaded = GSON.fromJson(reader, new TypeToken<Map<String, Map<String, VillagerNickname>>>(){}.getType());
            if (loaded != null) {
                DATABASE.clear();
                DATABASE.putAll(loaded);
                // ensure favorites and cachedTrades are not null
                for (Map<String, VillagerNickname> serverMap : DATABASE.values()) {
                    for (VillagerNickname entry : serverMap.values()) {
                        if (entry.favorites == null) {
                            entry.favorites = new ArrayList<>();
                        }
                        if (entry.cachedTrades == null) {
                            entry.cachedTrades = new ArrayList<>();
                        }
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load custom villager names", e);
        }
    }

    /**
     * Rewrites the whole file from the map on each call, creating the config folder first. Errors
     * are logged, not thrown, so callers carry on with the changes held only in memory.
     */
    public static void save() {
        try {
            Files.createDirectories(NAMES_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(NAMES_PATH)) {
                GSON.toJson(DATABASE, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save custom villager names", e);
        }
    }

    public static ModSettings getSettings() {
        return SETTINGS;
    }

    /**
     * A missing file is created with the defaults. Loaded values are copied field by field into
     * the existing SETTINGS object, so references already handed out by getSettings see the new
     * values.
     */
    public static void loadSettings() {
        if (!Files.exists(SETTINGS_PATH)) {
            saveSettings();
            return;
        }
        try (Reader reader = Files.newBufferedReader(SETTINGS_PATH)) {
            ModSettings loaded = GSON.fromJson(reader, ModSettings.class);
            if (loaded != null) {
                SETTINGS.showPanel = loaded.showPanel;
                SETTINGS.alwaysShowNames = loaded.alwaysShowNames;
                SETTINGS.showFavoriteGlow = loaded.showFavoriteGlow;
                SETTINGS.showLockedOverlay = loaded.showLockedOverlay;
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load mod settings", e);
        }
    }

    /**
     * Changes made through getSettings reach disk only when this is called.
     */
    public static void saveSettings() {
        try {
            Files.createDirectories(SETTINGS_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(SETTINGS_PATH)) {
                GSON.toJson(SETTINGS, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save mod settings", e);
        }
    }
}
