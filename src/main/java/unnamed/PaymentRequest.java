/*
 * A mutable bean of eight string fields with a getter and setter each, filled by the
 * payment-request loader into AppState.paymentRequests. Every value keeps the server's text, so an
 * amount like "500" stays a string and a status like "Pending" is not checked here.
 */
package unnamed;

/**
 * One payment request.
 */
public class PaymentRequest extends BaseModel {
    private String prid;
    /**
     * Filled from the answer's "amt" field, as LoadersTest shows.
     */
    private String amount;
    private String paymentMode;
    /**
     * Kept alongside paymentMode, e.g. "3" with "UPI". Nothing here ties the two together.
     */
    private String paymentModeId;
    private String paymentInfo;
    private String timestamp;
    private String type;
    private String status;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
