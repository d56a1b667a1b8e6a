/*
 * Plain label and URL pair, exposed in key and value form by getKey and getValue; both stay null
 * until set.
 */
package unnamed;

/**
 * One video link found on a hoster's page: its label (quality or resolution) and its URL.
 */
public class PreviewEntry {

    private String label;
    private String url;

    public String getKey() { return label; }

    public String getValue() { return url; }

    public void setLabel(String label) { this.label = label; }

    public void setUrl(String url) { this.url = url; }
}
