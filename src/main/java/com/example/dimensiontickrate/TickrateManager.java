/*
 * Decides, for each dimension, how many full level ticks run per second by combining the persisted
 * TPS settings with in-memory credit and skip counters. A static map keeps one manager for each
 * server instance, and its saved data is loaded and cached the first time it is needed. shouldSkip
 * adds the configured TPS to a credit counter on each server tick and lets a full tick through
 * whenever the credits reach 20; skipped ticks are counted so tickPlayersIfNeeded can still tick
 * players in that level every few skips. The counters exist only in memory and are cleared for a
 * dimension when it is reset.
 */
package com.example.dimensiontickrate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class TickrateManager {
    public static final int DEFAULT_TPS = 20;
    public static final int MIN_TPS = 1;
    public static final int MAX_TPS = 20;

    private static final int PLAYER_KEEPALIVE_TICK_INTERVAL = 5;

    /**
     * Concurrent map so that managers can be created lazily with computeIfAbsent, one per server
     * instance.
     */
    private static final Map<MinecraftServer, TickrateManager> MANAGERS = new ConcurrentHashMap<>();

    private final MinecraftServer server;
    /**
     * Running count of skipped ticks for each dimension; tickPlayersIfNeeded takes it modulo the
     * keepalive interval.
     */
    private final Map<ResourceKey<Level>, Long> skippedTicks = new HashMap<>();
    /**
     * Leftover credits for each dimension, kept between 0 and 19 after each full tick so that
     * fractional rates average out.
     */
    private final Map<ResourceKey<Level>, Integer> tickCredits = new HashMap<>();
    private DimensionTickrateSavedData savedData;

    private TickrateManager(MinecraftServer server) {
        this.server = server;
    }

    public static TickrateManager get(MinecraftServer server) {
        return MANAGERS.computeIfAbsent(server, TickrateManager::new);
    }

    /**
     * Called on every level pre-tick; it only loads the saved data into the cache and does not
     * decide anything about skipping.
     */
    public static void onObservedLevelTick(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            get(serverLevel.getServer()).ensureSavedData();
        }
    }

    /**
     * Answers, for a level and the current server tick, whether its full tick is skipped; each
     * call also advances that dimension's counters.
     */
    public static boolean shouldSkipFullTick(ServerLevel level) {
        return get(level.getServer()).shouldSkip(level);
    }

    public static void tickPlayersDuringSkippedLevelTick(ServerLevel level) {
        get(level.getServer()).tickPlayersIfNeeded(level);
    }

    public int getTps(ResourceKey<Level> dimension) {
        Integer configured = ensureSavedData().tickrates().get(dimension);
        return configured == null ? DEFAULT_TPS : configured;
    }

    public boolean hasConfiguredTickrate(ResourceKey<Level> dimension) {
        return ensureSavedData().tickrates().containsKey(dimension);
    }

    public Map<ResourceKey<Level>, Integer> configuredTickrates() {
        // Read-only view over the live map, so it reflects later set and reset calls.
        return Collections.unmodifiableMap(ensureSavedData().tickrates());
    }

    public void setTickrate(ResourceKey<Level> dimension, int tps) {
        validateTps(tps);
        DimensionTickrateSavedData data = ensureSavedData();
        data.tickrates().put(dimension, tps);
        data.setDirty();
        DimensionTickrateMod.LOGGER.info("Set tickrate for {} to {} TPS.", dimension.location(), tps);
    }

    public void resetTickrate(ResourceKey<Level> dimension) {
        DimensionTickrateSavedData data = ensureSavedData();
        data.tickrates().remove(dimension);
        data.setDirty();
        // Clearing the counters means a later rate for this dimension starts again from zero
        // credits and zero skips.
        skippedTicks.remove(dimension);
        tickCredits.remove(dimension);
        DimensionTickrateMod.LOGGER.info("Reset tickrate for {} to default {} TPS.", dimension.location(), DEFAULT_TPS);
    }

    public void logConfiguredTickrates() {
        Map<ResourceKey<Level>, Integer> tickrates = ensureSavedData().tickrates();
        if (tickrates.isEmpty()) {
            DimensionTickrateMod.LOGGER.info("No dimension tickrates configured. All dimensions use vanilla {} TPS.", DEFAULT_TPS);
            return;
        }
        tickrates.forEach((dimension, value) -> DimensionTickrateMod.LOGGER.info("Configured tickrate: {} = {} TPS", dimension.location(), value));
    }

    private boolean shouldSkip(ServerLevel level) {
        ResourceKey<Level> dimension = level.dimension();
        if (!hasConfiguredTickrate(dimension)) {
            return false;
        }

        int tps = getTps(dimension);
        // Stored values are already kept in range by load and setTickrate, so this throw only
        // fires if the map is edited some other way.
        validateTps(tps);
        if (tps >= DEFAULT_TPS) {
            return false;
        }

        // Each server tick earns tps credits; a full level tick runs once DEFAULT_TPS credits have accumulated.
        // Example at 5 TPS: credits go 5, 10, 15, 20; the fourth tick runs and credits drop back
        // to 0, giving one full tick in four.
        int credits = tickCredits.merge(dimension, tps, Integer::sum);
        if (credits >= DEFAULT_TPS) {
            tickCredits.put(dimension, credits - DEFAULT_TPS);
            return false;
        }
        skippedTicks.merge(dimension, 1L, Long::sum);
        return true;
    }

    /**
     * During skipped level ticks, players in this level still get a tick every interval skipped
     * ticks, so they are not frozen as long as the level is.
     */
    private void tickPlayersIfNeeded(ServerLevel level) {
        long skipped = skippedTicks.getOrDefault(level.dimension(), 0L);
        int tps = getTps(level.dimension());
        // Unconfigured dimensions report 20 TPS, which gives an interval of 1, so they return
        // early. Example at 5 TPS: round(20 / 5) = 4, so players tick on every fourth skip; at 2
        // TPS, round(10) is capped at 5.
        int interval = Math.min(keepaliveIntervalForTps(tps), PLAYER_KEEPALIVE_TICK_INTERVAL);
        // Rates above 13 TPS round to an interval of 1 (15 gives 1.33, rounded to 1), so players
        // get no extra ticks there.
        if (interval <= 1 || skipped % interval != 0L) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Only players still in this level and not removed get an extra tick.
            if (player.level() == level && !player.isRemoved()) {
                player.tick();
            }
        }
    }

    /**
     * Caches the first result so that later calls skip the data-storage lookup.
     */
    private DimensionTickrateSavedData ensureSavedData() {
        if (savedData == null) {
            savedData = DimensionTickrateSavedData.get(server);
        }
        return savedData;
    }

    // Values outside the TPS range are treated as a tick interval and converted to TPS.
    public static int migrateLegacyIntervalToTps(int value) {
        if (value >= MIN_TPS && value <= MAX_TPS) {
            return value;
        }
        // Values above 20 are read as an interval and become 20 divided by the value, clamped to 1
        // to 20; for example, 40 gives 0, which is raised to 1. The inner max guards against
        // division by zero for values of 0 or below.
        return Math.max(MIN_TPS, Math.min(MAX_TPS, DEFAULT_TPS / Math.max(1, value)));
    }

    private static int keepaliveIntervalForTps(int tps) {
        // Rounds 20 / tps to the nearest whole number and never returns less than 1; for example,
        // 5 TPS gives 4 and 20 TPS gives 1.
        return Math.max(1, Math.round((float) DEFAULT_TPS / tps));
    }

    private static void validateTps(int value) {
        if (value < MIN_TPS || value > MAX_TPS) {
            throw new IllegalArgumentException("Tickrate must be between 1 and 20 TPS.");
        }
    }

}
