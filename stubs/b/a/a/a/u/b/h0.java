package b.a.a.a.u.b;

/**
 * Stand-in for the analytics library's time source; the events files manager takes one.
 */
public class h0 {
}
