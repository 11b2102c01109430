// One short session of LinkedChestNetwork on the stand-in host (stubs/, not Minecraft): the host's part only,
// then the mod's own entry points. Run: mvn -B -q compile exec:exec
import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;
import ZaldeTia.linkedchestnetwork.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import standin.Host;

public class Example {
    public static void main(String[] args) throws Exception {
        Path world = Files.createTempDirectory("linkedchestnetwork-world");
        // Loads the mod class with a config path inside the temporary world directory, before the
        // server is started from that same directory.
        Host.loadMod(LinkedChestNetworkMod.class, world.resolve("config"));
        MinecraftServer server = Host.startServer(world);
        ServerPlayer steve = Host.join(server, "Steve", 0);

        BlockPos first = new BlockPos(10, 64, 10);
        BlockPos second = new BlockPos(12, 64, 10);
        // Both chests hold diamonds, 64 in the first and 30 in the second. The first also holds
        // cobblestone and the second bread, so diamonds sit in two places.
        Host.placeChest(server.m_129783_(), first, Host.stack("diamond", 64), Host.stack("cobblestone", 64));
        Host.placeChest(server.m_129783_(), second, Host.stack("diamond", 30), Host.stack("bread", 12));

        // The linker and the controller go into slots 0 and 1, the two slots that selectHotbar
        // picks below. Twenty cobblestone go into slot 9.
        Host.give(steve, 0, new ItemStack(ModItems.STORAGE_LINKER.get()));
        Host.give(steve, 1, new ItemStack(ModItems.LINKED_CHEST_NETWORK_CONTROLLER.get()));
        Host.give(steve, 9, Host.stack("cobblestone", 20));
        // Slot 0's item is used on each chest position first. Then slot 1's item is used with no
        // target, and only after that is the screen rendered.
        Host.selectHotbar(steve, 0);
        Host.useOn(steve, first);
        Host.useOn(steve, second);

        Host.selectHotbar(steve, 1);
        Host.use(steve);
        System.out.println("== The network screen ==");
        // Every line that Host.render returns is printed with two spaces in front.
        Host.render(0, 0).forEach(line -> System.out.println("  " + line));

        Host.type("dia");
        System.out.println("== After searching \"dia\" ==");
        // Only lines starting with "item" or "text" are kept, so button, slot, edit box and
        // tooltip lines are left out.
        Host.render(0, 0).stream().filter(line -> line.startsWith("item") || line.startsWith("text")).forEach(line -> System.out.println("  " + line));

        // Clicks the entry named Diamond with mouse button 0, then presses Deposit, and then runs
        // the network list command as Steve.
        Host.clickItem("Diamond", 0);
        Host.press("Deposit");
        Host.command(steve, "/linkedchestnetwork network list");

        System.out.println("== What Steve was shown ==");
        steve.shown.forEach(line -> System.out.println("  " + line));
        System.out.println("== Steve's inventory ==");
        // Scans slots 0 to 35 and skips empty stacks, so only what Steve holds after these steps
        // is printed.
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = steve.m_150109_().getItem(slot);
            if (!stack.m_41619_()) {
                System.out.println("  slot " + slot + ": " + stack);
            }
        }
        Host.stopServer(server);
    }
}
