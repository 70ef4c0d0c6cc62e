// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Player {
    /** One value per attachment type; the host saves and restores the serializable ones. */
    public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public boolean sneaking;
    private final Level level;
    private final String name;

    protected Player(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level level() {
        return level;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.defaultValue.get());
    }

    public UUID getUUID() {
        // Always the offline-mode UUID from the name; in Minecraft it comes from the game profile.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }

    public boolean isSecondaryUseActive() {
        return sneaking;
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
