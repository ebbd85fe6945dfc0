// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public record ServerLevel(MinecraftServer getServer, ResourceKey<Level> dimension) implements Level {
    public DimensionDataStorage getDataStorage() {
        return getServer.dataStorage;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        getServer.tickCounts.merge(this, 1, Integer::sum);
        getServer.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).forEach(ServerPlayer::tick);
    }
}
