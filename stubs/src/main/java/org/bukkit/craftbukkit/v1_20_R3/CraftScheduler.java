// Stand-in for CraftBukkit's scheduler (CraftScheduler): every task, "asynchronous" ones too, runs on the main thread at its tick.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long tick;

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = nextId++;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isCancelled() {
            synchronized (CraftScheduler.this) {
                return cancelled;
            }
        }

        @Override
        public void cancel() {
            synchronized (CraftScheduler.this) {
                cancelled = true;
                tasks.remove(this);
            }
        }
    }

    CraftScheduler(CraftServer server) {
        this.server = server;
    }

    /** period: -1 runs once. */
    private synchronized BukkitTask agendar(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            // CraftBukkit throws IllegalPluginAccessException here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException(plugin.getName() + " tentou agendar uma tarefa estando desativado");
        }
        Task task = new Task(plugin, runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return agendar(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return agendar(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 becomes 1 here, so a negative one repeats every tick. CraftBukkit
        // turns 0 into 1 but turns a negative period into -1, so the task runs once.
        return agendar(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return runTask(plugin, task);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        new ArrayList<>(tasks).stream().filter(t -> t.id == taskId).forEach(Task::cancel);
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks).stream().filter(t -> t.owner == plugin).forEach(Task::cancel);
    }

    synchronized long getTick() {
        return tick;
    }

    /** Advances the given number of ticks, running on this thread each task as it falls due. */
    void avancar(long ticks) {
        for (long i = 0; i < ticks; i++) {
            List<Task> devidas;
            synchronized (this) {
                tick++;
                devidas = tasks.stream().filter(t -> t.nextRun <= tick)
                        .sorted(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id)).toList();
            }
            for (Task task : devidas) {
                if (task.isCancelled()) {
                    continue;
                }
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    server.erro("A tarefa " + task.id + " de " + task.owner.getName() + " falhou", e);
                }
                synchronized (this) {
                    if (task.period > 0 && !task.cancelled) {
                        task.nextRun = tick + task.period;
                    } else {
                        tasks.remove(task);
                    }
                }
            }
        }
    }
}
