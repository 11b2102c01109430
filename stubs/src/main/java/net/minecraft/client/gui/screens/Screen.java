// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** The host's keyboard. */
    public static boolean controlDown;
    public static boolean shiftDown;

    protected final Component title;
    protected final Font f_96547_ = new Font();
    protected int width;
    protected int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.render(graphics, f_96547_, mouseX, mouseY);
        }
    }

    /** True only when a widget took the click. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Stops at the first widget that takes the click; unlike the real screen, it sets no focus
        // or dragging.
        for (AbstractWidget widget : widgets) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public static boolean m_96637_() {
        return controlDown;
    }

    public static boolean m_96638_() {
        return shiftDown;
    }
}
