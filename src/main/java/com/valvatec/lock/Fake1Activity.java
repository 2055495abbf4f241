package com.valvatec.lock;

/**
 * Lock screen of lock mode 1.
 */
public class Fake1Activity extends PatternActivity {
}
