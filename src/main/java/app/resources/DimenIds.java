/*
 * Three public compile-time int constants, copied into classes using them.
 */
package app.resources;

public final class DimenIds {
    public static final int firstSize = 2131165361;
    public static final int secondSize = 2131165362;
    public static final int thirdSize = 2131165363;
}
