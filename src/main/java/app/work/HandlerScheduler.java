package app.work;

import android.os.Handler;
import android.os.Looper;

import i.b1_2;
import i.l1_2;
import i.o0_2;

@b1_2(b1_2.a_2.LIBRARY_GROUP)
public class HandlerScheduler implements g6.b0_2 {

  public final Handler handler;

  public HandlerScheduler() {
    // By default, runnables run on the main thread.
    this.handler = p1.k_2.a(Looper.getMainLooper());
  }

  @l1_2
  public HandlerScheduler(@o0_2 Handler h) {
    handler = h;
  }

  @Override
  public void b(long d, @o0_2 Runnable r) {
    // d is the delay in milliseconds.
    handler.postDelayed(r, d);
  }

  @Override
  public void a(@o0_2 Runnable r) {
    // This removes every pending post of r, not just the latest one.
    handler.removeCallbacks(r);
  }

  @o0_2
  public Handler getHandler() {
    return handler;
  }
}
