/*
 * Supplies settings-dependent values to its superclass. It creates a fresh file name each time,
 * and provides two limits that come from the analytics settings once setSettings has run and from
 * fixed defaults before that.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import java.util.UUID;

class AnswersFileStrategy extends b.a.a.a.u.d.d {
    private b.a.a.a.u.g.b_2 settings;

    AnswersFileStrategy(final Context context, final EventTransform eventTransform, final b.a.a.a.u.b.h0 timeSource, final b.a.a.a.u.d.i eventsStorage) {
        super(context, eventTransform, timeSource, eventsStorage, 100);
    }

    @Override
    protected String d() {
        // Each name is unique because of the random UUID, as in sa_<uuid>_<millis>.tap, and it
        // records the creation time in milliseconds.
        return "sa_" + UUID.randomUUID() + "_" + System.currentTimeMillis() + ".tap";
    }

    @Override
    protected int f() {
        // Without settings, f returns the fixed 8000 and g defers to the superclass.
        if (this.settings == null) {
            return 8000;
        }
        return this.settings.c;
    }

    @Override
    protected int g() {
        if (this.settings == null) {
            return super.g();
        }
        return this.settings.d;
    }

    void setSettings(final b.a.a.a.u.g.b_2 settings) {
        this.settings = settings;
    }
}
