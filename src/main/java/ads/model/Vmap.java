package ads.model;

/**
 * The VMAP response of an ad break, as the page hands it over.
 */
public class Vmap {
    public final String xml;

    public Vmap(String xml) {
        this.xml = xml;
    }
}
