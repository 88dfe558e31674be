/*
 * Routes a value by string key to a handler that accepts that parameter type; dispatch does
 * nothing when the handler map is null or has no handler for the key.
 */
package com.dallarex.modulecommon.utils.function;

import java.util.HashMap;

public class Dispatcher {

    public abstract static class CallbackBase {
    }

    public static abstract class ParamHandler<Param> extends CallbackBase {
        public abstract void handle(Param param);
    }

    private HashMap<String, ParamHandler> listeners;

    @SuppressWarnings("unchecked")
    public <Param> void dispatch(String key, Param param) {
        if (listeners != null) {
            ParamHandler<Param> handler = listeners.get(key);
            if (handler != null) handler.handle(param);
        }
    }
}
