package ZaldeTia.linkedchestnetwork.network;

import ZaldeTia.linkedchestnetwork.storage.StorageLocation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Mutable state for a single storage network: identity, ownership,
 * membership and the set of {@link StorageLocation}s that make up its
 * storage. Persistence is done as a whole-object NBT snapshot via
 * {@link #save()} / {@link #load(CompoundTag)}.
 */
public final class StorageNetwork {
    private static final String TAG_ID = "Id";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_NAME = "Name";
    private static final String TAG_CREATED_AT = "CreatedAt";
    private static final String TAG_LAST_MODIFIED = "LastModified";
    private static final String TAG_MEMBERS = "Members";
    private static final String TAG_MEMBER_PLAYER = "Player";
    private static final String TAG_MEMBER_ROLE = "Role";
    private static final String TAG_LINKED_STORAGE = "LinkedStorage";

    private final UUID id;
    private UUID owner;
    private String name;
    private final long createdAt;
    private long lastModified;

    // Insertion-ordered so the save order stays stable.
    private final Map<UUID, NetworkRole> members;
    /**
     * Insertion-ordered too. Duplicates follow StorageLocation equality, so linking an
     * already-linked location changes nothing.
     */
    private final Set<StorageLocation> linkedStorage;

    /**
     * Keeps the given collections as they are. Both create and load pass fresh mutable instances.
     */
    private StorageNetwork(final UUID id, final UUID owner, final String name, final long createdAt,
                           final long lastModified, final Map<UUID, NetworkRole> members,
                           final Set<StorageLocation> linkedStorage) {
        this.id = id;
        this.owner = owner;
        this.name = name;
        this.createdAt = createdAt;
        this.lastModified = lastModified;
        this.members = members;
        this.linkedStorage = linkedStorage;
    }

    /** Creates a brand new, empty network owned by {@code owner}. */
    public static StorageNetwork create(final UUID owner, final String name) {
        // Both timestamps come from one read of epoch millis, so a new network starts with
        // lastModified equal to createdAt.
        final long now = System.currentTimeMillis();
        return new StorageNetwork(UUID.randomUUID(), owner, name, now, now,
                new LinkedHashMap<>(), new LinkedHashSet<>());
    }

    public UUID getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    /**
     * The previous owner gets no member entry, so getRole returns empty for them unless
     * setMemberRole re-adds them.
     */
    public void setOwner(final UUID newOwner) {
        this.owner = newOwner;
        // The owner never shows up in the member map, keep it that way.
        members.remove(newOwner);
        touch();
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
        touch();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getLastModified() {
        return lastModified;
    }

    private void touch() {
        this.lastModified = System.currentTimeMillis();
    }

    /**
     * Empty means no access. The owner is resolved before the member map. A null player throws
     * from equals.
     */
    public Optional<NetworkRole> getRole(final UUID player) {
        if (player.equals(owner)) {
            return Optional.of(NetworkRole.OWNER);
        }
        return Optional.ofNullable(members.get(player));
    }

    /** Sets (or replaces) {@code player}'s role. Has no effect for the owner. */
    public void setMemberRole(final UUID player, final NetworkRole role) {
        // The owner's role is fixed at OWNER and cannot be stored in the member map.
        if (player.equals(owner)) {
            return;
        }
        // Replacing a role keeps the member's original position in the map, and so its position in
        // the save order.
        members.put(player, role);
        touch();
    }

    /** Removes {@code player} from the member list; no-op for the owner. */
    public void removeMember(final UUID player) {
        // Only an actual removal updates lastModified. The owner is never in the map, so removing
        // the owner changes nothing.
        if (members.remove(player) != null) {
            touch();
        }
    }

    /** Returns a read-only view of the members (excluding the owner). */
    public Map<UUID, NetworkRole> getMembers() {
        return Collections.unmodifiableMap(members);
    }

    /** Returns whether {@code location} was newly linked to this network. */
    public boolean addLinkedStorage(final StorageLocation location) {
        final boolean added = linkedStorage.add(location);
        if (added) {
            touch();
        }
        return added;
    }

    /** Returns whether {@code location} was actually linked to this network before. */
    public boolean removeLinkedStorage(final StorageLocation location) {
        final boolean removed = linkedStorage.remove(location);
        if (removed) {
            touch();
        }
        return removed;
    }

    public boolean isLinked(final StorageLocation location) {
        return linkedStorage.contains(location);
    }

    /** Returns a read-only view of the linked storage; never mutate directly. */
    public Set<StorageLocation> getLinkedStorage() {
        return Collections.unmodifiableSet(linkedStorage);
    }

    public CompoundTag save() {
        final CompoundTag tag = new CompoundTag();
        tag.m_128362_(TAG_ID, id);
        tag.m_128362_(TAG_OWNER, owner);
        tag.m_128359_(TAG_NAME, name);
        tag.m_128356_(TAG_CREATED_AT, createdAt);
        tag.m_128356_(TAG_LAST_MODIFIED, lastModified);

        final ListTag membersTag = new ListTag();
        for (final Map.Entry<UUID, NetworkRole> entry : members.entrySet()) {
            final CompoundTag memberTag = new CompoundTag();
            memberTag.m_128362_(TAG_MEMBER_PLAYER, entry.getKey());
            // Roles are stored by enum constant name. Renaming a constant makes older entries fail
            // valueOf, and load then skips them.
            memberTag.m_128359_(TAG_MEMBER_ROLE, entry.getValue().name());
            membersTag.add(memberTag);
        }
        tag.m_128365_(TAG_MEMBERS, membersTag);

        final ListTag linkedTag = new ListTag();
        for (final StorageLocation location : linkedStorage) {
            linkedTag.add(location.save());
        }
        tag.m_128365_(TAG_LINKED_STORAGE, linkedTag);

        return tag;
    }

    public static StorageNetwork load(final CompoundTag tag) {
        final UUID id = tag.m_128342_(TAG_ID);
        final UUID owner = tag.m_128342_(TAG_OWNER);
        final String name = tag.m_128461_(TAG_NAME);
        final long createdAt = tag.m_128454_(TAG_CREATED_AT);
        final long lastModified = tag.m_128454_(TAG_LAST_MODIFIED);

        // If the same player appears twice in a save, the later role wins but keeps the first
        // entry's position.
        final Map<UUID, NetworkRole> members = new LinkedHashMap<>();
        final ListTag membersTag = tag.m_128437_(TAG_MEMBERS, Tag.f_178203_);
        for (int i = 0; i < membersTag.size(); ++i) {
            final CompoundTag memberTag = membersTag.m_128728_(i);
            try {
                final UUID player = memberTag.m_128342_(TAG_MEMBER_PLAYER);
                // An unknown role name throws IllegalArgumentException and only that member is
                // skipped. Other exception types escape to StorageNetworkSavedData.load, which
                // drops the whole network.
                final NetworkRole role = NetworkRole.valueOf(memberTag.m_128461_(TAG_MEMBER_ROLE));
                members.put(player, role);
            } catch (IllegalArgumentException ignored) {
                // Skip entries we can no longer parse; never crash loading a world.
            }
        }

        // The set collapses repeated locations from a save into one link.
        final Set<StorageLocation> linkedStorage = new LinkedHashSet<>();
        final ListTag linkedTag = tag.m_128437_(TAG_LINKED_STORAGE, Tag.f_178203_);
        for (int i = 0; i < linkedTag.size(); ++i) {
            try {
                // Only IllegalArgumentException is swallowed here. Anything else aborts loading
                // this network.
                linkedStorage.add(StorageLocation.load(linkedTag.m_128728_(i)));
            } catch (IllegalArgumentException ignored) {
                // Same policy as members above: never crash on a bad save entry.
            }
        }

        return new StorageNetwork(id, owner, name, createdAt, lastModified, members, linkedStorage);
    }
}
