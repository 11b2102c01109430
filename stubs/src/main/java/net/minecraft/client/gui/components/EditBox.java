// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder = value -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component label) {
        super(x, y, width, height, label);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Typed text goes after the value, up to the max length; the responder sees the whole new value. */
    public void insertText(String text) {
        String typed = value + text;
        value = typed.substring(0, Math.min(typed.length(), maxLength));
        responder.accept(value);
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        graphics.record("edit box", value.isEmpty() ? "(" + getMessage().getString() + ")" : value, x, y);
    }
}
