// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;

public final class Commands {
    public static CommandDispatcher<CommandSourceStack> literal(String name) {
        return new CommandDispatcher<>(name, null);
    }

    public static CommandDispatcher<CommandSourceStack> argument(String name, ArgumentType<?> type) {
        return new CommandDispatcher<>(name, type);
    }
}
