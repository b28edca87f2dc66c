package com.lanmero.net.loader;

import com.lanmero.rx.lifecycle.ILifeCycle;

/**
 * One request of the app: load sends it, bound to the given lifecycle (which may be null).
 */
public abstract class BaseLoader {

    public abstract void load(ILifeCycle lifeCycle);
}
