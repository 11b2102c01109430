// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record Tooltip(Component message) {
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }
}
