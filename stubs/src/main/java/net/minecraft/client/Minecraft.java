// Stand-in for Minecraft's net.minecraft.client.Minecraft, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

/** The client's state: its own player (client and server share one process here) and the open screen. */
public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ServerPlayer player;
    public Screen screen;
    /**
     * Fixed here; the game takes both from its window.
     */
    public final int width = 480;
    public final int height = 320;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(width, height);
        }
    }
}
