package com.valvatec.lock;

/**
 * Lock screen of lock mode 2.
 */
public class Fake2Activity extends PatternActivity {
}
