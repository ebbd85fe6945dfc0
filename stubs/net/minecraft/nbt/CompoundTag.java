// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Set;

public class CompoundTag extends HashMap<String, Object> {
    public CompoundTag getCompound(String key) {
        return (CompoundTag) getOrDefault(key, new CompoundTag());
    }

    public Set<String> getAllKeys() {
        return keySet();
    }

    public int getInt(String key) {
        return (int) getOrDefault(key, 0);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }
}
