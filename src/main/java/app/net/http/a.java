/*
 * Declares abstract operations over OkHttp types. They take a RealConnection or a Socket from a
 * pool for an address and stream allocation, add a name/value pair to a header builder, and map a
 * call's IOException.
 */
package app.net.http;

import java.io.IOException;
import java.net.Socket;

import javax.annotation.Nullable;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

/**
 * Holder of internal operations, reached through the static {@link #a} instance.
 */
public abstract class a {
  @Nullable public abstract IOException d(Call call, @Nullable IOException e);

  public abstract RealConnection c(ConnectionPool route, Address address, StreamAllocation chain, Route protocol);

  public abstract void a(Headers.Builder headers, String name, String value);

  public abstract Socket b(ConnectionPool route, Address address, StreamAllocation chain);

  /**
   * Null until some code assigns an implementation, so calls through it fail before then.
   */
  public static a a;
}
