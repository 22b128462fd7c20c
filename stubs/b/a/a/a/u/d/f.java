package b.a.a.a.u.d;

import java.io.IOException;

/**
 * Stand-in for the analytics library's roll-over manager: b rolls the current events file over.
 */
public interface f {
    void b() throws IOException;
}
