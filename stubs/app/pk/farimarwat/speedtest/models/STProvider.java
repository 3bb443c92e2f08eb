// Stand-in for the speed-test library's provider model (pk.farimarwat.speedtest, not served by
// Maven Central): the client's ISP and position from the configuration.
package pk.farimarwat.speedtest.models;

public class STProvider {
    private final String isp;
    private final String providerName;
    private final String lat;
    private final String lon;

    public STProvider(String isp, String providerName, String lat, String lon) {
        this.isp = isp;
        this.providerName = providerName;
        this.lat = lat;
        this.lon = lon;
    }

    public String getIsp() { return isp; }
    public String getProviderName() { return providerName; }
    public String getLat() { return lat; }
    public String getLon() { return lon; }
}
