package c.b.a.s;

/**
 * Stand-in for Glide's Request type (minified name), as a target's members name it.
 */
public interface c_2 {
}
