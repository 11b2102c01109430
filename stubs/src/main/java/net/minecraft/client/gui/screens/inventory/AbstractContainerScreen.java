// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int SLOT_SIZE = 16;

    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97730_ = 8;
    protected int f_97731_ = f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    private final Component playerInventoryTitle;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventoryTitle = Component.m_237115_("container.inventory");
    }

    /** Centres the image in the window. */
    @Override
    protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280614_(f_96547_, title, f_97735_ + 8, f_97736_ + 6, 0x404040, false);
        graphics.m_280614_(f_96547_, playerInventoryTitle, f_97735_ + f_97730_, f_97736_ + f_97731_, 0x404040, false);
        for (Slot slot : f_97732_.slots) {
            if (!slot.getItem().m_41619_()) {
                // Records only the non-empty slots, as text, in place of the game's item drawing.
                graphics.record("slot", slot.getItem().toString(), f_97735_ + slot.x, f_97736_ + slot.y);
            }
        }
    }

    /** Widgets first, then a slot under the mouse; true only when one of them took the click. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        for (Slot slot : f_97732_.slots) {
            int x = f_97735_ + slot.x;
            int y = f_97736_ + slot.y;
            if (mouseX >= x && mouseY >= y && mouseX < x + SLOT_SIZE && mouseY < y + SLOT_SIZE) {
                // Only reports that a slot was hit; nothing is picked up or moved, unlike the
                // game, which sends a slot click to the menu.
                return true;
            }
        }
        return false;
    }
}
