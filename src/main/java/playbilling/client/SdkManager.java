/*
 * The field is static and package-private, so every class in the billing package shares one value.
 */
package playbilling.client;

/** The billing layer's shared settings: the source name its purchase events carry (none is configured). */
class SdkManager {
    static String eventSource;
}
