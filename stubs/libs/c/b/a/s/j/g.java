package c.b.a.s.j;

/**
 * Stand-in for Glide's SizeReadyCallback (minified name), as a target's members name it.
 */
public interface g {
}
