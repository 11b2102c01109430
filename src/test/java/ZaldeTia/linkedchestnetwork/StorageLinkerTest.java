package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Host;

class StorageLinkerTest extends GameTest {

    @Test
    void linkingStartsANetworkAndTheNextChestJoinsIt() {
        BlockPos first = chest(0, Host.stack("diamond", 5));
        BlockPos second = chest(2);
        link(steve, first, second);

        assertEquals("action bar: Created network Steve's Network and linked this storage", steve.shown.get(0));
        assertEquals("action bar: Linked this storage to Steve's Network", steve.shown.get(1));
        Host.command(steve, "/linkedchestnetwork network list");
        assertEquals("chat: Steve's Network (OWNER) - 2 linked", lastShown(steve));
    }
}
