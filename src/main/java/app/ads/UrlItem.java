package app.ads;

/**
 * One target url of the gif header taps.
 */
public class UrlItem {
    public String url;
}
