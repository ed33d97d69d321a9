/*
 * Mutable record of a plan's name, category, price, description and validity, all kept as plain
 * strings with no parsing or checks. Fields are public, so callers may use them directly or
 * through the accessors; name has a setter only.
 */
package unnamed;

public class PlanDetail extends BaseModel{

    public String name;
    public String category;
    public String price;
    public String description;

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String validity;
}
