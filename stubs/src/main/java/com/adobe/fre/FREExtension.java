/*
 * Stand-in for the Adobe AIR runtime's Java API (FlashRuntimeExtensions), which is not to be had
 * here: only the members this project's extensions call. AIR instantiates the extension class,
 * calls initialize and createContext, then calls the context's functions by name.
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
