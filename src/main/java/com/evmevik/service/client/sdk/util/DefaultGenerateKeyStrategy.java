/*
 * Supplies fixed header names for the GenerateKeyStrategy methods. Each method returns "X-Base-"
 * followed by its own name without "get", for example getTimeOut returns "X-Base-TimeOut". No
 * method reads any state, so every instance returns the same names.
 */
package com.evmevik.service.client.sdk.util;

import com.evmevik.service.common.key.GenerateKeyStrategy;

/**
 * default Generating key implement class of the GenerateKeyStrategy Interface
 */
public class DefaultGenerateKeyStrategy implements GenerateKeyStrategy {

    /**
     * Construct a default Generate key instance
     */
    public static GenerateKeyStrategy create() {
        // Builds a new instance on every call; because the class has no fields, any instance can
        // stand in for another.
        return new DefaultGenerateKeyStrategy();
    }

    @Override
    public String getKey() {
        return "X-Base-Key";
    }

    @Override
    public String getSignature() {
        return "X-Base-Signature";
    }

    @Override
    public String getVersion() {
        return "X-Base-Version";
    }

    @Override
    public String getTimestamp() {
        return "X-Base-Timestamp";
    }

    @Override
    public String getServiceCode() {
        return "X-Base-ServiceCode";
    }

    @Override
    public String getRequestMethod() {
        return "X-Base-RequestMethod";
    }

    @Override
    public String getClientVersion() {
        return "X-Base-ClientVersion";
    }

    @Override
    public String getIdentityCode() {
        return "X-Base-IdentityCode";
    }

    @Override
    public String getTimeOut() {
        return "X-Base-TimeOut";
    }

    @Override
    public String getTenantId() {
        return "X-Base-TenantId";
    }

    @Override
    public String getUploadFile() { return "X-Base-UploadFile";}

    /**
     * Returns the same string that ConfigurationReadConfig uses as its client id property key;
     * getClientCode likewise matches its client code key.
     */
    @Override
    public String getClientId() {
        return "X-Base-ClientId";
    }

    @Override
    public String getClientCode() {
        return "X-Base-ClientCode";
    }

    /**
     * Returns only the name "X-Base-AppSecret", never a secret value.
     */
    @Override
    public String getAppSecret() {
        return "X-Base-AppSecret";
    }

    @Override
    public String getMarkId() {
        return "X-Base-MarkId";
    }
}
