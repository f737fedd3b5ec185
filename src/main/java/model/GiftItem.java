package model;

/**
 * A promoted app of the gift list.
 */
public class GiftItem {
    public String packageName;
    public String title;
    public String description;
    public String shortDescription;
    public String defaultDescription;
    public String iconUrl;
    public String bannerUrl;
}
