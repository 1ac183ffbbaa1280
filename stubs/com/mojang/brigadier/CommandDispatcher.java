// Small working replacement for Mojang's Brigadier: holds the command trees and runs typed input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            node = find(children, word, arguments);
            if (node == null) break;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> children, String word, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException refused = null;
        // Children are tried in registration order and the first that parses wins, whereas
        // Brigadier takes a matching literal over argument siblings.
        for (ArgumentBuilder<S, ?> child : children) {
            try {
                if (child.parse(word, arguments)) return child;
            } catch (CommandSyntaxException e) {
                refused = e;
            }
        }
        if (refused != null) throw refused;
        return null;
    }
}
