/*
 * Builds the linkedchestnetwork command tree for Brigadier and implements the handler behind each
 * branch. Every network handler follows the same path. It finds one network by case-insensitive
 * name among those the caller can reach, checks ownership or a managing role, changes the
 * StorageNetwork, and sends a translated feedback message. Each check throws a
 * CommandSyntaxException built from the static exception types before any change is made, so a
 * rejected command alters nothing. The debug branch instead looks networks up across all of them
 * and works on the per-network NetworkIndex kept by NetworkIndexManager.
 */
package ZaldeTia.linkedchestnetwork.command;

import ZaldeTia.linkedchestnetwork.index.NetworkIndex;
import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stateless apart from the constant exception types below; every handler is static and reached
 * only through the tree built in register.
 */
public final class ModCommands {

    /**
     * The dynamic variants take the network name as typed, so the message can echo it back; both
     * lookup helpers raise these two.
     */
    private static final DynamicCommandExceptionType NETWORK_NOT_FOUND = new DynamicCommandExceptionType(
            name -> Component.m_237110_("command.linkedchestnetwork.network_not_found", name));

    private static final DynamicCommandExceptionType AMBIGUOUS_NETWORK_NAME = new DynamicCommandExceptionType(
            name -> Component.m_237110_("command.linkedchestnetwork.ambiguous_network_name", name));

    /**
     * Fixed-message errors; each is thrown before the handler touches the network, so a failed
     * command leaves the stored data as it was.
     */
    private static final SimpleCommandExceptionType NO_MANAGE_PERMISSION = new SimpleCommandExceptionType(
            Component.m_237115_("command.linkedchestnetwork.no_manage_permission"));

    private static final SimpleCommandExceptionType OWNER_ONLY = new SimpleCommandExceptionType(
            Component.m_237115_("command.linkedchestnetwork.owner_only"));

    private static final SimpleCommandExceptionType CANNOT_MODIFY_OWNER = new SimpleCommandExceptionType(
            Component.m_237115_("command.linkedchestnetwork.cannot_modify_owner"));

    private static final SimpleCommandExceptionType EMPTY_NAME = new SimpleCommandExceptionType(
            Component.m_237115_("command.linkedchestnetwork.empty_name"));

    private static final SimpleCommandExceptionType CANNOT_TRANSFER_TO_SELF = new SimpleCommandExceptionType(
            Component.m_237115_("command.linkedchestnetwork.cannot_transfer_to_self"));

    private ModCommands() {
    }

