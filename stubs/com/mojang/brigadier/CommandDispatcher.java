// Stand-in for Brigadier's CommandDispatcher: a typed line walks the literal tree to its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs a typed line; an unknown or incomplete command is refused. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.children.get(word);
            if (node == null) {
                throw new IllegalArgumentException("Unknown command: " + input);
            }
        }
        if (node.command == null) {
            throw new IllegalArgumentException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source));
    }
}
