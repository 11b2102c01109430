// Stand-in for Forge's net.minecraftforge.network.NetworkHooks, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private static int nextContainerId;

    private NetworkHooks() {
    }

    /**
     * Opens the server menu from the provider; on the player's client the menu type's factory reads the
     * extra data and the screen registered for that type opens.
     */
    public static void openScreen(ServerPlayer player, SimpleMenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        int containerId = ++nextContainerId;
        AbstractContainerMenu menu = provider.constructor().createMenu(containerId, player.m_150109_(), player);
        player.containerMenu = menu;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);

        Minecraft client = Minecraft.getInstance();
        if (client.player == player) {
            AbstractContainerMenu clientMenu = menu.getType().create(containerId, player.m_150109_(), extraData);
            client.setScreen(MenuScreens.create(menu.getType(), clientMenu, player.m_150109_(), provider.title()));
        }
    }
}
