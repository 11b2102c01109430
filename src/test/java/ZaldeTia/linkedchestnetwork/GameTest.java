package ZaldeTia.linkedchestnetwork;

import ZaldeTia.linkedchestnetwork.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Shared setup: the mod loaded on the host, a fresh server and world per test, Steve (the client's player) joined. */
abstract class GameTest {
    /**
     * Separate fixed slots, so link and openController each find or give their own tool without
     * replacing the other.
     */
    static final int LINKER_SLOT = 0;
    static final int CONTROLLER_SLOT = 1;

    /**
     * A new world directory for each test; the config folder sits inside it, so config written by
     * one test never reaches another.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel overworld;
    ServerPlayer steve;

    @BeforeEach
    void startServer() {
        Host.loadMod(LinkedChestNetworkMod.class, world.resolve("config"));
        server = Host.startServer(world);
        overworld = server.m_129783_();
        steve = Host.join(server, "Steve", 0);
    }

    @AfterEach
    void stopServer() {
        // Releases Ctrl and Shift so a hold from one test cannot turn the next test's clicks into
        // queue or take-all clicks.
        Host.holdKeys(false, false);
        Host.stopServer(server);
    }

    /** Places a chest with the stacks at (x, 64, 0). */
    BlockPos chest(int x, ItemStack... stacks) {
        BlockPos pos = new BlockPos(x, 64, 0);
        Host.placeChest(overworld, pos, stacks);
        return pos;
    }

    /** Uses the player's Storage Linker (given on first use) on each block, not sneaking. */
    void link(ServerPlayer player, BlockPos... blocks) {
        // Gives a linker only when the slot is empty, so a linker already tied to a network keeps
        // it across calls.
        if (player.m_150109_().getItem(LINKER_SLOT).m_41619_()) {
            Host.give(player, LINKER_SLOT, new ItemStack(ModItems.STORAGE_LINKER.get()));
        }
        Host.selectHotbar(player, LINKER_SLOT);
        for (BlockPos pos : blocks) {
            Host.useOn(player, pos);
        }
    }

    /** Uses the player's Controller (given on first use), which opens the network screen for the client's player. */
    void openController(ServerPlayer player) {
        // Same rule as for the linker: an existing controller keeps its binding.
        if (player.m_150109_().getItem(CONTROLLER_SLOT).m_41619_()) {
            Host.give(player, CONTROLLER_SLOT, new ItemStack(ModItems.LINKED_CHEST_NETWORK_CONTROLLER.get()));
        }
        Host.selectHotbar(player, CONTROLLER_SLOT);
        Host.use(player);
    }

    /**
     * The latest message shown, with its prefix such as "chat: " or "action bar: ".
     */
    static String lastShown(ServerPlayer player) {
        return player.shown.get(player.shown.size() - 1);
    }

    static int count(ServerPlayer player, String itemName) {
        int total = 0;
        // Counts only the first 36 slots, and only stacks whose shown name matches exactly.
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = player.m_150109_().getItem(slot);
            if (!stack.m_41619_() && stack.m_41786_().getString().equals(itemName)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    static List<String> frame() {
        return Host.render(0, 0);
    }
}
