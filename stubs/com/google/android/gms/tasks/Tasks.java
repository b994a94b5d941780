package com.google.android.gms.tasks;

/** Stand-in for the Play services tasks API: factories for tasks that are already complete. */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new CompletedTask<>(null, exception);
    }

    private static class CompletedTask<TResult> extends Task<TResult> {

        private final TResult mResult;
        private final Exception mException;

        CompletedTask(TResult result, Exception exception) {
            mResult = result;
            mException = exception;
        }

        @Override
        public boolean isSuccessful() {
            return mException == null;
        }

        @Override
        public TResult getResult() {
            if (mException != null) {
                // A failed task throws IllegalStateException here, unlike Play services, which
                // throws RuntimeExecutionException.
                throw new IllegalStateException("Task failed", mException);
            }
            return mResult;
        }
    }
}