    /**
     * Wires literals and arguments to handlers. Network names use StringArgumentType.string(), so
     * a name containing spaces must be quoted. The permission branch maps the manager, user and
     * viewer literals onto the matching NetworkRole passed to setPermission, while remove goes to
     * removePermission. Only the debug branch carries a requires check (m_6761_(2)). The network
     * branch has none, so access is enforced inside each handler instead.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("linkedchestnetwork")

                        .then(Commands.m_82127_("network")
                                .then(Commands.m_82127_("list")
                                        .executes(ModCommands::listNetworks))
                                .then(Commands.m_82127_("info")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(ctx -> showInfo(ctx, StringArgumentType.getString(ctx, "name")))))
                                .then(Commands.m_82127_("rename")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .then(Commands.m_82129_("newName", StringArgumentType.string())
                                                        .executes(ctx -> renameNetwork(
                                                                ctx,
                                                                StringArgumentType.getString(ctx, "name"),
                                                                StringArgumentType.getString(ctx, "newName"))))))
                                .then(Commands.m_82127_("delete")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(ctx -> deleteNetwork(ctx, StringArgumentType.getString(ctx, "name")))))
                                .then(Commands.m_82127_("transferownership")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .then(Commands.m_82129_("newOwner", GameProfileArgument.m_94584_())
                                                        .executes(ctx -> transferOwnership(ctx, StringArgumentType.getString(ctx, "name"))))))
                                .then(Commands.m_82127_("permission")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                                        .then(Commands.m_82127_("manager")
                                                                .executes(ctx -> setPermission(ctx, StringArgumentType.getString(ctx, "name"), NetworkRole.MANAGER)))
                                                        .then(Commands.m_82127_("user")
                                                                .executes(ctx -> setPermission(ctx, StringArgumentType.getString(ctx, "name"), NetworkRole.USER)))
                                                        .then(Commands.m_82127_("viewer")
                                                                .executes(ctx -> setPermission(ctx, StringArgumentType.getString(ctx, "name"), NetworkRole.VIEWER)))
                                                        .then(Commands.m_82127_("remove")
                                                                .executes(ctx -> removePermission(ctx, StringArgumentType.getString(ctx, "name")))))))
                        )

                        .then(Commands.m_82127_("debug")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("index")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(ctx -> debugIndex(ctx, StringArgumentType.getString(ctx, "name")))))
                                .then(Commands.m_82127_("refresh")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(ctx -> debugForceRefresh(ctx, StringArgumentType.getString(ctx, "name")))))
                        )
        );
    }

    /**
     * Sends one line per accessible network with its name, the caller's role and its linked
     * storage count, and returns how many networks were listed as the command result.
     */
    private static int listNetworks(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetworkSavedData data = StorageNetworkSavedData.get(ctx.getSource().m_81377_());

        List<StorageNetwork> accessible = data.getNetworksAccessibleBy(player.m_20148_());
        // Returning 0 here reports no results, unlike the per-network count returned below.
        if (accessible.isEmpty()) {
            ctx.getSource().m_288197_(
                    () -> Component.m_237115_("command.linkedchestnetwork.list_empty"), false);
            return 0;
        }

        for (StorageNetwork network : accessible) {
            // If getRole is empty for the caller, the entry is labelled VIEWER rather than
            // failing.
            NetworkRole role = network.getRole(player.m_20148_()).orElse(NetworkRole.VIEWER);
            ctx.getSource().m_288197_(
                    () -> Component.m_237110_(
                            "command.linkedchestnetwork.list_entry",
                            network.getName(),
                            role.name(),
                            network.getLinkedStorage().size()
                    ),
                    false
            );
        }

        return accessible.size();
    }

