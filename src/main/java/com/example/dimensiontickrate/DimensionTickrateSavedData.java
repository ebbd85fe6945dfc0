/*
 * Stores the per-dimension TPS settings in the overworld's saved-data storage as one compound tag
 * that maps dimension ids to integers. TickrateManager keeps the instance and edits its map
 * directly, calling setDirty so the game writes the map back through save.
 */
package com.example.dimensiontickrate;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionTickrateSavedData extends SavedData {
    private static final String DATA_NAME = "dimensiontickrate_settings";
    private static final String TICKRATES_KEY = "Tickrates";

    private final Map<ResourceKey<Level>, Integer> tickrates = new HashMap<>();

    /**
     * computeIfAbsent returns the instance already held, reading it through load when a saved file
     * exists or building an empty one when none does; the overworld must already be loaded for
     * this call to work.
     */
    public static DimensionTickrateSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DimensionTickrateSavedData::new, DimensionTickrateSavedData::load, null),
                DATA_NAME
        );
    }

    /**
     * Returns the live map rather than a copy, so callers must call setDirty after changing it or
     * the change is not written out.
     */
    public Map<ResourceKey<Level>, Integer> tickrates() {
        return tickrates;
    }

    public static DimensionTickrateSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        DimensionTickrateSavedData data = new DimensionTickrateSavedData();
        CompoundTag tickrateTag = tag.getCompound(TICKRATES_KEY);
        for (String key : tickrateTag.getAllKeys()) {
            ResourceLocation location = ResourceLocation.tryParse(key);
            int value = tickrateTag.getInt(key);
            // Entries whose key does not parse as an id, or whose value is below 1, are dropped.
            // The rest go through migrateLegacyIntervalToTps, so a stored 10 stays 10 while a
            // stored 40 becomes 20 / 40 = 0, which is then raised to 1 TPS.
            if (location != null && value >= 1) {
                data.tickrates.put(ResourceKey.create(Registries.DIMENSION, location), TickrateManager.migrateLegacyIntervalToTps(value));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag tickrateTag = new CompoundTag();
        // Each entry is written under its dimension id string, which is the same key format that
        // load parses back.
        tickrates.forEach((dimension, value) -> tickrateTag.putInt(dimension.location().toString(), value));
        tag.put(TICKRATES_KEY, tickrateTag);
        return tag;
    }

}
