/*
 * Stores one boolean in the given preference store under the key "analytics_launched". It reads as
 * false until markLaunched has written true.
 */
package com.crashlytics.android.answers;

import android.annotation.SuppressLint;

class AnalyticsLaunchedStore
{
    private final b.a.a.a.u.f.b_2 preferenceStore;
    
    AnalyticsLaunchedStore(final b.a.a.a.u.f.b_2 preferenceStore) {
        this.preferenceStore = preferenceStore;
    }
    
    @SuppressLint({ "CommitPrefEdits" })
    public boolean hasLaunched() {
        return this.preferenceStore.b().getBoolean("analytics_launched", false);
    }
    
    @SuppressLint({ "CommitPrefEdits" })
    public void markLaunched() {
        this.preferenceStore.a().putBoolean("analytics_launched", true).apply();
    }
}
