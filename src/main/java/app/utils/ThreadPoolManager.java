/*
 * Provides one eagerly created shared instance backed by a fixed pool of three threads. Tasks
 * passed to execute are queued and run at most three at a time.
 */
package app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolManager
{
  private static final ThreadPoolManager instance = new ThreadPoolManager();
  private ExecutorService executor = Executors.newFixedThreadPool(3);

  private ThreadPoolManager() {}

  public static ThreadPoolManager getInstance() {
		    return instance;
		  }

  /**
   * Returns a literal that has to match the count passed to newFixedThreadPool above.
   */
  public static int getPoolSize() {
    return 3;
  }

  public final void execute(Runnable runnable) {
    this.executor.execute(runnable);
  }
}
