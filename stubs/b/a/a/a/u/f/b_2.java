package b.a.a.a.u.f;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the analytics library's preference store: one named SharedPreferences file.
 */
public class b_2 {
    private final SharedPreferences preferences;

    public b_2(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor a() {
        return preferences.edit();
    }

    public SharedPreferences b() {
        return preferences;
    }
}
