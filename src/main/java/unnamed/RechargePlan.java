/*
 * An immutable holder of five strings set once by the constructor. Category and label travel with
 * each plan, so one flat list can be split or titled by category.
 */
package unnamed;

/**
 * One recharge plan. label is the name of its category as shown.
 */
public class RechargePlan extends BaseModel {
    private final String rupees;
    private final String benefit;
    private final String validity;
    private final String category;
    private final String label;

    /**
     * Five Strings in a row, so a swapped argument still compiles. Keep the order: rupees,
     * benefit, validity, category, label.
     */
    public RechargePlan(String rupees, String benefit, String validity, String category, String label) {
        this.rupees = rupees;
        this.benefit = benefit;
        this.validity = validity;
        this.category = category;
        this.label = label;
    }

    public String getRupees() {
        return rupees;
    }

    public String getBenefit() {
        return benefit;
    }

    public String getValidity() {
        return validity;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }
}
