// Stand-in for the speed-test library's server model (pk.farimarwat.speedtest, not served by
// Maven Central): one entry of the server list, with only the members the app reads.
package pk.farimarwat.speedtest.models;

public class STServer {
    private String url;
    private String name;
    private String sponsor;
    private String host;
    private Integer distance;

    public STServer(String url, String name, String sponsor, String host, Integer distance) {
        this.url = url;
        this.name = name;
        this.sponsor = sponsor;
        this.host = host;
        this.distance = distance;
    }

    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getSponsor() { return sponsor; }
    public String getHost() { return host; }
    public Integer getDistance() { return distance; }
}
