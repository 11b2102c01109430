package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;

class CommandsTest extends GameTest {

    /**
     * Drops the first six characters, the "chat: " prefix that lastShown keeps.
     */
    static String run(ServerPlayer p, String args) {
        Host.command(p, "/linkedchestnetwork " + args);
        return lastShown(p).substring(6);
    }

    static String net(ServerPlayer p, String args) {
        return run(p, "network " + args);
    }

    @Test
    void networkCommandsManageMembersNameAndOwner() {
        link(steve, chest(0));
        ServerPlayer alex = Host.join(server, "Alex", 0);
        // Quoted because the default name holds a space and an apostrophe; the trailing space
        // separates the next argument.
        String n = "\"Steve's Network\" ";
        assertEquals("Steve's Network (OWNER) - 1 linked", net(steve, "list"));
        assertEquals("Network Steve's Network - owner: you, linked: 1, members: 0, your role: OWNER", net(steve, "info " + n));
        assertEquals("Set the role of Alex on network Steve's Network to MANAGER", net(steve, "permission " + n + "Alex manager"));
        assertEquals("Set the role of Alex on network Steve's Network to USER", net(steve, "permission " + n + "Alex user"));
        assertEquals("Set the role of Alex on network Steve's Network to VIEWER", net(steve, "permission " + n + "Alex viewer"));
        // Each permission command replaces the last, so Alex ends as VIEWER and is counted once;
        // to a non-owner the owner shows by that id, not as "you".
        assertEquals("Network Steve's Network - owner: " + steve.m_20148_() + ", linked: 1, members: 1, your role: VIEWER",
                net(alex, "info " + n));
        assertEquals("Removed Alex from network Steve's Network", net(steve, "permission " + n + "Alex remove"));
        assertEquals("You have no networks", net(alex, "list"));
        assertEquals("Renamed network Steve's Network to Vault", net(steve, "rename " + n + "Vault"));
        // The former owner stays on as a MANAGER, as the two lists below check.
        assertEquals("Network Vault now belongs to Alex", net(steve, "transferownership Vault Alex"));
        assertEquals("Vault (OWNER) - 1 linked", net(alex, "list"));
        assertEquals("Vault (MANAGER) - 1 linked", net(steve, "list"));
        // Deleting removes the network for every member, so Steve's list is empty too.
        assertEquals("Deleted network Vault", net(alex, "delete Vault"));
        assertEquals("You have no networks", net(steve, "list"));
    }

    @Test
    void networkCommandsRefuseBadRequests() {
        link(steve, chest(0));
        ServerPlayer alex = Host.join(server, "Alex", 0);
        String n = "\"Steve's Network\" ";
        assertEquals("No network named Nope", net(steve, "info Nope"));
        net(steve, "permission " + n + "Alex user");
        // USER may not rename; once made MANAGER, Alex still may not delete or touch the owner's
        // role.
        assertEquals("You cannot manage this network", net(alex, "rename " + n + "Mine"));
        net(steve, "permission " + n + "Alex manager");
        assertEquals("Only the network owner can do that", net(alex, "delete " + n));
        assertEquals("You cannot change the owner's role", net(alex, "permission " + n + "Steve viewer"));
        // A name of only spaces counts as empty.
        assertEquals("The network name cannot be empty", net(steve, "rename " + n + "\"  \""));
        assertEquals("You cannot transfer a network to yourself", net(steve, "transferownership " + n + "Steve"));
        assertEquals("That player does not exist", net(steve, "permission " + n + "Nobody user"));
        link(alex, chest(2));
        // Steve now sees two networks named alike, so a lookup by that name is refused rather than
        // picking one.
        net(alex, "permission \"Alex's Network\" Steve user");
        net(alex, "rename \"Alex's Network\" \"Steve's Network\"");
        assertEquals("More than one network is named Steve's Network", net(steve, "info " + n));
    }

    @Test
    void debugCommandsNeedOpAndRebuildTheIndex() {
        var pos = chest(0, Host.stack("diamond", 5), Host.stack("iron_ingot", 3));
        link(steve, pos);
        // Debug commands need permission level 2; at level 0 Steve gets a parse error, not a
        // permission message.
        ServerPlayer op = Host.join(server, "Op", 2);
        String n = " \"Steve's Network\"";
        assertEquals("Network Steve's Network: 2 item types in 1 linked storages", run(op, "debug index" + n));
        ((Host.Chest) overworld.m_7702_(pos)).setItem(2, Host.stack("bread", 1));
        assertEquals("Network Steve's Network: 2 item types in 1 linked storages", run(op, "debug index" + n));
        assertEquals("Refreshed the index of network Steve's Network", run(op, "debug refresh" + n));
        assertEquals("Network Steve's Network: 3 item types in 1 linked storages", run(op, "debug index" + n));
        assertEquals("Incorrect argument for command", run(steve, "debug index" + n));
    }
}
