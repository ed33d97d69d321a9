/*
 * A mutable bean of six string fields, filled by the ledger loader into AppState.ledgerEntries.
 */
package unnamed;

/**
 * One entry of the account ledger.
 */
public class LedgerEntry extends BaseModel {
    private String id;
    private String credit;
    private String debit;
    /**
     * Kept as the server's text, e.g. "350". Nothing here parses or rounds it, so callers must
     * convert it before doing arithmetic.
     */
    private String balance;
    private String summary;
    private String timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
