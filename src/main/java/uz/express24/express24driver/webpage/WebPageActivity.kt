/*
 * Shows one web page in a WebView. The address comes from the launching intent's "url" extra, or a
 * fixed default when that extra is absent. onCreate turns on JavaScript and DOM storage, turns
 * caching off, and attaches a private client that shows the progress bar while a page loads. It
 * then loads the address.
 */
package uz.express24.express24driver.webpage

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity

class WebPageActivity : AbstractActivity() {

    private val webView: WebView by lazy {
        findViewById(R.id.web_view)
    }

    private val progressBar: ProgressBar by lazy {
        findViewById(R.id.progress)
    }

    /**
     * Read once on first access. A missing extra gives null, which falls back to DEFAULT_URL.
     */
    private val url: String by lazy {
        intent.getStringExtra(KEY_URL) ?: DEFAULT_URL
    }

    override fun layoutId() = R.layout.activity_webpage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        with(webView) {
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            // Every load goes to the network instead of using cached responses.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            // Arguments are passed by name because the client's constructor takes onPageFinished
            // before onPageStarted. INVISIBLE hides the bar but keeps its layout space.
            webViewClient = WebPageClient(
                onPageStarted = { progressBar.visibility = View.VISIBLE },
                onPageFinished = { progressBar.visibility = View.INVISIBLE },
            )

            // Qualified: inside with(webView), a bare url is the WebView's own (still null) url.
            loadUrl(this@WebPageActivity.url)
        }
    }

    companion object {

        private const val DEFAULT_URL = "https://www.express24.uz"

        /**
         * Public so callers can put the address into the launching intent under this key.
         */
        const val KEY_URL = "url"
    }

    /**
     * Ignores the view, url and favicon and only forwards each load event to its callback.
     */
    private class WebPageClient(
        private val onPageFinished: () -> Unit,
        private val onPageStarted: () -> Unit,
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            onPageStarted.invoke()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            onPageFinished.invoke()
        }
    }
}
