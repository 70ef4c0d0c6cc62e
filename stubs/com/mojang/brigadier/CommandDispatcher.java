// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Unlike brigadier, this stub splits input on single spaces, so quoted strings are not read. It
 * also takes the first child in registration order that accepts a token, so literals get no
 * priority over arguments.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] tokens = input.split(" ", -1);
        Map<String, Object> args = new HashMap<>();
        Command<S> command = input.isEmpty() ? null : walk(tokens, tokens.length, source, args).command;
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, args));
    }

    /**
     * Unlike brigadier, literal names are never suggested; only argument nodes with a provider are
     * asked.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        String[] tokens = input.split(" ", -1);
        Map<String, Object> args = new HashMap<>();
        SuggestionsBuilder all = new SuggestionsBuilder("");
        try {
            for (ArgumentBuilder<S, ?> child : walk(tokens, tokens.length - 1, source, args).children) {
                if (child.provider != null && child.requirement.test(source)) {
                    child.provider.getSuggestions(new CommandContext<>(source, args),
                            new SuggestionsBuilder(tokens[tokens.length - 1])).join().getList().forEach(all::suggest);
                }
            }
        } catch (CommandSyntaxException e) {
            return new SuggestionsBuilder("").buildFuture();
        }
        return all.buildFuture();
    }

    /** Follows the first {@code count} tokens from the root, filling {@code args}. */
    private ArgumentBuilder<S, ?> walk(String[] tokens, int count, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < count; i++) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : node.children) {
                try {
                    if (child.requirement.test(source) && child.accept(tokens[i], args)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = error == null ? e : error;
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
            }
            node = next;
        }
        return node;
    }
}
