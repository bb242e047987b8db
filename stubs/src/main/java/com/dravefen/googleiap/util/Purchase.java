/*
 * Stand-in for the in-app billing helper's purchase: one bought product, as the game's pay server
 * is told of it.
 */
package com.dravefen.googleiap.util;

public class Purchase {
    private final String packageName;
    private final String sku;
    private final String developerPayload;
    private final String token;
    private final String signature;

    /**
     * Takes the fields directly; the real Purchase parses them from the store's purchase JSON,
     * given with an item type.
     */
    public Purchase(String packageName, String sku, String developerPayload, String token, String signature) {
        this.packageName = packageName;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }
}
