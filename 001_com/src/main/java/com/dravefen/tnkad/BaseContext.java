/*
 * Gives AIR the init and show functions of this package's extension. Each getFunctions call builds
 * a new map with new function objects.
 */
package com.dravefen.tnkad;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class BaseContext extends FREContext {
    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Keys are the names the AIR side calls these functions by.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("init", new FuncInit());
        functionMap.put("show", new FuncShow());

        return functionMap;
    }
}
