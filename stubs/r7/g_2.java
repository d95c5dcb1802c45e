// Stand-in for the Play services Task (obfuscated r7.g_2): a type only.
package r7;

public abstract class g_2<T> {
}
