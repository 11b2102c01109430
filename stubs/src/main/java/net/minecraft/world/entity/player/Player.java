// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Level level;
    private final BlockPos position = new BlockPos(0, 64, 0);
    private boolean sneaking;
    /** Every text the player was shown, in order, as "action bar: ..." or "chat: ...". */
    public final List<String> shown = new ArrayList<>();
    /** Stacks dropped at the player's feet. */
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(Level level, GameProfile profile) {
        this.level = level;
        this.profile = profile;
    }

    public UUID m_20148_() {
        return profile.getId();
    }

    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand always gives the empty stack here, unlike Minecraft, where it gives the
        // stack in the off-hand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : ItemStack.f_41583_;
    }

    public boolean m_6144_() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void m_5661_(Component message, boolean actionBar) {
        shown.add((actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    public void m_36176_(ItemStack stack, boolean thrown) {
        dropped.add(stack);
    }

    public MinecraftServer m_20194_() {
        // Always null here, unlike Minecraft, which gives the server of the entity's level.
        return null;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return position;
    }
}
