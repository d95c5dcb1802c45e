/*
 * Results are kept as plain objects: a success is the value itself, and a failure is wrapped in
 * Failure. exceptionOrNull unwraps a Failure to its exception and returns null for anything else.
 */
package app.util.lazy;

import java.io.Serializable;

import util.ViewInflater;
import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {
    public static final Throwable exceptionOrNull(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            // A Failure always holds an exception, so equals and hashCode can rely on it.
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Result.Failure && Intrinsics.areEqual(exception, ((Result.Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            // Builds text of the form Failure(<exception>).
            return ViewInflater.begin("Failure(").append(exception).append(')').toString();
        }
    }
}
