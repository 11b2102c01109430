// Stand-in for Minecraft's net.minecraft.client.gui.Font, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A fixed width per character. */
public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
