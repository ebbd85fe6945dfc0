// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

public record ServerPlayer(ServerLevel level) {
    public boolean isRemoved() {
        return false;
    }

    public void tick() {
        level.getServer().tickCounts.merge(this, 1, Integer::sum);
    }
}
