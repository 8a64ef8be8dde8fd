package com.evmevik.service.client.sdk.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Keeps the Spring context so that classes outside it can look up its beans
 */
@Component
public class ApplicationContextHelperGxfw implements ApplicationContextAware {

    /**
     * Static so that getBean works without the component instance. The last context set wins, and
     * setting null clears it.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * The bean of that name, or null when no context was set or it has no such bean
     */
    public static Object getBean(String name) {
        // Checked first because ApplicationContext.getBean throws for an unknown name instead of
        // returning null.
        if (applicationContext == null || !applicationContext.containsBean(name)) {
            return null;
        }
        return applicationContext.getBean(name);
    }
}
