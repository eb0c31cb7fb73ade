/*
 * Coroutine scope for main-thread work that follows a lifecycle. Coroutines launched in it run on
 * Dispatchers.Main under one SupervisorJob, so a failing child does not cancel its siblings. Once
 * the scope is added as an observer, destroy runs on ON_DESTROY and cancels the job together with
 * all its children.
 */
package ua.gardarix.bravivan;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class MainScope implements CoroutineScope, LifecycleObserver {

    private final CompletableJob job = SupervisorKt.SupervisorJob(null);

    @Override
    public CoroutineContext getCoroutineContext() {
        return job.plus(Dispatchers.getMain());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        // After this the job stays cancelled, so coroutines launched in this scope later are
        // cancelled straight away.
        JobKt.cancel(getCoroutineContext(), (CancellationException) null);
    }
}
