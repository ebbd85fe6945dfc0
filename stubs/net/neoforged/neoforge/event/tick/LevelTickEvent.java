// Stand-in for NeoForge's LevelTickEvent.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public interface LevelTickEvent {
    class Pre extends Event {
        private final Level level;

        public Pre(Level level) {
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }
    }
}
