// Stand-in for Material's RippleDrawableCompat (obfuscated m8.a): a shape drawable (library-copy code).
package m8;

public class a extends o8.g_2 {
    public a(o8.j_2 model) {
        super(model);
    }
}
