/*
 * Static, app-wide lists that each stay null until first assigned.
 */
package unnamed;

import java.util.List;

/**
 * What the loaders last loaded, for the screens to show.
 */
public final class AppState {
    public static List<Notice> notices;
    public static List<LedgerEntry> ledgerEntries;
    public static List<NotificationItem> notifications;
    public static List<PaymentRequest> paymentRequests;

    private AppState() {
    }
}
