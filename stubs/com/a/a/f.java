package com.a.a;

/**
 * Stand-in for the exit-ad library's callback; a(int) runs once the exit ad is closed.
 */
public interface f {
    void a(int i);
}
