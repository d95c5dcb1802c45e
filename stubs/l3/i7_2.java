// Stand-in for the VPN SDK singleton (obfuscated l3.i7_2): a() gives the SDK, whose a() is its VPN controller.
package l3;

public class i7_2 {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk a() {
        return INSTANCE;
    }

    public static class Sdk {
        private final k4_2 controller = new k4_2();

        public Object a() {
            return controller;
        }
    }
}
