// Stand-in for Brigadier's CommandDispatcher; each node of the tree is one too.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class CommandDispatcher<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandDispatcher<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;
    private SuggestionProvider<S> suggestions;

    public CommandDispatcher() {
        this(null, null);
    }

    public CommandDispatcher(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public void register(CommandDispatcher<S> command) {
        then(command);
    }

    public CommandDispatcher<S> then(CommandDispatcher<S> child) {
        children.add(child);
        return this;
    }

    public CommandDispatcher<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public CommandDispatcher<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandDispatcher<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        CommandDispatcher<S> node = walk(words, words.length, context);
        if (node.command == null) {
            throw new CommandSyntaxException(() -> "Incomplete command: " + input);
        }
        return node.command.run(context);
    }

    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        SuggestionsBuilder builder = new SuggestionsBuilder(new ArrayList<>());
        for (CommandDispatcher<S> child : walk(words, words.length - 1, context).children) {
            if (child.requirement.test(source) && child.suggestions != null) {
                child.suggestions.getSuggestions(context, builder);
            }
        }
        return builder.list();
    }

    private CommandDispatcher<S> walk(String[] words, int count, CommandContext<S> context) throws CommandSyntaxException {
        CommandDispatcher<S> node = this;
        for (String word : Arrays.copyOf(words, count)) {
            node = node.children.stream().filter(child -> child.requirement.test(context.getSource()) && (child.type != null || child.name.equals(word)))
                    .findFirst().orElseThrow(() -> new CommandSyntaxException(() -> "Unknown command: " + word));
            if (node.type != null) {
                context.arguments().put(node.name, node.type.parse(word));
            }
        }
        return node;
    }

    public interface Command<S> {
        int run(CommandContext<S> context) throws CommandSyntaxException;
    }

    public interface SuggestionProvider<S> {
        CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
    }
}
