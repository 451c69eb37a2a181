/*
 * Declares only the catch-all binding id, with no per-variable ids.
 */
package com.dalveno.linnex;

/**
 * The data binding ids. The bindings notify each variable's change under its own number; _all
 * (0) stands for every property at once.
 */
public class BR {
    public static final int _all = 0;
}
