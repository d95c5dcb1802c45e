package app.net.http;

import java.io.IOException;
import java.net.Socket;

import javax.annotation.Nullable;

import tb.e0_2;
import tb.h_2;
import tb.r_2;
import wb.g_2;

/**
 * Holder of internal operations, reached through the static {@link #a} instance.
 */
public abstract class a {
  @Nullable public abstract IOException d(tb.d_2 call, @Nullable IOException e);

  public abstract wb.c_2 c(h_2 route, tb.a address, g_2 chain, e0_2 protocol);

  public abstract void a(r_2.a headers, String name, String value);

  public abstract Socket b(h_2 route, tb.a address, g_2 chain);

  /**
   * Null until assigned, so any call through it throws NullPointerException before then.
   */
  public static a a;
}
