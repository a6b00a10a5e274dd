/*
 * Implements WorkManager's RunnableScheduler on an Android Handler. scheduleWithDelay posts r
 * after d milliseconds, and cancel removes pending posts of that same Runnable instance.
 */
package app.work;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HandlerScheduler implements androidx.work.RunnableScheduler {

  public final Handler handler;

  public HandlerScheduler() {
    // An async handler on the main looper posts messages that synchronization barriers do not hold
    // back.
    this.handler = androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper());
  }

  @VisibleForTesting
  public HandlerScheduler(@NonNull Handler h) {
    handler = h;
  }

  @Override
  public void scheduleWithDelay(long d, @NonNull Runnable r) {
    handler.postDelayed(r, d);
  }

  @Override
  public void cancel(@NonNull Runnable r) {
    handler.removeCallbacks(r);
  }

  @NonNull
  public Handler getHandler() {
    return handler;
  }
}
