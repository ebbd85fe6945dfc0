/*
 * Builds the /tickrate command tree, open only to sources with permission level 2, with set, get,
 * list and reset branches that each act on the TickrateManager of the server running the command.
 * Dimension arguments are parsed as ids, then checked against the server's loaded levels by
 * parseExistingDimension, and tab suggestions come from those same levels. Each handler reports
 * through translatable messages and returns a number as the command result: the new or current
 * TPS, the count of listed entries, or 1 for reset.
 */
package com.example.dimensiontickrate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public final class TickrateCommands {
    /**
     * Error raised when a dimension id has no loaded level on this server; the message is built
     * from the id string.
     */
    private static final DynamicCommandExceptionType UNKNOWN_DIMENSION = new DynamicCommandExceptionType(dimension ->
            Component.translatable("dimensiontickrate.command.invalid_dimension", dimension));

    private TickrateCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext) {
        dispatcher.register(Commands.literal("tickrate")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("set")
                        .then(Commands.argument("dimension", ResourceLocationArgument.id())
                                .suggests(TickrateCommands::suggestDimensions)
                                .then(Commands.argument("value", IntegerArgumentType.integer(TickrateManager.MIN_TPS, TickrateManager.MAX_TPS))
                                        .executes(TickrateCommands::setTickrate))))
                .then(Commands.literal("get")
                        .then(Commands.argument("dimension", ResourceLocationArgument.id())
                                .suggests(TickrateCommands::suggestDimensions)
                                .executes(TickrateCommands::getTickrate)))
                .then(Commands.literal("list")
                        .executes(TickrateCommands::listTickrates))
                .then(Commands.literal("reset")
                        .then(Commands.argument("dimension", ResourceLocationArgument.id())
                                .suggests(TickrateCommands::suggestDimensions)
                                .executes(TickrateCommands::resetTickrate))));
    }

    /**
     * Stores the new rate and sends a success message with broadcast set to true; the TPS value
     * also becomes the command result.
     */
    private static int setTickrate(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceKey<Level> dimension = parseExistingDimension(context);
        int tps = IntegerArgumentType.getInteger(context, "value");
        TickrateManager.get(context.getSource().getServer()).setTickrate(dimension, tps);
        context.getSource().sendSuccess(() -> Component.translatable("dimensiontickrate.command.set", dimension.location().toString(), tps), true);
        return tps;
    }

    private static int getTickrate(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceKey<Level> dimension = parseExistingDimension(context);
        // A dimension without a configured rate reports the default of 20 rather than an error.
        int value = TickrateManager.get(context.getSource().getServer()).getTps(dimension);
        context.getSource().sendSuccess(() -> Component.translatable("dimensiontickrate.command.get", dimension.location().toString(), value), false);
        return value;
    }

    private static int resetTickrate(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceKey<Level> dimension = parseExistingDimension(context);
        // Reset succeeds even when the dimension had no configured rate; the saved data is still
        // marked dirty.
        TickrateManager.get(context.getSource().getServer()).resetTickrate(dimension);
        context.getSource().sendSuccess(() -> Component.translatable("dimensiontickrate.command.reset", dimension.location().toString()), true);
        return 1;
    }

    /**
     * Sends one message for each configured dimension and returns how many there were, or 0 with a
     * single empty-list message when none are configured.
     */
    private static int listTickrates(CommandContext<CommandSourceStack> context) {
        Map<ResourceKey<Level>, Integer> configured = TickrateManager.get(context.getSource().getServer()).configuredTickrates();
        if (configured.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.translatable("dimensiontickrate.command.list.empty"), false);
            return 0;
        }
        configured.forEach((dimension, value) ->
                context.getSource().sendSuccess(() -> Component.translatable("dimensiontickrate.command.list.entry", dimension.location().toString(), value), false));
        return configured.size();
    }

    /**
     * Parsing alone accepts any well-formed id, so this lookup is what rejects ids that do not
     * name a loaded level, before the manager ever sees them.
     */
    private static ResourceKey<Level> parseExistingDimension(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation location = ResourceLocationArgument.getId(context, "dimension");
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, location);
        MinecraftServer server = context.getSource().getServer();
        if (server.getLevel(dimension) == null) {
            throw UNKNOWN_DIMENSION.create(location.toString());
        }
        return dimension;
    }

    /**
     * Suggests every level key the server currently has loaded.
     */
    private static CompletableFuture<Suggestions> suggestDimensions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        context.getSource().getServer().levelKeys().forEach(dimension -> builder.suggest(dimension.location().toString()));
        return builder.buildFuture();
    }
}
