package b.a.a.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the analytics library's activity lifecycle callbacks base: registered with the
 * application, it hands each framework callback on to one of a to g.
 */
public abstract class c implements Application.ActivityLifecycleCallbacks {
    public abstract void a(Activity activity, Bundle bundle);  // created

    public abstract void b(Activity activity);  // destroyed

    public abstract void c(Activity activity);  // paused

    public abstract void d(Activity activity);  // resumed

    public abstract void e(Activity activity, Bundle bundle);  // saving its state

    public abstract void f(Activity activity);  // started

    public abstract void g(Activity activity);  // stopped

    @Override public void onActivityCreated(Activity activity, Bundle bundle) { a(activity, bundle); }
    @Override public void onActivityDestroyed(Activity activity) { b(activity); }
    @Override public void onActivityPaused(Activity activity) { c(activity); }
    @Override public void onActivityResumed(Activity activity) { d(activity); }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { e(activity, bundle); }
    @Override public void onActivityStarted(Activity activity) { f(activity); }
    @Override public void onActivityStopped(Activity activity) { g(activity); }
}
