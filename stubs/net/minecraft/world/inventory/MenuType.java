// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final BiFunction<MenuType<T>, Inventory, T> factory;

    public MenuType(BiFunction<MenuType<T>, Inventory, T> factory) {
        this.factory = factory;
    }

    /**
     * Takes no container id, unlike Minecraft's create(int, Inventory).
     */
    public T create(Inventory inventory) {
        return factory.apply(this, inventory);
    }
}
