/*
 * Receives completion of a Void task and does nothing with it, whether the task succeeded or
 * failed.
 */
package rating;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class VoidCallback implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> result) {

    }
}
