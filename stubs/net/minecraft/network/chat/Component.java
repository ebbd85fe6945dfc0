// Stand-in for Minecraft's Component, read from the mod's lang file.
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;

import java.io.*;

public record Component(String key, Object... args) implements Message {
    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    @Override
    public String getString() {
        try (Reader lang = new InputStreamReader(Component.class.getResourceAsStream("/assets/" + key.split("\\.")[0] + "/lang/en_us.json"))) {
            JsonElement text = new JsonParser().parse(lang).getAsJsonObject().get(key);
            return text == null ? key : String.format(text.getAsString(), args);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
