/*
 * Runnable demo that creates a Spring context holding a client id and code, then sends one v1 JSON
 * POST and one v2 POST to the gateway base URL given as the first argument. It prints each result
 * and closes the context at the end.
 */
package com.evmevik.service.client.sdk.example;

import com.evmevik.service.client.sdk.ServiceClientTemplate;
import com.evmevik.service.client.sdk.v2.ServiceClientV2;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * Sends one v1 and one v2 request to the gateway whose base URL is the first argument.
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        // Throws ArrayIndexOutOfBoundsException when no argument is given.
        String url = args[0];

        // The context is created before any request, so that ApplicationContextHelperGxfw already
        // holds it when the clients run.
        AnnotationConfigApplicationContext context = springContext("example-client", "example-code");

        System.out.println("== v1 JSON POST");
        System.out.println(ServiceClientTemplate.create("example-key", "example-secret").createClient()
                .setUrl(url + "/v1/user").setVersion("1.0").setServiceCode("user.info")
                .sendJsonPost("{\"id\":42}"));

        System.out.println("== v2 POST");
        // As in the v2 tests, the service code's dots become path segments and the "id" segment
        // takes the path param's value, giving url + "/user/42/info".
        System.out.println(ServiceClientV2.builder().url(url).appKey("example-key").appSecret("example-secret")
                .version("2.0").serviceCode("user.id.info").addPathParam("id", "42").raw("{\"id\":42}")
                .build().execute());

        context.close();
    }

    /**
     * The caller's application: a Spring context with the client id and code configured
     */
    public static AnnotationConfigApplicationContext springContext(String clientId, String clientCode) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("X-Base-ClientId", clientId);
        properties.put("X-Base-ClientCode", clientCode);
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // addFirst puts these two properties ahead of every other property source, so they win
        // over system or environment values with the same names.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("caller", properties));
        // Scanning the util package registers ApplicationContextHelperGxfw as a bean, and on
        // refresh Spring passes it this context.
        context.scan("com.evmevik.service.client.sdk.util");
        context.refresh();
        return context;
    }
}
