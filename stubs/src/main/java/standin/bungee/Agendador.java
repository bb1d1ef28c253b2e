// Stands in for BungeeCord's TaskScheduler: runAsync runs the task at once on the caller's thread; delayed and repeating tasks run on one thread.
package standin.bungee;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class Agendador implements TaskScheduler {

    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Agendador");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Tarefa> tarefas = new ConcurrentHashMap<>();

    private class Tarefa implements ScheduledTask {
        final int id = ids.incrementAndGet();
        final Plugin dono;
        final Runnable tarefa;
        Future<?> futuro;

        Tarefa(Plugin dono, Runnable tarefa) {
            this.dono = dono;
            this.tarefa = tarefa;
            tarefas.put(id, this);
        }

        @Override public int getId() { return id; }
        @Override public Plugin getOwner() { return dono; }
        @Override public Runnable getTask() { return tarefa; }
        @Override public void cancel() {
            tarefas.remove(id);
            if (futuro != null) futuro.cancel(false);
        }
    }

    @Override
    public ScheduledTask runAsync(Plugin dono, Runnable tarefa) {
        Tarefa t = new Tarefa(dono, tarefa);
        // An exception thrown by the task reaches the caller and skips the removal below.
        // BungeeCord runs the task on its own pool thread instead.
        tarefa.run();
        tarefas.remove(t.id);
        return t;
    }

    @Override
    public ScheduledTask schedule(Plugin dono, Runnable tarefa, long atraso, TimeUnit unidade) {
        Tarefa t = new Tarefa(dono, tarefa);
        t.futuro = thread.schedule(tarefa, atraso, unidade);
        return t;
    }

    @Override
    public ScheduledTask schedule(Plugin dono, Runnable tarefa, long atraso, long periodo, TimeUnit unidade) {
        Tarefa t = new Tarefa(dono, tarefa);
        t.futuro = thread.scheduleAtFixedRate(tarefa, atraso, periodo, unidade);
        return t;
    }

    @Override
    public void cancel(int id) {
        Tarefa t = tarefas.get(id);
        if (t != null) t.cancel();
    }

    @Override
    public void cancel(ScheduledTask tarefa) {
        tarefa.cancel();
    }

    @Override
    public int cancel(Plugin dono) {
        int canceladas = 0;
        for (Tarefa t : tarefas.values()) {
            if (t.dono == dono) {
                t.cancel();
                canceladas++;
            }
        }
        return canceladas;
    }

    @Override
    public Unsafe unsafe() {
        // BungeeCord returns an Unsafe that gives its executor service; this stub throws instead.
        throw new UnsupportedOperationException("not in the proxy stand-in");
    }

    void parar() {
        thread.shutdownNow();
    }
}
