/*
 * An immutable holder of seven strings, each set once by the constructor and then only read. The
 * package name and amount are repeated on every channel of that package, so a flat list of
 * channels still carries its grouping.
 */
package unnamed;

/**
 * One channel of a DTH package, labelled with its package.
 */
public class ChannelPlan extends BaseModel {
    private final String channelName;
    private final String category;
    private final String number;
    private final String logo;
    private final String label;
    private final String packageName;
    private final String packageAmount;

    /**
     * All seven parameters are Strings, so swapping two of them still compiles. Keep the order:
     * channelName, category, number, logo, label, packageName, packageAmount.
     */
    public ChannelPlan(String channelName, String category, String number, String logo, String label, String packageName, String packageAmount) {
        this.channelName = channelName;
        this.category = category;
        this.number = number;
        this.logo = logo;
        this.label = label;
        this.packageName = packageName;
        this.packageAmount = packageAmount;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCategory() {
        return category;
    }

    public String getNumber() {
        return number;
    }

    public String getLogo() {
        return logo;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageAmount() {
        return packageAmount;
    }
}
