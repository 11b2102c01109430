package ZaldeTia.linkedchestnetwork;

import static ZaldeTia.linkedchestnetwork.CommandsTest.net;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;

class PersistenceTest extends GameTest {

    @Test
    void networksComeBackAfterARestart() {
        // Links, member role and new name must survive a stop and start on the same world
        // directory.
        link(steve, chest(0), chest(2));
        Host.join(server, "Alex", 0);
        net(steve, "permission \"Steve's Network\" Alex user");
        net(steve, "rename \"Steve's Network\" Vault");
        Host.stopServer(server);
        server = Host.startServer(world);
        // Players join the new server again; the old player objects belong to the stopped one.
        steve = Host.join(server, "Steve", 0);
        ServerPlayer alex = Host.join(server, "Alex", 0);
        assertEquals("Vault (OWNER) - 2 linked", net(steve, "list"));
        assertEquals("Network Vault - owner: " + steve.m_20148_() + ", linked: 2, members: 1, your role: USER",
                net(alex, "info Vault"));
    }

    @Test
    void loadSkipsUnreadableMembersAndNetworks() {
        link(steve, chest(0));
        ServerPlayer alex = Host.join(server, "Alex", 0);
        net(steve, "permission \"Steve's Network\" Alex user");
        CompoundTag root = StorageNetworkSavedData.get(server).m_7176_(new CompoundTag());
        ListTag networks = root.m_128437_("Networks", 10);
        CompoundTag bad = new CompoundTag();
        // A member with an unknown role and, below, a network with no id.
        bad.m_128362_("Player", new java.util.UUID(1, 2));
        bad.m_128359_("Role", "EMPEROR");
        networks.m_128728_(0).m_128437_("Members", 10).add(bad);
        CompoundTag noId = new CompoundTag();
        noId.m_128359_("Name", "Broken");
        networks.add(noId);

        // Loading keeps Steve's network, its link and Alex, dropping only the bad member and the
        // id-less network.
        var loaded = StorageNetworkSavedData.load(root).getAllNetworks();
        assertEquals(1, loaded.size());
        StorageNetwork network = loaded.iterator().next();
        assertEquals("Steve's Network", network.getName());
        assertEquals(Map.of(alex.m_20148_(), NetworkRole.USER), network.getMembers());
        assertEquals(1, network.getLinkedStorage().size());
    }
}
