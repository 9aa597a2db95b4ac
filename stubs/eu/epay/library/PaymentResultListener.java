// Stand-in for the ePay library's listener (eu.epay.library, not served here).
package eu.epay.library;

import java.util.Map;

public interface PaymentResultListener {
    void ErrorOccurred(int code, String message, String description);

    void PaymentAccepted(Map<String, String> parameters);

    void PaymentLoadingAcceptPage();

    void PaymentWindowCancelled();

    void PaymentWindowLoading();

    void PaymentWindowLoaded();

    void Debug(String message);
}
