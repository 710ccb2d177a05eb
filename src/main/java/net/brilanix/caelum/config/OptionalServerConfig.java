/*
 * Chooses between two ServerConfig instances: the primary one when its spec is loaded, and
 * otherwise a backup instance that supplies its own values.
 */
package net.brilanix.caelum.config;

public class OptionalServerConfig {
    public static final ServerConfig serverConfig = new ServerConfig();
    public static final ServerConfig clientBackupServerConfig = new ServerConfig();

    public static ServerConfig get() {
        // Callers always get an instance and do not need to check whether the server config has
        // loaded.
        return serverConfig.SPEC.isLoaded() ? serverConfig : clientBackupServerConfig;
    }

    /**
     * Whether the server config is loaded.
     */
    public static boolean isServerConfigLoaded() {
        return serverConfig.SPEC.isLoaded();
    }
}
