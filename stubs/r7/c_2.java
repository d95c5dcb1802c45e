// Stand-in for the Play services OnCompleteListener (obfuscated r7.c_2): a = onComplete.
package r7;

public interface c_2<T> {
    void a(g_2<T> task);
}
