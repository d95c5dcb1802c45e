/*
 * Builds a thread name once at construction. Each run renames the current thread to it, calls the
 * subclass's execute, and then restores the previous name.
 */
package app.net.http;

import okhttp3.internal.Util;

/**
 * Runnable implementation which always sets its thread name.
 *
 */
public abstract class NamedRunnable implements Runnable {
  public final String name;

  public NamedRunnable(String format, Object... args) {
    this.name = Util.format(format, args);
  }

  @Override
  public final void run() {
    String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName(name);
    try {
      execute();
    } finally {
      // In finally, so the thread gets its old name back even when execute throws.
      Thread.currentThread().setName(oldName);
    }
  }

  public abstract void execute();
}
