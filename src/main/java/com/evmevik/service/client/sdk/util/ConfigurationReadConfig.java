/*
 * Spring component that receives the X-Base-ClientId and X-Base-ClientCode properties into its two
 * fields, which become empty strings when a property is not set, since each placeholder has an
 * empty default after the colon. Setters can overwrite either value later. equals, hashCode and
 * toString all work over just these two fields.
 */
package com.evmevik.service.client.sdk.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Client id and client code read from the configuration properties
 */
@Component("configurationReadConfig")
public class ConfigurationReadConfig {

    /**
     * Value of the X-Base-ClientId property, empty if not configured
     */
    @Value("${X-Base-ClientId:}")
    private String clientIdV;

    /**
     * Value of the X-Base-ClientCode property, empty if not configured
     */
    @Value("${X-Base-ClientCode:}")
    private String clientCodeV;

    public String getClientIdV() {
        return clientIdV;
    }

    public String getClientCodeV() {
        return clientCodeV;
    }

    public void setClientIdV(String clientIdV) {
        this.clientIdV = clientIdV;
    }

    public void setClientCodeV(String clientCodeV) {
        this.clientCodeV = clientCodeV;
    }

    /**
     * Two instances are equal only if the other accepts this one through canEqual and both fields
     * match pairwise, where null matches only null; asking the other side keeps the result the
     * same in both directions when a subclass narrows canEqual.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ConfigurationReadConfig)) {
            return false;
        } else {
            ConfigurationReadConfig other = (ConfigurationReadConfig)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object thisClientIdV = this.getClientIdV();
                Object otherClientIdV = other.getClientIdV();
                if (thisClientIdV == null) {
                    if (otherClientIdV != null) {
                        return false;
                    }
                } else if (!thisClientIdV.equals(otherClientIdV)) {
                    return false;
                }

                Object thisClientCodeV = this.getClientCodeV();
                Object otherClientCodeV = other.getClientCodeV();
                if (thisClientCodeV == null) {
                    if (otherClientCodeV != null) {
                        return false;
                    }
                } else if (!thisClientCodeV.equals(otherClientCodeV)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * A subclass that overrides this to accept only its own type stops equals from matching it
     * against a plain instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ConfigurationReadConfig;
    }

    /**
     * Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43 when it
     * is null; with both fields null this gives (1*59+43)*59+43 = 6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object clientIdV = this.getClientIdV();
        result = result * PRIME + (clientIdV == null ? 43 : clientIdV.hashCode());
        Object clientCodeV = this.getClientCodeV();
        result = result * PRIME + (clientCodeV == null ? 43 : clientCodeV.hashCode());
        return result;
    }

    public String toString() {
        return "ConfigurationReadConfig(clientIdV=" + this.getClientIdV() + ", clientCodeV=" + this.getClientCodeV() + ")";
    }
}
