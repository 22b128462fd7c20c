package b.a.a.a.u.f;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the analytics library's file store: the folder its events files live in.
 */
public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public File a() {
        File dir = new File(context.getFilesDir(), "answers");
        dir.mkdirs();
        return dir;
    }
}
