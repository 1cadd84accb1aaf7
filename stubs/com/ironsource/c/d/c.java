package com.ironsource.c.d;

/**
 * Stand-in for the ironSource logger base class (obfuscated names kept as the callers use them):
 * a named logger with a level, whose subclasses write a message at a level or with an exception.
 */
public abstract class c {

    public enum a {
        NATIVE
    }

    private final String name;
    private final int level;

    public c(String name) {
        this(name, 0);
    }

    public c(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public abstract void a(a tag, String message, int level);

    public abstract void a(a tag, String message, Throwable throwable);
}
