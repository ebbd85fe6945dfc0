// Stand-in for Minecraft's ResourceLocationArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public final class ResourceLocationArgument {
    public static ArgumentType<ResourceLocation> id() {
        return word -> Optional.ofNullable(ResourceLocation.tryParse(word)).orElseThrow(() -> new CommandSyntaxException(() -> "Invalid id: " + word));
    }

    public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) {
        return (ResourceLocation) context.arguments().get(name);
    }
}
