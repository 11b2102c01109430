// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher, made for LinkedChestNetwork's build and tests; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Walks literals and arguments from the roots, honouring each node's requirement, then runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            ArgumentBuilder<S, ?> matched = null;
            // Children are tried in registration order, and the first that parses up to a space
            // wins; real Brigadier picks a literal matching the word over any argument sibling.
            for (ArgumentBuilder<S, ?> child : candidates) {
                int start = reader.getCursor();
                try {
                    if (child.getRequirement().test(source)) {
                        child.parse(reader, arguments);
                        if (!reader.canRead() || reader.peek() == ' ') {
                            matched = child;
                            break;
                        }
                    }
                } catch (CommandSyntaxException ignored) {
                    // try the next sibling
                }
                reader.setCursor(start);
            }
            if (matched == null) {
                String problem = node == null ? "Unknown or incomplete command" : "Incorrect argument for command";
                throw new SimpleCommandExceptionType(() -> problem).create();
            }
            node = matched;
            candidates = matched.getChildren();
            if (reader.canRead()) {
                reader.skip();
            }
        }
        if (node == null || node.getCommand() == null) {
            throw new SimpleCommandExceptionType(() -> "Unknown or incomplete command").create();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
