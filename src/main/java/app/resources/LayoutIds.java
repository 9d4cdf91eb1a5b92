/*
 * Two public compile-time int constants, copied into classes using them.
 */
package app.resources;

public final class LayoutIds {
    public static final int firstId = 2131034192;
    public static final int secondId = 2131034193;
}
