package ZaldeTia.linkedchestnetwork.menu;

import ZaldeTia.linkedchestnetwork.registry.ModMenuTypes;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Minimal server/client menu shell for the networked storage UI. The menu
 * only owns the player inventory slots that appear on the screen; the network
 * content is synced via {@link ZaldeTia.linkedchestnetwork.packet.NetworkSyncPacket}
 * and never exposed as real container slots.
 */
public final class LinkedChestNetworkMenu extends AbstractContainerMenu {
    private static final int PLAYER_INV_ROWS = 3;
    private static final int PLAYER_INV_COLS = 9;
    private static final int SLOT_SIZE = 18;

    public static final int CONTENT_LEFT = 16;
    public static final int PLAYER_INV_TOP = 178;

    private final UUID networkId;

    /**
     * Server-side constructor. The menu only holds player inventory slots, so nothing here depends
     * on the network existing.
     */
    public LinkedChestNetworkMenu(final int windowId, final Inventory playerInventory, final UUID networkId) {
        super(ModMenuTypes.LINKED_CHEST_NETWORK_MENU.get(), windowId);
        this.networkId = networkId;
        addPlayerInventorySlots(playerInventory);
    }

    /**
     * Client-side constructor; reads the network id from the extra data.
     */
    public LinkedChestNetworkMenu(final int windowId, final Inventory playerInventory, final FriendlyByteBuf extraData) {
        // Expects the extra data to start with the network UUID. This read must match the order in
        // which the data was written.
        this(windowId, playerInventory, extraData.m_130259_());
    }

    public UUID getNetworkId() {
        return networkId;
    }

    private void addPlayerInventorySlots(final Inventory playerInventory) {
        // Main 27 slots (inventory rows 1-3 in vanilla display order).
        for (int row = 0; row < PLAYER_INV_ROWS; ++row) {
            for (int col = 0; col < PLAYER_INV_COLS; ++col) {
                // Hotbar slots use indices 0-8, so the main rows start at 9. For example, row 1,
                // col 2 gives 2 + 9 + 9 = 20.
                final int index = col + row * PLAYER_INV_COLS + PLAYER_INV_COLS;
                // Each slot is 18 wide, so the nine columns have x = 16, 34, ... 160.
                m_38897_(new Slot(playerInventory, index, CONTENT_LEFT + col * SLOT_SIZE, PLAYER_INV_TOP + row * SLOT_SIZE));
            }
        }

        // Hotbar.
        for (int col = 0; col < PLAYER_INV_COLS; ++col) {
            // The hotbar sits 4 units below the last main row: y = 178 + 3 * 18 + 4 = 236.
            m_38897_(new Slot(playerInventory, col, CONTENT_LEFT + col * SLOT_SIZE, PLAYER_INV_TOP + PLAYER_INV_ROWS * SLOT_SIZE + 4));
        }
    }

    /**
     * No network slots exist, so there is no transfer target. The empty stack reports that nothing
     * moved.
     */
    @Override
    public ItemStack m_7648_(final Player player, final int index) {
        // Shift-clicking does nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(final Player player) {
        return true;
    }
}
