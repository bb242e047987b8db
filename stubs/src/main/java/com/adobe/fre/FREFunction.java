/*
 * Stand-in for the Adobe AIR runtime's Java API: a function that AS3 calls by the name its
 * context registers it under.
 */
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
