package c.b.a.s.k;

/**
 * Stand-in for Glide's Transition (minified name), as a target's members name it.
 */
public interface b_2<R> {
}
