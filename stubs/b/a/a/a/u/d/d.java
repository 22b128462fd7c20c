package b.a.a.a.u.d;

import android.content.Context;

import b.a.a.a.u.b.h0;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the analytics library's events files manager: writes each event to the storage,
 * rolls the working file over when it would pass f() bytes, keeps at most g() rolled-over files
 * and tells the roll-over listener of each one.
 */
public abstract class d {
    private final Function<Object, byte[]> transform;
    private final i storage;
    private final int defaultMaxFilesToKeep;
    private e rollOverListener;

    @SuppressWarnings("unchecked")
    public d(Context context, Function<?, byte[]> transform, h0 timeSource, i storage, int defaultMaxFilesToKeep) {
        this.transform = (Function<Object, byte[]>) transform;
        this.storage = storage;
        this.defaultMaxFilesToKeep = defaultMaxFilesToKeep;
    }

    /** Name for the next rolled-over file. */
    protected abstract String d();

    /** Bytes per file. */
    protected abstract int f();

    /** Rolled-over files kept. */
    protected int g() {
        return defaultMaxFilesToKeep;
    }

    public void h(e rollOverListener) {
        this.rollOverListener = rollOverListener;
    }

    /** Writes one event. */
    public void a(Object event) throws IOException {
        byte[] data = transform.apply(event);
        if (storage.a() + data.length > f()) {
            b();
        }
        storage.a(data);
    }

    /** Rolls the working file over, unless it is empty, dropping the oldest files past g(). */
    public void b() throws IOException {
        if (storage.a() == 0) {
            return;
        }
        String name = d();
        storage.a(name);
        List<File> files = storage.b();
        if (files.size() > g()) {
            storage.a(files.subList(0, files.size() - g()));
        }
        if (rollOverListener != null) {
            rollOverListener.a(name);
        }
    }

    /** The rolled-over files waiting to be sent, oldest first. */
    public List<File> c() {
        return storage.b();
    }

    /** Deletes sent files. */
    public void e(List<File> files) {
        storage.a(files);
    }

    /** Deletes every stored event. */
    public void i() {
        storage.c();
        storage.a(storage.b());
    }
}
