// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server, int permissionLevel) {
        this.player = player;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player")).create();
        }
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * The broadcastToOps flag is ignored; when it is true, the game also relays the message to
     * other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (player != null) {
            player.m_213846_(message.get());
        }
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }
}
