// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Runs the task at once on whatever thread calls it, where the game queues it when called
        // from another thread.
        task.run();
    }
}
