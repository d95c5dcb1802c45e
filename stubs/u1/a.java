// Stand-in for androidx.viewpager.widget.PagerAdapter (obfuscated u1.a): c = instantiateItem, a = destroyItem, b = getCount, d = isViewFromObject.
package u1;

import android.view.View;
import android.view.ViewGroup;

public abstract class a {
    public abstract Object c(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract int b();

    public abstract boolean d(View view, Object object);
}
