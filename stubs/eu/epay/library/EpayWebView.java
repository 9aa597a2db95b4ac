// Stand-in for the ePay payment window (eu.epay.library, a payment service not served here):
// it loads a page with the given parameters into the WebView and reports loading and loaded.
// It never accepts a payment by itself; only the payment service could call PaymentAccepted.
package eu.epay.library;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class EpayWebView {
    private final PaymentResultListener listener;
    private final WebView webView;

    public EpayWebView(PaymentResultListener listener, WebView webView, boolean debug, String windowId) {
        this.listener = listener;
        this.webView = webView;
    }

    public WebView LoadPaymentWindow(Map<String, String> parameters) {
        StringBuilder page = new StringBuilder("<html><body><h3>ePay</h3><table>");
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            page.append("<tr><td>").append(TextUtils.htmlEncode(parameter.getKey())).append("</td><td>")
                    .append(TextUtils.htmlEncode(parameter.getValue())).append("</td></tr>");
        }
        page.append("</table></body></html>");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.PaymentWindowLoaded();
            }
        });
        listener.PaymentWindowLoading();
        webView.loadData(page.toString(), "text/html; charset=utf-8", "UTF-8");
        return webView;
    }
}
