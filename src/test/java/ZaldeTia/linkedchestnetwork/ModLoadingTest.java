package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.*;

import ZaldeTia.linkedchestnetwork.index.NetworkIndex;
import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;
import standin.Host;

class ModLoadingTest extends GameTest {

    static ResourceLocation id(String path) {
        return new ResourceLocation(LinkedChestNetworkMod.MOD_ID, path);
    }

    /**
     * Shown name of one of the mod's items, looked up by its registry path.
     */
    static String name(String item) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(id(item))).m_41786_().getString();
    }

    @Test
    void modRegistersItemsMenuAndCommands() {
        assertEquals("Storage Linker", name("storage_linker"));
        assertEquals("Linked Chest Network Controller", name("linked_chest_network_controller"));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(id("linked_chest_network_menu")));
        Host.command(steve, "/linkedchestnetwork network list");
        // The whole list is compared, so joining must show nothing.
        assertEquals(List.of("chat: You have no networks"), steve.shown);
    }

    @Test
    void creativeTabHoldsControllerThenLinker() {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(id("linkedchestnetwork_tab"));
        assertEquals("Linked Chest Network", tab.title().getString());
        // Order matters: the controller comes before the linker.
        assertEquals(List.of("Linked Chest Network Controller", "Storage Linker"),
                tab.displayItems().stream().map(s -> s.m_41786_().getString()).toList());
    }

    @Test
    void verboseLoggingLogsFullRebuildOnlyWhenOn() throws Exception {
        // Captures the mod's log in memory; the finally removes the appender so later tests do not
        // write into it.
        StringWriter log = new StringWriter();
        Logger logger = (Logger) LinkedChestNetworkMod.LOGGER;
        WriterAppender appender = WriterAppender.createAppender(
                PatternLayout.createDefaultLayout(), null, log, "test", false, true);
        appender.start();
        logger.addAppender(appender);
        try {
            link(steve, chest(0));
            openController(steve);
            // With the default config the rebuild is not logged.
            assertFalse(log.toString().contains("Full index rebuild"));
            // The file goes in the config folder the mod is loaded with, and the mod is loaded
            // again so the setting is read.
            Files.writeString(Files.createDirectories(world.resolve("config"))
                    .resolve("linkedchestnetwork-common.toml"), "[logging]\nverboseLogging = true\n");
            Host.loadMod(LinkedChestNetworkMod.class, world.resolve("config"));
            // A second player and network, so the rebuild checked happens after the reload.
            ServerPlayer alex = Host.join(server, "Alex", 0);
            link(alex, chest(2));
            openController(alex);
            assertTrue(log.toString().contains("Full index rebuild for network"));
        } finally {
            logger.removeAppender(appender);
        }
    }

    @Test
    void stoppingTheServerDropsIndices() {
        // A random id with no network behind it; stopping the server must drop the manager's
        // indices, so the next call makes a new one.
        UUID network = UUID.randomUUID();
        NetworkIndex before = NetworkIndexManager.getOrCreate(network);
        Host.stopServer(server);
        assertNotSame(before, NetworkIndexManager.getOrCreate(network));
    }
}
