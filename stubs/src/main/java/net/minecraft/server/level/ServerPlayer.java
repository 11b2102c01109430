// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /**
     * Fixed at construction here, unlike the game, which takes it from the server's operator list.
     */
    public final int permissionLevel;
    public AbstractContainerMenu containerMenu;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }
}
