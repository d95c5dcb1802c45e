/*
 * Handler subclass that only passes the given Looper to the base Handler constructor.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
  public MainHandler(Looper looper) {
    super(looper);
  }
}
