// Stand-in for androidx.core.app.NotificationCompat.Builder (obfuscated d0.o_2): builds a real Notification on the given channel.
package d0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class o_2 {
    private final Context context;
    private final String channelId;
    private CharSequence title;
    /** the notification being built (icon, flags) */
    public final Notification p = new Notification();
    /** priority */
    public int h;
    /** content intent */
    public PendingIntent g;
    /** category */
    public String l;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        p.when = System.currentTimeMillis();
    }

    /** setFlag */
    public void d(int flag, boolean on) {
        p.flags = on ? p.flags | flag : p.flags & ~flag;
    }

    /** setContentTitle */
    public o_2 c(CharSequence title) {
        this.title = title;
        return this;
    }

    /** build */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(p.icon)
                .setContentTitle(title)
                .setPriority(h)
                .setContentIntent(g)
                .setCategory(l)
                .setWhen(p.when);
        Notification n = builder.build();
        n.flags |= p.flags;
        return n;
    }
}
