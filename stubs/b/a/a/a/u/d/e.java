package b.a.a.a.u.d;

/**
 * Stand-in for the analytics library's roll-over listener: told each file that is rolled over.
 */
public interface e {
    void a(String rolledOverFile);
}