    /**
     * Read-only, so there is no manage check: any caller whose accessible list contains the
     * network may view it.
     */
    private static int showInfo(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetwork network = resolveAccessibleNetwork(ctx, player, name);

        NetworkRole role = network.getRole(player.m_20148_()).orElse(NetworkRole.VIEWER);

        // The owner column reads "you" when the caller owns the network, otherwise the owner's
        // UUID as text; the role falls back to VIEWER as in listNetworks.
        ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                        "command.linkedchestnetwork.info",
                        network.getName(),
                        network.getOwner().equals(player.m_20148_()) ? "you" : network.getOwner().toString(),
                        network.getLinkedStorage().size(),
                        network.getMembers().size(),
                        role.name()
                ),
                false
        );

        return 1;
    }

    /**
     * Lookup runs before requireManage, so an unknown name fails with NETWORK_NOT_FOUND before any
     * role check is made.
     */
    private static int renameNetwork(CommandContext<CommandSourceStack> ctx, String name, String newName) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetwork network = resolveAccessibleNetwork(ctx, player, name);

        requireManage(network, player);

        // Surrounding whitespace is dropped before storing: "  Ores  " becomes "Ores", while "   "
        // trims to empty and is rejected with EMPTY_NAME.
        String trimmed = newName.trim();
        if (trimmed.isEmpty()) {
            throw EMPTY_NAME.create();
        }

        // No uniqueness check runs here; if another network the caller can access has the same
        // name ignoring case, later lookups by that name raise AMBIGUOUS_NETWORK_NAME.
        network.setName(trimmed);
        // The network is changed in place, then m_77762_ is called on the saved data, the same
        // closing step transferOwnership, setPermission and removePermission take.
        StorageNetworkSavedData.get(ctx.getSource().m_81377_()).m_77762_();

        // The message echoes the old name as the caller typed it, which may differ in case from
        // the stored name.
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.linkedchestnetwork.renamed", name, trimmed),
                true
        );

        return 1;
    }

    /**
     * Owner-only: a manager passes the lookup but is stopped by the owner check.
     */
    private static int deleteNetwork(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetwork network = resolveAccessibleNetwork(ctx, player, name);

        if (!network.getOwner().equals(player.m_20148_())) {
            throw OWNER_ONLY.create();
        }

        StorageNetworkSavedData data = StorageNetworkSavedData.get(ctx.getSource().m_81377_());
        // The saved data entry goes first, then NetworkIndexManager.remove is called with the same
        // id, since both are keyed by the network id; no m_77762_ call follows here.
        data.deleteNetwork(network.getId());
        NetworkIndexManager.remove(network.getId());

        // The network object is still held locally, so its name can be read after deletion.
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.linkedchestnetwork.deleted", network.getName()),
                true
        );

        return 1;
    }

    /**
     * Only the current owner may hand the network over.
     */
    private static int transferOwnership(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetwork network = resolveAccessibleNetwork(ctx, player, name);

        if (!network.getOwner().equals(player.m_20148_())) {
            throw OWNER_ONLY.create();
        }

        // The profile argument yields a collection; only its first element is used and any others
        // are ignored.
        GameProfile target = GameProfileArgument.m_94590_(ctx, "newOwner").iterator().next();

        // The owner check already passed, so the current owner is the caller; this rejects naming
        // yourself.
        if (target.getId().equals(network.getOwner())) {
            throw CANNOT_TRANSFER_TO_SELF.create();
        }

        // The old owner is captured before setOwner replaces it, then kept on as MANAGER. Example:
        // owner A transfers to B; afterwards B is owner and A holds MANAGER.
        UUID previousOwner = network.getOwner();
        network.setOwner(target.getId());

        network.setMemberRole(previousOwner, NetworkRole.MANAGER);

        StorageNetworkSavedData.get(ctx.getSource().m_81377_()).m_77762_();

        ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                        "command.linkedchestnetwork.ownership_transferred",
                        network.getName(),
                        target.getName()
                ),
                true
        );

        return 1;
    }

    /**
     * Assigns or overwrites the target's role. Any caller who passes requireManage may do this,
     * not only the owner, including granting MANAGER or changing another manager's role.
     */
    private static int setPermission(
            CommandContext<CommandSourceStack> ctx,
            String name,
            NetworkRole role
    ) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetwork network = resolveAccessibleNetwork(ctx, player, name);

        requireManage(network, player);

        // As in transferOwnership, only the first resolved profile counts.
        GameProfile target = GameProfileArgument.m_94590_(ctx, "player").iterator().next();

        // Within these commands the owner's standing changes only through transferOwnership.
        // Example: a manager targeting the owner gets CANNOT_MODIFY_OWNER.
        if (target.getId().equals(network.getOwner())) {
            throw CANNOT_MODIFY_OWNER.create();
        }

        network.setMemberRole(target.getId(), role);
        StorageNetworkSavedData.get(ctx.getSource().m_81377_()).m_77762_();

        ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                        "command.linkedchestnetwork.permission_set",
                        target.getName(),
                        network.getName(),
                        role.name()
                ),
                true
        );

        return 1;
    }

    /**
     * Mirrors setPermission but calls removeMember, with the same guard keeping the owner from
     * being removed.
     */
    private static int removePermission(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        StorageNetwork network = resolveAccessibleNetwork(ctx, player, name);

        requireManage(network, player);

        // Only the first resolved profile counts here too.
        GameProfile target = GameProfileArgument.m_94590_(ctx, "player").iterator().next();

        if (target.getId().equals(network.getOwner())) {
            throw CANNOT_MODIFY_OWNER.create();
        }

        network.removeMember(target.getId());
        StorageNetworkSavedData.get(ctx.getSource().m_81377_()).m_77762_();

        ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                        "command.linkedchestnetwork.permission_removed",
                        target.getName(),
                        network.getName()
                ),
                true
        );

        return 1;
    }

    /**
     * Resolves across all networks and gets or creates the index, then refreshes it before
     * reporting, so the counts reflect the refresh just run.
     */
    private static int debugIndex(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        StorageNetwork network = resolveAnyNetwork(ctx, name);
        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());

        index.refresh(ctx.getSource().m_81377_(), network);

        // Reports the index's distinct item count next to the number of linked storage entries.
        ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                        "command.linkedchestnetwork.debug_index",
                        network.getName(),
                        index.getDistinctItemCount(),
                        network.getLinkedStorage().size()
                ),
                false
        );

        return 1;
    }

    /**
     * Same steps as debugIndex, with markFullyDirty added before the refresh.
     */
    private static int debugForceRefresh(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        StorageNetwork network = resolveAnyNetwork(ctx, name);
        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());

        // The mark must come before refresh so that this same refresh call sees it; debugIndex
        // skips this step.
        index.markFullyDirty();
        index.refresh(ctx.getSource().m_81377_(), network);

        // Passes true as the second argument like the mutating commands, whereas debugIndex passes
        // false.
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("command.linkedchestnetwork.debug_refreshed", network.getName()),
                true
        );

        return 1;
    }

    /**
     * Resolves a network by name among networks the caller can access.
     */
    private static StorageNetwork resolveAccessibleNetwork(
            CommandContext<CommandSourceStack> ctx,
            ServerPlayer player,
            String name
    ) throws CommandSyntaxException {
        StorageNetworkSavedData data = StorageNetworkSavedData.get(ctx.getSource().m_81377_());
        // Matching ignores case, so "Ores" finds "ores" and "ORES". Two matches raise
        // AMBIGUOUS_NETWORK_NAME rather than picking one, and zero raise NETWORK_NOT_FOUND with
        // the typed name.
        List<StorageNetwork> matches = data.getNetworksAccessibleBy(player.m_20148_()).stream()
                .filter(n -> n.getName().equalsIgnoreCase(name))
                .toList();

        if (matches.isEmpty()) {
            throw NETWORK_NOT_FOUND.create(name);
        }
        if (matches.size() > 1) {
            throw AMBIGUOUS_NETWORK_NAME.create(name);
        }
        return matches.get(0);
    }

    /**
     * Resolves a network by name without permission filtering.
     * Only used by op-level debug commands.
     */
    private static StorageNetwork resolveAnyNetwork(
            CommandContext<CommandSourceStack> ctx,
            String name
    ) throws CommandSyntaxException {
        StorageNetworkSavedData data = StorageNetworkSavedData.get(ctx.getSource().m_81377_());
        // Same matching rules as resolveAccessibleNetwork but over getAllNetworks, so a name
        // unique among one player's networks can still be ambiguous here.
        List<StorageNetwork> matches = data.getAllNetworks().stream()
                .filter(n -> n.getName().equalsIgnoreCase(name))
                .toList();

        if (matches.isEmpty()) {
            throw NETWORK_NOT_FOUND.create(name);
        }
        if (matches.size() > 1) {
            throw AMBIGUOUS_NETWORK_NAME.create(name);
        }
        return matches.get(0);
    }

    /**
     * A caller with no role on the network counts as unable to manage, as does any role whose
     * canManage is false; either way NO_MANAGE_PERMISSION is thrown.
     */
    private static void requireManage(StorageNetwork network, ServerPlayer player) throws CommandSyntaxException {
        boolean canManage = network.getRole(player.m_20148_())
                .map(NetworkRole::canManage)
                .orElse(false);

        if (!canManage) {
            throw NO_MANAGE_PERMISSION.create();
        }
    }
}
