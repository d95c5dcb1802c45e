package rating;

import r7.g_2;

/**
 * Callback for a Void result that ignores the result completely.
 */
public class VoidCallback implements r7.c_2<Void> {
    @Override
    public void a(g_2<Void> result) {

    }
}
