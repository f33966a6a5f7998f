/*
 * Adds up per-world trading counters: trades completed, emeralds spent and earned, and books
 * received. The map is keyed by the id that ClientNameManager.getCurrentServerOrWorldId builds and
 * is saved as stats.json in the config folder. It is loaded once, when the class is first used.
 * getCurrentStats creates a zeroed record on demand, and recordTrades adds to it and writes the
 * whole map back.
 */
package com.obravo.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeStatsManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("smart-villagers");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path STATS_PATH = FabricLoader.getInstance().getConfigDir().resolve("smart-villagers").resolve("stats.json");

    public static class ServerStats {
        public long emeraldsSpent = 0;
        public long emeraldsEarned = 0;
        public long tradesCompleted = 0;
        public long booksAcquired = 0;
    }

    private static final Map<String, ServerStats> DATABASE = new HashMap<>();

    static {
        load();
    }

    /**
     * A new id gets a zeroed record that is stored in memory but not saved; it reaches disk with
     * the next save.
     */
    public static ServerStats getCurrentStats() {
        String serverId = ClientNameManager.getCurrentServerOrWorldId();
        return DATABASE.computeIfAbsent(serverId, k -> new ServerStats());
    }

    /**
     * Counts one trade and writes nothing to disk; the change is persisted by a later save.
     */
    public static void recordTrade(ItemStack inputA, ItemStack inputB, ItemStack output) {
        if (output == null || output.isEmpty()) return;
        ServerStats stats = getCurrentStats();
        stats.tradesCompleted += 1;
    }

    /**
     * Each stack's count is multiplied by numTrades: 3 trades paying 12 emeralds in inputA add 36
     * to emeraldsSpent. The long cast keeps the product from overflowing int. An emerald output
     * counts as earned, and enchanted or plain book outputs count as books.
     */
    public static void recordTrades(int numTrades, ItemStack inputA, ItemStack inputB, ItemStack outputBase) {
        if (numTrades <= 0) return;
        ServerStats stats = getCurrentStats();
        stats.tradesCompleted += numTrades;

        if (inputA != null && inputA.is(Items.EMERALD)) {
            stats.emeraldsSpent += (long) inputA.getCount() * numTrades;
        }
        if (inputB != null && inputB.is(Items.EMERALD)) {
            stats.emeraldsSpent += (long) inputB.getCount() * numTrades;
        }
        if (outputBase != null && outputBase.is(Items.EMERALD)) {
            stats.emeraldsEarned += (long) outputBase.getCount() * numTrades;
        }
        if (outputBase != null && (outputBase.is(Items.ENCHANTED_BOOK) || outputBase.is(Items.BOOK))) {
            stats.booksAcquired += (long) outputBase.getCount() * numTrades;
        }
        save();
    }

    /**
     * A missing file or a parse failure leaves the current counters unchanged.
     */
    public static void load() {
        if (!Files.exists(STATS_PATH)) return;
        try (Reader reader = Files.newBufferedReader(STATS_PATH)) {
            Map<String, ServerStats> loaded = GSON.fromJson(reader, new TypeToken<Map<String, ServerStats>>(){}.getType());
            if (loaded != null) {
                DATABASE.clear();
                DATABASE.putAll(loaded);
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load trade stats", e);
        }
    }

    public static void save() {
        try {
            Files.createDirectories(STATS_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(STATS_PATH)) {
                GSON.toJson(DATABASE, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save trade stats", e);
        }
    }
}
