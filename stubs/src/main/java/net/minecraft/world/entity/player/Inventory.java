// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** The 36 main slots of a player: 0-8 the hotbar, 9-35 the rest. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public int selected;

    @Override
    public int getContainerSize() {
        return f_35974_.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return f_35974_.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        f_35974_.set(slot, stack);
    }

    /**
     * Fills stacks of the same item and tag up to their max, then empty slots; shrinks {@code stack}
     * by what it took. True only when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
                ItemStack held = f_35974_.get(slot);
                if (pass == 0 && !held.m_41619_() && ItemStack.isSameItemSameTags(held, stack)) {
                    int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                    if (moved > 0) {
                        held.grow(moved);
                        stack.shrink(moved);
                    }
                } else if (pass == 1 && held.m_41619_()) {
                    f_35974_.set(slot, stack.m_41620_(stack.m_41741_()));
                }
            }
        }
        return stack.m_41619_();
    }
}
