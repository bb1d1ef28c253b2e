// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitRunnable): a Runnable that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() {
        if (task == null) {
            throw new IllegalStateException("Ainda não agendada");
        }
        task.cancel();
    }

    public synchronized boolean isCancelled() {
        if (task == null) {
            throw new IllegalStateException("Ainda não agendada");
        }
        return task.isCancelled();
    }

    public synchronized int getTaskId() {
        if (task == null) {
            throw new IllegalStateException("Ainda não agendada");
        }
        return task.getTaskId();
    }

    public BukkitTask runTask(Plugin plugin) {
        return agendar(Bukkit.getScheduler().runTask(plugin, this));
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return agendar(Bukkit.getScheduler().runTaskLater(plugin, this, delay));
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return agendar(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        return agendar(Bukkit.getScheduler().runTaskAsynchronously(plugin, this));
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) {
        return agendar(Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, this, delay));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return agendar(Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period));
    }

    private synchronized BukkitTask agendar(BukkitTask novo) {
        // The new task has already reached the scheduler when this check runs, and is then
        // cancelled. Bukkit checks before scheduling, so a second call never reaches the
        // scheduler.
        if (task != null) {
            novo.cancel();
            throw new IllegalStateException("Já agendada como " + task.getTaskId());
        }
        task = novo;
        return novo;
    }
}
