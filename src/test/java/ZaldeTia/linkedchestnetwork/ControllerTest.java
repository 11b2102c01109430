package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.*;

import ZaldeTia.linkedchestnetwork.client.ClientNetworkCache;
import ZaldeTia.linkedchestnetwork.client.gui.LinkedChestNetworkScreen;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.registry.ModItems;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

class ControllerTest extends GameTest {

    /**
     * Checks that the screen is open and that the client cache holds the network's name and the
     * viewer's role.
     */
    static void opened(String name, NetworkRole role) {
        assertInstanceOf(LinkedChestNetworkScreen.class, Host.screen());
        assertEquals(name, ClientNetworkCache.getCurrentNetworkName());
        assertEquals(role, ClientNetworkCache.getCurrentRole());
    }

    @Test
    void controllerOpensTheNetworkAndSyncsItsItems() {
        link(steve, chest(0, Host.stack("diamond", 5)),
                chest(2, Host.stack("diamond", 3), Host.stack("iron_ingot", 2)));
        openController(steve);
        opened("Steve's Network", NetworkRole.OWNER);
        // Diamonds from both chests merge into one entry, 5 + 3 = 8; sorted because entry order is
        // not fixed.
        assertEquals(List.of("minecraft:diamond 8", "minecraft:iron_ingot 2"), ClientNetworkCache.getEntries()
                .stream().map(e -> e.itemId() + " " + e.quantity()).sorted().toList());
    }

    @Test
    void openRules() {
        // With no network to open: an action-bar refusal, the villager "no" sound, and no screen.
        openController(steve);
        assertEquals("action bar: You have no network to open", lastShown(steve));
        assertEquals(List.of("minecraft:entity.villager.no players at 0,64,0"), overworld.sounds);
        assertNull(Host.screen());

        ServerPlayer alex = Host.join(server, "Alex", 0);
        link(alex, chest(0));
        Host.command(alex, "/linkedchestnetwork network permission \"Alex's Network\" Steve user");
        // With no network of his own, Steve's controller opens one he is a member of; once he owns
        // one, that one opens.
        openController(steve);
        opened("Alex's Network", NetworkRole.USER);

        Host.command(alex, "/linkedchestnetwork network permission \"Alex's Network\" Steve remove");
        link(steve, chest(2));
        openController(steve);
        opened("Steve's Network", NetworkRole.OWNER);

        // Sneak-use unbinds instead of opening.
        Host.sneak(steve, true);
        Host.use(steve);
        assertEquals("action bar: Controller unbound from its network", lastShown(steve));
        assertEquals("Not bound to a network", Host.tooltip(steve).get(1));
    }

    @Test
    void tooltipsNameTheNetwork() {
        // Only gives the linker and selects it; nothing is linked yet.
        link(steve);
        assertEquals(List.of("Storage Linker", "Use on a chest to start a network"), Host.tooltip(steve));
        link(steve, chest(0));
        assertEquals("Linking to: Steve's Network", Host.tooltip(steve).get(1));
        Host.give(steve, CONTROLLER_SLOT, new ItemStack(ModItems.LINKED_CHEST_NETWORK_CONTROLLER.get()));
        Host.selectHotbar(steve, CONTROLLER_SLOT);
        assertEquals(List.of("Linked Chest Network Controller", "Not bound to a network"), Host.tooltip(steve));
        // Opening binds the controller to the network it opened.
        Host.use(steve);
        assertEquals("Network: Steve's Network", Host.tooltip(steve).get(1));
    }
}
