package com.valvatec.lock;

/**
 * Lock screen of lock mode 3.
 */
public class Fake3Activity extends PatternActivity {
}
