// Stand-in for Brigadier's com.mojang.brigadier.builder.LiteralArgumentBuilder, made for LinkedChestNetwork's build and tests; not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        // Compares one whole unquoted word; real Brigadier has no parse here and matches literals
        // in its command nodes.
        if (!reader.readUnquotedString().equals(literal)) {
            throw new SimpleCommandExceptionType(() -> "Expected literal " + literal).create();
        }
    }
}
