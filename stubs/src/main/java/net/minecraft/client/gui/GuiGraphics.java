// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Draws nothing: keeps each text, item and tooltip drawn as a line "<kind> <text> @x,y". */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void record(String kind, String text, int x, int y) {
        drawn.add(kind + " " + text + " @" + x + "," + y);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        record("item", stack.m_41786_().getString(), x, y);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        record("tooltip", lines.stream().map(Component::getString).collect(Collectors.joining(" | ")), x, y);
    }
}
