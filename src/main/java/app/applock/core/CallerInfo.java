/*
 * Walks the current thread's stack trace to pick one frame and returns its file name and a
 * "method[line] " label as a two-element list. Only frames whose class name equals this class's
 * simple name and whose method name contains "---trace" move the chosen index.
 */
package app.applock.core;

import java.util.ArrayList;
import java.util.List;

public class CallerInfo {

    // Returns the file name and "method[line] " of a frame on the current stack, or null.
    public static List<String> getCallerInfo() {

        StackTraceElement[] stackTraceEles = Thread.currentThread().getStackTrace();

        int i = 0;

        for (int k = 0; k < stackTraceEles.length; ) {

            StackTraceElement stackTraceEle = stackTraceEles[k];

            if (stackTraceEle.getClassName().equals(CallerInfo.class.getSimpleName())) {
                if (stackTraceEle.getMethodName().contains("---trace")) {
                    i = k + 2;

                    if ((i < stackTraceEles.length
                            && stackTraceEles[i].getMethodName().contains("---startLogMethod"))
                            || (i < stackTraceEles.length
                                    && stackTraceEles[i].getMethodName().contains("---endLogMethod"))) {

                        continue;
                    }

                    i = k + 1;
                    continue;
                }
            }

            k++;
        }

        // The chosen index moves one frame further before use, so with no marker frame found it
        // becomes 1.
        i++;

        if (stackTraceEles.length >= i && stackTraceEles[i] != null) {

            ArrayList<String> list = new ArrayList<>();

            list.add(stackTraceEles[i].getFileName());
            list.add(stackTraceEles[i].getMethodName() + "["
                            + stackTraceEles[i].getLineNumber() + "] ");

            return list;
        }

        return null;
    }
}
