// Stand-in for Minecraft's net.minecraft.commands.arguments.GameProfileArgument, made for LinkedChestNetwork's build and tests; not the real game code.
// Takes one player name; resolves it among the profiles the server knows.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public final class GameProfileArgument implements ArgumentType<String> {

    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        GameProfile profile = context.getSource().m_81377_().knownProfile(context.getArgument(name, String.class));
        if (profile == null) {
            throw new SimpleCommandExceptionType(Component.m_237115_("argument.player.unknown")).create();
        }
        return List.of(profile);
    }

    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
