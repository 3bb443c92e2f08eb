// Stand-in for the speed-test library's server-list result (pk.farimarwat.speedtest, not served
// by Maven Central): the provider and the parsed servers.
package pk.farimarwat.speedtest.models;

import java.util.List;

public class ServersResponse {
    private final STProvider provider;
    private final List<STServer> servers;

    public ServersResponse(STProvider provider, List<STServer> servers) {
        this.provider = provider;
        this.servers = servers;
    }

    public STProvider getProvider() { return provider; }
    public List<STServer> getServers() { return servers; }
}
